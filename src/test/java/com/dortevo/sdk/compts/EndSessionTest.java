package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.evaluate.EvaluateDialog;
import com.dortevo.sdk.service.SdkStore;
import com.dortevo.standin.TestServers;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The server ends the session (itp 7): the chat offers the recreate link, whose tap routes a
 * new session and the next message makes a new room; the host ends that one with the chat open
 * and the next message makes another; then the visitor closes the chat ("satisfied" in robot
 * mode): endSession.do, the server's itp 7, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class EndSessionTest {

    @Test
    public void aSessionTheServerEndedIsRecreatedAndTheVisitorEndsTheNextOne() throws Exception {
        SdkTestEnv.init();
        final InfoSubmitActivity screen = SdkTestEnv.openChat().get();
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != SdkTestEnv.chat(screen);
            }
        });
        final ChatFragment first = SdkTestEnv.chat(screen);

        // the robot says goodbye and the server ends the session
        SdkTestEnv.sendText(screen, "What are your opening hours?");
        SdkTestEnv.awaitRow(screen, "Monday to Friday");
        String firstRoom = SdkStore.getRoomId();
        SdkTestEnv.sendText(screen, "Goodbye");
        final String recreate = screen.getString(R.string.qysn_sdk_recreate_session);
        int row = SdkTestEnv.awaitRow(screen, recreate);
        assertTrue(SdkTestEnv.rowOf(screen, "The session has ended.") >= 0);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_right).getVisibility());
        assertFalse(screen.isFinishing());

        // the recreate link: a new chat, whose first message makes a new room the robot serves
        SdkTestEnv.tapLink(screen, row);
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != SdkTestEnv.chat(screen) && first != SdkTestEnv.chat(screen) && SdkTestEnv.rowOf(screen, recreate) < 0;
            }
        });
        SdkTestEnv.sendText(screen, "How long does delivery take?");
        SdkTestEnv.awaitRow(screen, "delivered within 3 working days");
        String secondRoom = SdkStore.getRoomId();
        assertFalse(firstRoom.equals(secondRoom));
        assertTrue(TestServers.server().getCs().room(secondRoom).get("online").getAsBoolean());

        // the host ends the session with the chat open: the next message makes a new room
        SdkTestEnv.endSession();
        SdkTestEnv.sendText(screen, "What does delivery cost?");
        SdkTestEnv.awaitRow(screen, "Delivery is free");
        String thirdRoom = SdkStore.getRoomId();
        assertFalse(secondRoom.equals(thirdRoom));
        assertFalse(TestServers.server().getCs().room(secondRoom).get("online").getAsBoolean());

        // the visitor closes: "satisfied" ends the session, the server's itp 7 closes the screen
        screen.findViewById(R.id.tv_right).performClick();
        EvaluateDialog dialog = (EvaluateDialog) ShadowDialog.getLatestDialog();
        TextView satisfied = (TextView) dialog.findViewById(R.id.btn_right);
        assertEquals(screen.getString(R.string.qysn_sdk_btn_satisfaction), satisfied.getText().toString());
        satisfied.performClick();
        SdkTestEnv.awaitFinishing(screen);
        JsonObject room = TestServers.server().getCs().room(thirdRoom);
        assertFalse(room.get("online").getAsBoolean());
        assertEquals("7", room.getAsJsonArray("evaluations").get(0).getAsJsonObject().get("satisfaction").getAsString());
    }
}
