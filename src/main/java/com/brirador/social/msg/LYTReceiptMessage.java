/*
 * A mutable holder for the four values of a send receipt, filled through setters. sessionId can be
 * set but has no getter, so only messageId, chatIndex and sendTime can be read back.
 */
package com.brirador.social.msg;

/**
 * The server's send receipt [[1000],[messageId, sessionId, chatIndex, sendTime]].
 */
public class LYTReceiptMessage {
    private String messageId;
    private String sessionId;
    private long chatIndex;
    private long sendTime;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getChatIndex() {
        return chatIndex;
    }

    public void setChatIndex(long chatIndex) {
        this.chatIndex = chatIndex;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
