package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Wire-level message body. Each body reports its type code through getMessageType.
 */
public abstract class LYTZMessageBody extends LYTZBase implements Serializable {

    protected String messageType;

    public LYTZMessageBody() {
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
