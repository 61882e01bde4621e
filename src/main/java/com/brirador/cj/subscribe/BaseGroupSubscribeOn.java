/*
 * Base for group subscriptions, shaped like the chat-room base but built on the group manager. The
 * constructor fills the inherited config and session-manager fields and keeps the bean.
 * bindListener calls initListener and then subscribeActual, in that order.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.cj.manager.CJGroupManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseGroupSubscribeOn extends CJGroupManager {
    protected final LYTBaseBean lytBaseBean;
    /**
     * Static, so every instance of every subclass shares one worker thread. Submitted tasks run
     * one at a time, in the order they were submitted.
     */
    protected static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public BaseGroupSubscribeOn(LYTBaseBean lytBaseBean,
                               SocialConfig mSocialConfig,
                                   SessionManagerImpl sessionManager) {
        this.lytBaseBean = lytBaseBean;
        this.mSocialConfig = mSocialConfig;
        this.sessionManager = sessionManager;
    }

    @Override
    public void bindListener(LYTListener listener) {
        initListener(listener);
        subscribeActual(listener);
    }

    public abstract void subscribeActual(final LYTListener lytListener);
}
