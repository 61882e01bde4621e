/*
 * Base for chat-room subscriptions. The constructor fills the inherited config and session-manager
 * fields and keeps the bean. Binding a listener runs the inherited initListener first, then passes
 * the same listener to the subclass's subscribeActual.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.cj.manager.CJChatRoomManeger;
import com.brirador.cj.impl.SessionManagerImpl;

public abstract class BaseChatRoomSubscribeOn extends CJChatRoomManeger {
    protected final LYTBaseBean lytBaseBean;

    public BaseChatRoomSubscribeOn(LYTBaseBean lytBaseBean,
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

    /**
     * Subclasses do their subscription work here; it is called only after initListener has run.
     */
    public abstract void subscribeActual(final LYTListener lytListener);
}
