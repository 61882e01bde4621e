package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.chatview.widgets.emotion.data.GifSpan;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.service.SdkStore;
import com.dortevo.standin.CsService;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.concurrent.Callable;

/**
 * An emoji and a text from the chat input; the first message creates the room
 * (startSession.do) and then goes over MQTT, its row sending until the receipt. When the room
 * can't be made (an HTTP error) the row turns failed, and its resend sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class SendTextTest {

    @Test
    public void emojiAndTextGoOutWithTheirSendStateAndAFailedOneIsResent() throws Exception {
        // an agent serves at once (no robot, form or topics), so the input has its emoji button
        CsService.Company company = SdkTestEnv.straightToAgent(false);
        SdkTestEnv.init();
        final InfoSubmitActivity screen = SdkTestEnv.openChat().get();
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != screen.findViewById(R.id.id_edit);
            }
        });

        // the first emoji of the panel, then a text
        screen.findViewById(R.id.emoji_button).performClick();
        SdkTestEnv.idleFor(300);
        ViewPager pager = (ViewPager) ((ViewGroup) screen.findViewById(R.id.emotion_view)).getChildAt(0);
        GridView page = (GridView) pager.getChildAt(0);
        page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
        EditText edit = (EditText) screen.findViewById(R.id.id_edit);
        edit.append(" hello");
        assertEquals("[1f01] hello", edit.getText().toString());

        // the room can't be made: sending, then failed
        TestServers.server().failNext("core/openSdk.startSession.do", 503);
        screen.findViewById(R.id.send_button).performClick();
        final int row = SdkTestEnv.rowOf(screen, "[1f01] hello");
        assertEquals(View.VISIBLE, state(screen, row, R.id.pbar_loading));
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return View.VISIBLE == state(screen, row, R.id.tv_stat);
            }
        });
        assertEquals(View.GONE, state(screen, row, R.id.pbar_loading));

        // resend: the room is made, the message goes out and the receipt marks it sent
        SdkTestEnv.rowView(screen, row).findViewById(R.id.tv_stat).performClick();
        assertEquals(View.VISIBLE, state(screen, row, R.id.pbar_loading));
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return View.GONE == state(screen, row, R.id.pbar_loading) && View.GONE == state(screen, row, R.id.tv_stat);
            }
        });
        String roomId = SdkStore.getRoomId();
        assertTrue(TestServers.server().getCs().room(roomId).get("chats").toString().contains("[1f01] hello"));
        // the emoji's code is drawn as its picture
        TextView text = (TextView) ((ViewGroup) SdkTestEnv.rowView(screen, row).findViewById(R.id.layout_content)).getChildAt(0);
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), GifSpan.class).length);

        // the agent joins; the next text goes over MQTT into the same room and is answered
        SdkTestEnv.awaitRow(screen, "Hello, this is " + company.agentName);
        SdkTestEnv.sendText(screen, "What does delivery cost?");
        SdkTestEnv.awaitRow(screen, "Delivery is free for orders over 50");
        assertEquals(roomId, SdkStore.getRoomId());

        // a message of today three days after the one before it shows only its time
        ListView list = (ListView) screen.findViewById(R.id.lv_msg);
        int asked = SdkTestEnv.rowOf(screen, "What does delivery cost?");
        ChatMessage today = (ChatMessage) list.getAdapter().getItem(asked);
        ((ChatMessage) list.getAdapter().getItem(asked - 1)).setLocalCreateTime(new Date(today.getLocalCreateTime().getTime() - 3L * 24 * 60 * 60 * 1000));
        TextView time = (TextView) SdkTestEnv.rowView(screen, asked).findViewById(R.id.tv_time);
        assertEquals(DateFormat.format("HH:mm", today.getLocalCreateTime()).toString(), time.getText().toString());
    }

    private static int state(InfoSubmitActivity screen, int row, int id) {
        return SdkTestEnv.rowView(screen, row).findViewById(id).getVisibility();
    }
}
