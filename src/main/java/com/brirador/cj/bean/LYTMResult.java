/*
 * Every field has a setter, so a notice can be built up piece by piece; until set, chatIndex is 0
 * and the rest are null.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A notice parsed from MQTT, [[messageType],[sessionId, chatIndex, content]], with the content
 * parsed to T.
 */
public class LYTMResult<T> extends LYTBaseBean {
    /**
     * T is erased at runtime, so Gson given only LYTMResult.class would fill content with a
     * generic map, not with T.
     */
    private T content;
    private String messageType;
    private String sessionId;
    private long chatIndex;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSessionId() {
        return sessionId;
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
}
