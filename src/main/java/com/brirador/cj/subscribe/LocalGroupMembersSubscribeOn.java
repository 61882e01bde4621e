/*
 * Reads a group's members from the local store and passes them to the listener on the handler
 * thread. The query runs as a task on the LYTClient executor, but subscribeActual blocks on the
 * Future until it ends, so the caller's thread waits for the read. If the query returns null, is
 * interrupted or throws, the listener still gets onSuccess with an empty list.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class LocalGroupMembersSubscribeOn extends BaseGroupSubscribeOn {

    private final String groupId;

    public LocalGroupMembersSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager, String groupId) {
        super(lytBaseBean, mSocialConfig, sessionManager);
        this.groupId = groupId;
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        // Raw list so the untyped query result can be added; it is final so the posted Runnable
        // can read it.
        final List lytGroupMembers = new ArrayList<>();
        Future future = LYTClient.get().submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return sessionManager.localGroupMembers(getTableName(), groupId);
            }
        });
        try {
            // Blocks the calling thread until the store query completes.
            Object members = future.get();
            if(null != members)
                lytGroupMembers.addAll((Collection) members);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Delivery is posted even after an exception, so the listener is always called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(lytGroupMembers);
            }
        });
    }
}
