package com.dortevo.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.compts.InfoSubmitActivity;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Re-entering the chat while the session is online resumes it: the same room, its chats
 * shown again, the notice naming who serves, and the next message answered in that room; once the
 * host ends it, the next room's chats show.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSessionResumeTest {

    @Test
    public void reEnteringTheChatResumesTheOnlineSession() throws Exception {
        SdkTestEnv.init();
        ActivityController<InfoSubmitActivity> first = SdkTestEnv.openChat();
        SdkTestEnv.awaitRow(first.get(), "You may want to ask:");
        SdkTestEnv.sendText(first.get(), "What are your opening hours?");
        SdkTestEnv.awaitRow(first.get(), "Monday to Friday");
        String room = SdkStore.getRoomId();
        assertNotNull(room);
        first.pause().stop().destroy();

        final InfoSubmitActivity again = SdkTestEnv.openChat().get();
        int answer = SdkTestEnv.awaitRow(again, "Monday to Friday");
        assertTrue(SdkTestEnv.rowOf(again, "What are your opening hours?") < answer);
        assertEquals(room, SdkStore.getRoomId());
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String notice = ((TextView) again.findViewById(R.id.tv_notific)).getText().toString();
                return notice.contains(SdkTestEnv.company().robotName);
            }
        });

        SdkTestEnv.sendText(again, "How long does delivery take?");
        SdkTestEnv.awaitRow(again, "within 3 working days");
        assertTrue(TestServers.server().getCs().room(room).get("online").getAsBoolean());

        // the next session's chats show, though the resumed room had the same indexes
        SdkTestEnv.endSession();
        SdkTestEnv.sendText(again, "What does delivery cost?");
        SdkTestEnv.awaitRow(again, "Delivery is free");
        assertFalse(room.equals(SdkStore.getRoomId()));
    }
}
