package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.service.SdkStore;
import com.dortevo.standin.TestServers;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The robot cannot answer, the visitor taps the #...# link of its answer, fills the visitor
 * form that the transfer routes to and submits it: transferService.do queues the room, the queue
 * notice and then the agent-joined notice show in the notice bar, and the agent greets.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferToHumanTest {

    private static Fragment shown(InfoSubmitActivity screen) {
        Fragment top = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden() && null != fragment.getView() && fragment.getId() == R.id.frag_content) {
                top = fragment;
            }
        }
        return top;
    }

    @Test
    public void theRobotsTransferLinkLeadsThroughTheVisitorFormToAnAgent() throws Exception {
        SdkTestEnv.init();
        final InfoSubmitActivity screen = SdkTestEnv.openChat().get();
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(screen) instanceof ChatFragment;
            }
        });

        // the robot has no answer and offers the transfer as a link; the title's button shows too
        SdkTestEnv.sendText(screen, "Can you repair my bicycle?");
        int row = SdkTestEnv.awaitRow(screen, "Talk to a human agent");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_to_customer).getVisibility());
        TextView answer = (TextView) SdkTestEnv.rowView(screen, row).findViewById(R.id.tv_content);
        Spanned text = (Spanned) answer.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("Talk to a human agent", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(answer);

        // the visitor form, with the company's topics
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(screen) instanceof InfoSubmitFragment
                        && null != ((Spinner) screen.findViewById(R.id.spinner_topics)).getAdapter();
            }
        });
        View form = shown(screen).getView();
        ((EditText) form.findViewById(R.id.et_name)).setText("Ann Visitor");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13912345678");
        form.findViewById(R.id.btn_submit).performClick();

        // back in the chat: the queue notice, then the agent's, and the agent's greeting
        final TextView notice = (TextView) screen.findViewById(R.id.tv_notific);
        final Set<String> notices = new LinkedHashSet<String>();
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                notices.add(notice.getText().toString());
                return shown(screen) instanceof ChatFragment && notice.getText().toString().contains("Agent Lee");
            }
        });
        assertTrue(notices.toString(), notices.contains(screen.getString(R.string.qysn_sdk_session_wait_process)));
        assertEquals(screen.getString(R.string.qysn_chat_with_customer) + "Agent Lee" + screen.getString(R.string.qysn_sdk_speak),
                notice.getText().toString());
        assertTrue(SdkTestEnv.awaitRow(screen, "Hello, this is Agent Lee.") > row);
        assertEquals(View.GONE, screen.findViewById(R.id.iv_to_customer).getVisibility());

        // the server holds the form's details with the transfer
        JsonObject visitor = TestServers.server().getCs().visitor(SdkStore.getVisitorId());
        assertEquals("Ann Visitor", visitor.get("name").getAsString());
        assertEquals("13912345678", visitor.get("phone").getAsString());
        assertFalse(TestServers.server().getCs().room(SdkStore.getRoomId()).get("robot").getAsBoolean());
    }
}
