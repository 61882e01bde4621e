/*
 * Forwards a message whose body is the mass-aides body type to the session manager's general
 * receive path, passing the offline flag through unchanged.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMassAidesMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class MassAidesMessage extends HandleMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage message,SocialConfig mSocialConfig, boolean isOffLine) {
        LYTMessageBody body = message.getBody();
            // Non-matching bodies are dropped without any callback.
            if (body instanceof LYTMassAidesMessageBody) {
                sessionManager.onReceiveMessage(message, isOffLine);
            }
    }
}
