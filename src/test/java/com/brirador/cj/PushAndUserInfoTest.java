/*
 * Logs in one user and drives five user-manager and push-manager calls in turn, checking after
 * each what the server stored for that user or what the reply carried. Each step waits before it
 * checks. Reply.get blocks until the request's listener fires and fails on an error, and the push
 * registration waits on a latch. The steps share only the client and the user's record on the
 * server, whose deviceToken, pushConfig and runStatus parts are each read right after the call
 * that writes them.
 */
package com.brirador.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.bean.SystemTimeMillis;
import com.brirador.cj.listener.CJPushiListener;
import com.dortevo.standin.TestServers;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Push tokens (the user manager's upload, and the push manager's registration with the push
 * client), app run state, server time and user info, as they reach the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndUserInfoTest {

    @Test
    public void tokensRunStateTimeAndUserInfoReachTheServer() throws Exception {
        CJClient client = TestServers.login("u12");

        // Reply keeps the first answer and get() fails the test on an error, so the server lookup
        // below runs only after the upload has finished.
        Reply<Object> token = new Reply<Object>();
        client.getUserManager().updatePushDeviceToken("tok-u12", "huawei").listener(token);
        token.get();
        JsonObject sent = TestServers.server().getImUser(TestServers.APPKEY, "u12").getAsJsonObject("deviceToken");
        assertEquals("tok-u12", sent.get("deviceToken").getAsString());
        assertEquals("huawei", sent.get("manufacture").getAsString());
        assertEquals("u12", sent.get("userId").getAsString());

        // The registration result comes through a listener, so a one-count latch hands it to the
        // test thread. The listener is added before register so an early callback is not missed.
        final CountDownLatch registered = new CountDownLatch(1);
        client.getPushManageger().addCJpushListener(new CJPushiListener() {
            @Override
            public void onRegister() {
                registered.countDown();
            }
        });
        client.getPushManageger().setMeizuConfig("meizuId", "meizuKey").register(RuntimeEnvironment.getApplication());
        TestServers.await(registered);
        JsonObject push = TestServers.server().getImUser(TestServers.APPKEY, "u12").getAsJsonObject("pushConfig");
        // The token comes from the push client, not from the test, so only that it is non-empty is
        // checked.
        assertTrue(push.get("deviceToken").getAsString().length() > 0);
        assertEquals("meizu", push.get("manufacture").getAsString());
        assertEquals("u12", push.get("userId").getAsString());

        Reply<Object> runStatus = new Reply<Object>();
        client.getUserManager().changeAppRunStatus(1).listener(runStatus);
        runStatus.get();
        JsonObject status = TestServers.server().getImUser(TestServers.APPKEY, "u12").getAsJsonObject("runStatus");
        assertEquals(1, status.get("isBackground").getAsInt());
        assertEquals("u12", status.get("userId").getAsString());

        // The server time is bracketed by two local clock reads, one before the request and one
        // after the reply. The check holds only while the server reads the same clock as the test.
        long before = System.currentTimeMillis();
        Reply<SystemTimeMillis> time = new Reply<SystemTimeMillis>();
        client.getUserManager().getSystemCurrentTime().listener(time);
        long serverTime = time.get().getSystemCurrentTime();
        assertTrue(serverTime >= before && serverTime <= System.currentTimeMillis());

        Reply<List<?>> info = new Reply<List<?>>();
        // The reply is expected to echo the three arguments back as a list, in call order.
        client.getUserManager().addUserInfo("u12", "Alice", "http://127.0.0.1/alice.png").listener(info);
        assertEquals(Arrays.asList("u12", "Alice", "http://127.0.0.1/alice.png"), info.get());
    }
}
