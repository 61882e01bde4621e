/*
 * Specializes the base chat manager so each of its three message-type hooks returns the given
 * content type unchanged.
 */
package com.brirador.cj.cj.manager;

import com.brirador.cj.base.CJZBaseChatManager;

public class CJZChatManager extends CJZBaseChatManager {

    @Override
    protected String getReceiveMessageType(String contentType) {
        // Returns the same reference, so a null content type stays null.
        return contentType;
    }

    @Override
    protected String onGetMessageType(String contentType) {
        return contentType;
    }

    @Override
    protected String getReomoteMessageType(String contentType) {
        return contentType;
    }
}
