/*
 * Routes an incoming message to the session manager's custom-message handling only when its body
 * is one of two custom body types, passing the offline flag through.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTCustomMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTOwnMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class CustomMessage extends HandleMessageImpl {

    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage message,SocialConfig mSocialConfig, boolean isOffLine) {
        LYTMessageBody body = message.getBody();
        // Any other body type falls through, so this handler does nothing for it.
        if (body instanceof LYTCustomMessageBody || body instanceof LYTOwnMessageBody) { // 通用自定义消息
            sessionManager.handleCustomMessage(message, isOffLine);
        }
    }
}
