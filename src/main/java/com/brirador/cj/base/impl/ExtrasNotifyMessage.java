/*
 * Forwards a message to the session manager's general receive path only when its body is the
 * extras body type; the config argument is not read.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTExtrasMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 额外的通知消息
 */
public class ExtrasNotifyMessage extends HandleMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage message,SocialConfig mSocialConfig, boolean isOffLine) {
        LYTMessageBody body = message.getBody();
        // Any other body type is ignored here, with no callback.
        if (body instanceof LYTExtrasMessageBody) {
            sessionManager.onReceiveMessage(message, isOffLine);
        }
    }
}
