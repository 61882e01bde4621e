/*
 * Specializes CJMChatManager, passing the session manager and config unchanged to the superclass
 * constructor.
 */
package com.brirador.cj.base;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

public class LocalBaseGroupSubscribeOn extends CJMChatManager {

    public LocalBaseGroupSubscribeOn(SessionManagerImpl sessionManager, SocialConfig socialConfig) {
        super(sessionManager, socialConfig);
    }

    /**
     * Receives the listener but performs no work with it, so this override does nothing.
     */
    @Override
    protected void subscribeActual(LYTListener lytListener) {

    }
}
