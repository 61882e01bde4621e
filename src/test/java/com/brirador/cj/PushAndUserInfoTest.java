package com.brirador.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import java.util.concurrent.atomic.AtomicReference;

/**
 * I12: push tokens (the user manager's upload, and the push manager's registration with the push
 * client), app run state, server time and user info, as they reach the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndUserInfoTest {

    @Test
    public void tokensRunStateTimeAndUserInfoReachTheServer() throws Exception {
        CJClient client = TestServers.login("u12");

        Result token = new Result();
        client.getUserManager().updatePushDeviceToken("tok-u12", "huawei").listener(token);
        token.await();
        JsonObject sent = TestServers.server().getImUser(TestServers.APPKEY, "u12").getAsJsonObject("deviceToken");
        assertEquals("tok-u12", sent.get("deviceToken").getAsString());
        assertEquals("huawei", sent.get("manufacture").getAsString());
        assertEquals("u12", sent.get("userId").getAsString());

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
        assertTrue(push.get("deviceToken").getAsString().length() > 0);
        assertEquals("meizu", push.get("manufacture").getAsString());
        assertEquals("u12", push.get("userId").getAsString());

        Result runStatus = new Result();
        client.getUserManager().changeAppRunStatus(1).listener(runStatus);
        runStatus.await();
        JsonObject status = TestServers.server().getImUser(TestServers.APPKEY, "u12").getAsJsonObject("runStatus");
        assertEquals(1, status.get("isBackground").getAsInt());
        assertEquals("u12", status.get("userId").getAsString());

        long before = System.currentTimeMillis();
        Result time = new Result();
        client.getUserManager().getSystemCurrentTime().listener(time);
        time.await();
        long serverTime = ((SystemTimeMillis) time.value.get()).getSystemCurrentTime();
        assertTrue(serverTime >= before && serverTime <= System.currentTimeMillis());

        Result info = new Result();
        client.getUserManager().addUserInfo("u12", "Alice", "http://127.0.0.1/alice.png").listener(info);
        info.await();
        assertEquals(Arrays.asList("u12", "Alice", "http://127.0.0.1/alice.png"), (List<?>) info.value.get());
    }

    /** Listens as a response and as a value listener; one call ends it. */
    private static class Result implements LYTResponseListener, LYTValueListener<Object> {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> value = new AtomicReference<Object>();
        final AtomicReference<Throwable> error = new AtomicReference<Throwable>();

        @Override
        public void onSuccess() {
            done.countDown();
        }

        @Override
        public void onSuccess(Object result) {
            value.set(result);
            done.countDown();
        }

        @Override
        public void onError(Throwable throwable) {
            error.set(throwable);
            done.countDown();
        }

        void await() throws Exception {
            TestServers.await(done);
            assertNull(error.get());
        }
    }
}
