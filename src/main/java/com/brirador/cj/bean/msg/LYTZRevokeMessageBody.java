/*
 * Names the message to revoke by id, fixed at construction. getMessageType always gives the REVOKE
 * type name and ignores the inherited messageType field.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Revoke request for the message with the given id.
 */
public class LYTZRevokeMessageBody extends LYTZMessageBody implements Serializable {

    private String messageId;

    public LYTZRevokeMessageBody(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.REVOKE.getName();
    }

    public String getMessageId() {
        return messageId;
    }
}
