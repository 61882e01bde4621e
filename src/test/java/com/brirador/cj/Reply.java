package com.brirador.cj;

import static org.junit.Assert.assertNull;

import com.brirador.cj.impl.ChatZManagerImpl;
import com.dortevo.standin.TestServers;

import java.util.concurrent.CountDownLatch;

/**
 * Test helper: the listener a caller hands to a request; keeps what comes back first.
 */
public class Reply<T> implements LYTValueListener<T>, LYTResponseListener {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile T value;
    private volatile Throwable error;

    @Override
    public void onSuccess(T value) {
        if (done.getCount() > 0) {
            this.value = value;
        }
        done.countDown();
    }

    @Override
    public void onSuccess() {
        done.countDown();
    }

    @Override
    public void onError(Throwable throwable) {
        if (done.getCount() > 0) {
            error = throwable;
        }
        done.countDown();
    }

    /** Waits for the reply; fails on an error. */
    public T get() throws Exception {
        TestServers.await(done);
        assertNull("error: " + error, error);
        return value;
    }

    /** Hands a new Reply to the request and waits for it. */
    public static <T> T of(ChatZManagerImpl request) throws Exception {
        Reply<T> reply = new Reply<T>();
        request.listener(reply);
        return reply.get();
    }
}
