/*
 * Logs a user in and checks it is registered, then logs out and waits on a latch for the success
 * callback before checking the registration is gone.
 */
package com.brirador.cj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.cj.listener.LoginListener;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

/**
 * Init, login (token, decrypted MQTT user and password, connect, basic topics), logout.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginConnectsAndLogoutUnregisters() throws Exception {
        CJClient client = TestServers.login("u1");
        // After login the user manager holds a connected client.
        assertTrue(client.getUserManager().containsClient());

        final CountDownLatch loggedOut = new CountDownLatch(1);
        client.getUserManager().loginOut("u1").listener(new LoginListener() {
            @Override
            public void onSuccess() {
                loggedOut.countDown();
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        TestServers.await(loggedOut);
        // After logout the client is no longer registered.
        assertFalse(client.getUserManager().containsClient());
    }
}
