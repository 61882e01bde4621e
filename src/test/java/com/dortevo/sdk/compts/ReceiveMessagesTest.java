package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.standin.CsService;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The robot's guide, picture and knowledge answer and, after the transfer, the agent's text
 * and voice come in as rows; one that arrives while the visitor reads further up shows the
 * "new messages" tip, whose tap goes down to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveMessagesTest {

    @Test
    public void robotAndAgentMessagesShowAsRowsWithTheUnreadTip() throws Exception {
        // the transfer goes straight to the agent: no form, no topics
        CsService.Company company = SdkTestEnv.straightToAgent(true);
        SdkTestEnv.init();
        final InfoSubmitActivity screen = SdkTestEnv.openChat().get();
        SdkTestEnv.awaitRow(screen, "You may want to ask:");
        final ListView list = (ListView) screen.findViewById(R.id.lv_msg);

        // the robot joins with its guide (itp 10), then answers with a picture
        SdkTestEnv.sendText(screen, "Where is your office?");
        int guide = SdkTestEnv.awaitRow(screen, "Hello, I am " + company.robotName + " of " + company.name);
        assertTrue(message(list, guide).isRobot());
        awaitLast(list, 1);
        ChatMessage picture = message(list, list.getCount() - 1);
        assertTrue(picture.isRobot() && picture.getSrc().startsWith("http://127.0.0.1:" + TestServers.server().getPort() + "/files/"));
        View pictureRow = SdkTestEnv.rowView(screen, list.getCount() - 1).findViewById(R.id.layout_content);
        assertEquals(View.VISIBLE, ((ViewGroup) pictureRow).getChildAt(2).getVisibility());

        // a knowledge answer (itp 11) with its related questions
        SdkTestEnv.sendText(screen, "How do I reset my password?");
        int answer = SdkTestEnv.awaitRow(screen, "Open Settings > Account > Reset password");
        assertTrue(SdkTestEnv.rows(screen).get(answer).endsWith(" | 1. How do I change my e-mail address? | 2. How do I delete my account?"));
        assertEquals(11, message(list, answer).getItp());

        // reading further up when the agent's greeting comes: the tip counts it; its tap goes down
        list.setSelection(0);
        SdkTestEnv.idleFor(200);
        screen.findViewById(R.id.iv_to_customer).performClick();
        int hello = SdkTestEnv.awaitRow(screen, "Hello, this is " + company.agentName);
        assertTrue(message(list, hello).isFromCustomer() && !message(list, hello).isRobot());
        TextView tip = (TextView) screen.findViewById(R.id.unReadmsgCount);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("1", tip.getText().toString());
        tip.performClick();
        SdkTestEnv.idleFor(200);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());

        // the agent's voice: its row shows the length, unread; at the bottom no tip shows
        SdkTestEnv.sendText(screen, "Can I hear the opening hours?");
        awaitLast(list, 3);
        ChatMessage voice = message(list, list.getCount() - 1);
        assertTrue(voice.isFromCustomer() && !voice.isRobot() && voice.isUnread());
        assertEquals("3″", SdkTestEnv.rows(screen).get(list.getCount() - 1));
        assertFalse(View.VISIBLE == tip.getVisibility());
    }

    private static ChatMessage message(ListView list, int row) {
        return (ChatMessage) list.getAdapter().getItem(row);
    }

    private static void awaitLast(final ListView list, final int itp) throws Exception {
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return itp == message(list, list.getCount() - 1).getItp();
            }
        });
    }
}
