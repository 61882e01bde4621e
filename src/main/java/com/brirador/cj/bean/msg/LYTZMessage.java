/*
 * Stores one message's wire fields together with its local display and send state. The body is
 * held in two forms, a parsed body object and a raw content string, and getContent prefers the
 * object, converting it with LYTMessage.getContent. Setting a body also sets messageType from it,
 * and the read model shares the isDestroy field rather than having its own.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * The message record: the 13 wire fields [chatType, os, isDestroy, isRead, msgId, appkey, fromId,
 * to, conversationId, chatIndex, msgTime, body, attr] under its type code, plus local state.
 */
public class LYTZMessage extends LYTZBase implements Serializable {

    /**
     * Index into LYTMessage.ChatType; 0, the default, means Chat.
     */
    private int chatType;
    /**
     * createSendMessage in LYTMessage sets this to 3 for messages created on this device.
     */
    private int os;
    private int isDestroy;
    private int isRead;
    private String msgId;
    private String appkey;
    private String fromId;
    private String to;
    private String conversationId;
    private long chatIndex;
    private long msgTime;
    private String attr;
    /** type code of the body */
    private String messageType;
    /** the body as it is on the wire */
    private String content;
    private LYTZMessageBody lytzMessageBody;

    // local state
    private int sendState;
    private boolean resend;
    private int atState;
    private String flagId;
    private boolean videoState;
    private String name;
    private String iocn;
    private int browse;
    private long localIndx;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getIsDestroy() {
        return isDestroy;
    }

    public void setIsDestroy(int isDestroy) {
        this.isDestroy = isDestroy;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getChatIndex() {
        return chatIndex;
    }

    public void setChatIndex(long chatIndex) {
        this.chatIndex = chatIndex;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * The body in its wire form; the raw content while no body is set.
     */
    public String getContent() {
        // With a body attached, anything passed to setContent is ignored here: the text is rebuilt
        // from the body, so a text body returns its text and an image body its JSON.
        if (null != lytzMessageBody) {
            return LYTMessage.getContent(lytzMessageBody);
        }
        // Without a body, the raw content set by setContent is returned, which is null if never
        // set.
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public LYTZMessageBody getLytzMessageBody() {
        return lytzMessageBody;
    }

    /**
     * The record takes the body's type code.
     */
    public void setLytzMessageBody(LYTZMessageBody lytzMessageBody) {
        // A null body clears the body but leaves messageType as it was, so the record keeps the
        // last code it was given.
        this.lytzMessageBody = lytzMessageBody;
        if (null != lytzMessageBody) {
            this.messageType = lytzMessageBody.getMessageType();
        }
    }

    public void addBody(LYTZMessageBody body) {
        // Behaves exactly like setLytzMessageBody, including the messageType update.
        setLytzMessageBody(body);
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public boolean isResend() {
        return resend;
    }

    public void setResend(boolean resend) {
        this.resend = resend;
    }

    /**
     * The read model (1 burn after reading) is what the wire carries as isDestroy.
     */
    public int getReadModel() {
        // The wire's isDestroy and the read model are one field, so setIsDestroy and setReadModel
        // overwrite each other.
        return isDestroy;
    }

    public void setReadModel(int readModel) {
        this.isDestroy = readModel;
    }

    public int getAtState() {
        return atState;
    }

    public void setAtState(int atState) {
        this.atState = atState;
    }

    public String getFlagId() {
        return flagId;
    }

    public void setFlagId(String flagId) {
        this.flagId = flagId;
    }

    public boolean isVideoState() {
        return videoState;
    }

    public void setVideoState(boolean videoState) {
        this.videoState = videoState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIocn() {
        return iocn;
    }

    public void setIocn(String iocn) {
        this.iocn = iocn;
    }

    public int getBrowse() {
        return browse;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

    public long getLocalIndx() {
        return localIndx;
    }

    public void setLocalIndx(long localIndx) {
        this.localIndx = localIndx;
    }

    /**
     * Messages to the robot peer "900000" go out on robot_send.
     */
    public boolean isAtRobot() {
        // Compares the target id exactly; putting the constant first avoids a NullPointerException
        // when to is unset.
        return "900000".equals(to);
    }
}
