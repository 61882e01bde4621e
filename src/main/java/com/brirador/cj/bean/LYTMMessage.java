/*
 * Holds one server-side message as parsed from JSON. Getters expose every field, and status is the
 * only one that can be changed afterwards, so local code can update a message's state without
 * rebuilding the message. A field missing from the reply reads as 0 for numbers and as null for
 * strings.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A message as the server's history and session list replies give it.
 */
public class LYTMMessage extends LYTBaseBean {
    private String sessionId;
    private int chatType;
    private int os;
    private int flag;
    private int status;
    private String messageId;
    private String appKey;
    private String sendUserId;
    private String targetId;
    /**
     * sendTime and chatIndex are long, so values past the int range are kept whole.
     */
    private long sendTime;
    private long chatIndex;
    private String attr;
    private String messageType;
    /**
     * content stays a raw string; nothing here parses it by messageType.
     */
    private String content;

    public String getSessionId() {
        return sessionId;
    }

    public int getChatType() {
        return chatType;
    }

    public int getOs() {
        return os;
    }

    public int getFlag() {
        return flag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getChatIndex() {
        return chatIndex;
    }

    public String getAttr() {
        return attr;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }
}
