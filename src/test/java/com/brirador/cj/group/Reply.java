package com.brirador.cj.group;

import static org.junit.Assert.assertNull;

import com.brirador.cj.LYTResponseListener;
import com.brirador.cj.LYTValueListener;
import com.dortevo.standin.TestServers;

import java.util.concurrent.CountDownLatch;

/**
 * Test helper: the listener a caller hands to a group request; keeps what comes back first.
 */
class Reply<T> implements LYTValueListener<T>, LYTResponseListener {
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
    T get() throws Exception {
        TestServers.await(done);
        assertNull("error: " + error, error);
        return value;
    }
}
