/*
 * Handles one kind of pushed lawyer message by passing the received message and its offline flag
 * unchanged to the session manager's general receive path.
 */
package com.brirador.cj.base.impl.lawyer;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleMessageImpl;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * Description 律师评价推送
 */
public class LawyerCommentMessage extends HandleMessageImpl {
    /**
     * Nothing type-specific happens here, so how this message type is treated depends on
     * onReceiveMessage.
     */
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage lytMessage, SocialConfig mSocialConfig, boolean isOffLine) {
        sessionManager.onReceiveMessage(lytMessage, isOffLine);
    }
}
