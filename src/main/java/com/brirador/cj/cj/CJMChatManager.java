/*
 * Abstract chat manager that receives a session manager and config at construction. bindListener,
 * also reached through listener, stores the listener in the base class's typed slots and then
 * hands it to the subclass's subscribeActual.
 */
package com.brirador.cj.cj;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.impl.ChatZManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;

public abstract class CJMChatManager extends CJBaseManager implements ChatZManagerImpl {

    /**
     * Null arguments are skipped. Unlike setSocialConfig, this path does not forward the config to
     * the session manager.
     */
    public CJMChatManager(SessionManagerImpl sessionManager, SocialConfig config) {
        if (null != sessionManager) {
            setManager(sessionManager);
        }
        if (null != config) {
            setConfig(config);
        }
    }

    @Override
    public void setManager(SessionManagerImpl sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void setConfig(SocialConfig config) {
        this.mSocialConfig = config;
    }


    @Override
    public boolean build() {
        return false;
    }

    @Override
    public void listener(LYTListener lytListener) {
        bindListener(lytListener);
    }

    @Override
    public void bindListener(LYTListener lytListener) {
        // initListener runs first, so the stored callbacks already exist when subscribeActual
        // runs.
        initListener(lytListener);
        subscribeActual(lytListener);
    }

    protected abstract void subscribeActual(LYTListener lytListener);
}
