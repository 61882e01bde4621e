package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.evaluate.EvaluateDialog;
import com.dortevo.sdk.service.SdkStore;
import com.dortevo.standin.CsService;
import com.dortevo.standin.TestServers;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Closing the chat with an agent asks for stars, which reach the server before the session
 * ends and the screen closes; in the next session the agent's invitation (itp 5) shows a link that
 * opens the evaluation dialog, and the grade goes to the server with the invitation's index.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    /** Opens the chat and says hello; returns once the agent (not an earlier session's) greeted. */
    private static InfoSubmitActivity chatWithAgent(CsService.Company company) throws Exception {
        final InfoSubmitActivity screen = SdkTestEnv.openChat().get();
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != screen.findViewById(R.id.id_edit);
            }
        });
        // Idling 500 ms lets the rows shown on opening arrive before greetings are counted, so a
        // greeting from an earlier session is not taken for the new one.
        SdkTestEnv.idleFor(500);
        final String greeting = "Hello, this is " + company.agentName;
        // Counts greetings already shown. With limit -1, split keeps trailing empty parts, so n
        // occurrences give n+1 parts: one earlier greeting gives 2, and the wait below needs 3.
        final int earlier = SdkTestEnv.rows(screen).toString().split(greeting, -1).length;
        SdkTestEnv.sendText(screen, "Hello");
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SdkTestEnv.rows(screen).toString().split(greeting, -1).length > earlier;
            }
        });
        return screen;
    }

    /**
     * Uses the dialog shown most recently, asserts it is still showing and sets the rating bar.
     * Tapping a button is left to the caller.
     */
    private static EvaluateDialog rate(int stars) {
        EvaluateDialog dialog = (EvaluateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.ratebar)).setRating(stars);
        return dialog;
    }

    /**
     * True if any stored evaluation in the room has the grade. With invitation null, any
     * evaluation matches; otherwise it must also carry that invitation index. Because && binds
     * tighter than ||, has is checked before the field is read.
     */
    private static boolean evaluated(String seId, String satisfaction, String invitation) throws Exception {
        for (JsonElement element : TestServers.server().getCs().room(seId).getAsJsonArray("evaluations")) {
            JsonObject evaluation = element.getAsJsonObject();
            if (satisfaction.equals(evaluation.get("satisfaction").getAsString())
                    && (null == invitation || evaluation.has("invitation") && invitation.equals(evaluation.get("invitation").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void starsOnClosingAndTheAgentsInvitationReachTheServer() throws Exception {
        // Must precede init: without a robot, each "Hello" is answered by an agent at once.
        CsService.Company company = SdkTestEnv.straightToAgent(false);
        SdkTestEnv.init();

        // closing: the dialog with stars; 4 stars, "evaluate and end"
        final InfoSubmitActivity first = chatWithAgent(company);
        // Read while the first session is current; the next session replaces the stored room id.
        final String firstRoom = SdkStore.getRoomId();
        first.findViewById(R.id.tv_right).performClick();
        EvaluateDialog closing = rate(4);
        assertEquals(first.getString(R.string.qysn_dialog_btn_submit_end_session), ((TextView) closing.findViewById(R.id.btn_right)).getText().toString());
        // "Evaluate and end" sends the 4 stars and ends the session. Once the screen is finishing,
        // the grade and the offline room are already expected on the server, so they are asserted
        // without waiting.
        closing.findViewById(R.id.btn_right).performClick();
        SdkTestEnv.awaitFinishing(first);
        assertTrue(evaluated(firstRoom, "4", null));
        assertFalse(TestServers.server().getCs().room(firstRoom).get("online").getAsBoolean());

        // the next session: the agent's invitation and its link
        final InfoSubmitActivity second = chatWithAgent(company);
        String secondRoom = SdkStore.getRoomId();
        assertFalse(firstRoom.equals(secondRoom));
        SdkTestEnv.sendText(second, "I would like to rate this conversation");
        int row = SdkTestEnv.awaitRow(second, second.getString(R.string.qysn_sdk_please_check_service));
        // The invitation's text is the first child of the row's content layout. Its first
        // ClickableSpan must cover exactly the "start evaluation" words.
        TextView invitation = (TextView) ((ViewGroup) SdkTestEnv.rowView(second, row).findViewById(R.id.layout_content)).getChildAt(0);
        Spanned text = (Spanned) invitation.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(second.getString(R.string.qysn_sdk_start_evalute), text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(invitation);
        EvaluateDialog dialog = rate(2);
        dialog.findViewById(R.id.btn_right).performClick();
        SdkTestEnv.awaitRow(second, second.getString(R.string.qysn_sdk_already_evalute));

        // the grade, by HTTP and as the answer to the invitation (its chat index)
        String invitationIndex = null;
        // Picks the agent's invitation (itp 5 with a curcs field) from the room's chats and keeps
        // its index; the last match wins.
        for (JsonElement chat : TestServers.server().getCs().room(secondRoom).getAsJsonArray("chats")) {
            if (5 == chat.getAsJsonObject().get("itp").getAsInt() && chat.getAsJsonObject().has("curcs")) {
                invitationIndex = chat.getAsJsonObject().get("index").getAsString();
            }
        }
        final String secondSeId = secondRoom;
        final String index = invitationIndex;
        // The grade tied to the invitation may be stored later than the dialog's answer row
        // appears, so it is awaited rather than asserted at once.
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return evaluated(secondSeId, "2", index);
            }
        });
        // A null invitation accepts any evaluation with grade 2, confirming the grade stored over
        // HTTP.
        assertTrue(evaluated(secondRoom, "2", null));
        assertFalse(dialog.isShowing());
    }
}
