/*
 * Drives the leave-message path in Robolectric. It edits the shared company record before
 * SdkTestEnv.init, so the chat screen opens the form instead of a chat. Then it submits three
 * times in a set order: first with the phone empty, which stops on the screen; then with a
 * body-less reply forced through failNext; then a plain resubmit, which is checked on the screen
 * and in the server's stored list.
 */
package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.service.SdkStore;
import com.dortevo.standin.CsService;
import com.dortevo.standin.TestServers;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * With no agent on duty the screen opens the leave-message form; the company's settings
 * decide which fields are required; a reply without a body fails the submit, and the next submit
 * reaches the server and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveMessageTest {

    @Test
    public void withNoAgentOnDutyTheVisitorLeavesAMessage() throws Exception {
        // The company record is changed before init and openChat, so the screen opens with no
        // robot and no agents on duty.
        final CsService.Company company = SdkTestEnv.company();
        company.robotState = 0;
        company.serviceTotal = 0;
        SdkTestEnv.init();
        final InfoSubmitActivity screen = SdkTestEnv.openChat().get();
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tips view is null until the form is inflated, and the wait also requires the
                // company's name in its text.
                TextView tips = (TextView) screen.findViewById(R.id.leave_tips_msg);
                return null != tips && tips.getText().toString().contains(company.name);
            }
        });

        // the settings: the phone is required, e-mail and name optional
        EditText content = (EditText) screen.findViewById(R.id.leave_msg_content);
        EditText phone = (EditText) screen.findViewById(R.id.leave_msg_phone);
        EditText email = (EditText) screen.findViewById(R.id.leave_msg_email);
        assertEquals("Please describe your question", content.getHint().toString());
        // The hint suffixes show which fields the settings require: the must-input text marks the
        // phone, the can-not-input text marks the e-mail.
        assertTrue(phone.getHint().toString().endsWith(screen.getString(R.string.qysn_must_input)));
        assertTrue(email.getHint().toString().endsWith(screen.getString(R.string.qysn_can_not_input)));
        content.setText("Please call me back about order 42.");
        screen.findViewById(R.id.leaveSubmit).performClick();
        // The phone is required and left empty, so this submit only sets an error on the phone
        // field.
        assertNotNull(phone.getError());

        // a reply without a body: the failure is told and the form stays
        int before = TestServers.server().getCs().leaveMessages().size();
        // The content set above is kept, so this submit carries all three fields.
        phone.setText("13912345678");
        email.setText("ann@example.com");
        // Only the next call to this endpoint answers 204; the third submit below goes through
        // normally.
        TestServers.server().failNext("core/openSdk.leaveMessage.do", 204);
        screen.findViewById(R.id.leaveSubmit).performClick();
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.getString(R.string.qysn_sdk_leave_msg_error).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After a failed submit the activity must stay open, so the visitor can retry without
        // retyping.
        assertFalse(screen.isFinishing());

        // submitted again: the server keeps it and the screen closes
        screen.findViewById(R.id.leaveSubmit).performClick();
        // The fields still hold the values from the failed attempt, so this click alone is the
        // retry.
        SdkTestEnv.awaitFinishing(screen);
        assertEquals(screen.getString(R.string.qysn_sdk_leave_msg_success), ShadowToast.getTextOfLatestToast());
        JsonArray messages = TestServers.server().getCs().leaveMessages();
        // The failed attempt stored nothing, so exactly one entry is added; e.g. before = 0 gives
        // size 1.
        assertEquals(before + 1, messages.size());
        // The new entry is appended, so its index equals the earlier count.
        JsonObject message = messages.get(before).getAsJsonObject();
        assertEquals("Please call me back about order 42.", message.get("content").getAsString());
        assertEquals("13912345678", message.get("telephone").getAsString());
        assertEquals("ann@example.com", message.get("email").getAsString());
        assertEquals(SdkStore.getVisitorId(), message.get("visitorId").getAsString());
        assertEquals(SdkTestEnv.COMPANY, message.get("companyCode").getAsString());
    }
}
