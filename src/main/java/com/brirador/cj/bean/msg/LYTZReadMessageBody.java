package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Read receipt: the chat index read up to and the id of the message read.
 */
public class LYTZReadMessageBody extends LYTZMessageBody implements Serializable {

    private long readIndex;
    private String messageId;

    public LYTZReadMessageBody(long readIndex, String messageId) {
        this.readIndex = readIndex;
        this.messageId = messageId;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.READ.getName();
    }

    public long getReadIndex() {
        return readIndex;
    }

    public String getMessageId() {
        return messageId;
    }
}
