/*
 * Maps one message onto the chat_message table through ORMLite annotations, onto fastjson field
 * names and onto Java serialization. Each stored field carries a DatabaseField annotation, while
 * the four display flags have no column. The helpers derive facts from stored values: curcs gives
 * the sender kind, itp the content kind (needDownLoad treats 1 and 3 as downloadable, isImage
 * treats 1 as image), and src with localFile tells whether a download is due. equals and hashCode
 * follow the same id rules, so equal messages always share a hash.
 */
package com.dortevo.sdk.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * One chat message: a row of the local store, the JSON of the server and an Intent extra.
 * curcs: null for the visitor's own messages, -1 robot, any other value an agent.
 */
@DatabaseTable(tableName = "chat_message")
public class ChatMessage implements Serializable {
    /**
     * Assigned by the database when the row is created (generatedId), and there is no setter.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "msgId")
    private String msgId;
    // the chats pushed over MQTT name their room "seId"
    @DatabaseField(columnName = "sessionId")
    @JSONField(alternateNames = {"seId"})
    private String sessionId;
    @DatabaseField(columnName = "chatId")
    private String chatId;
    @DatabaseField(columnName = "tm")
    private String tm;
    /**
     * Boxed so that null, marking the visitor's own messages, can be told apart from every agent
     * value.
     */
    @DatabaseField(columnName = "curcs")
    private Long curcs;
    @DatabaseField(columnName = "index")
    private int index;
    @DatabaseField(columnName = "state")
    private int state;
    // 1 sending, 2 sent, 3 failed
    @DatabaseField(columnName = "sendState")
    private int sendState;
    @DatabaseField(columnName = "itp")
    private int itp;
    @DatabaseField(columnName = "wds")
    private String wds;
    @DatabaseField(columnName = "src")
    private String src;
    @DatabaseField(columnName = "localFile")
    private String localFile;
    @DatabaseField(columnName = "unread")
    private boolean unread;
    @DatabaseField(columnName = "topicId")
    private long topicId;
    @DatabaseField(columnName = "localCreateTime")
    private Date localCreateTime;
    @DatabaseField(columnName = "companyCode")
    private String companyCode;
    @DatabaseField(columnName = "visitorId")
    private String visitorId;
    @DatabaseField(columnName = "guideMsg")
    private String guideMsg;
    @DatabaseField(columnName = "first")
    private boolean first;
    @DatabaseField(columnName = "msgCount")
    private int msgCount;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "cityId")
    private String cityId;
    @DatabaseField(columnName = "ip")
    private String ip;
    @DatabaseField(columnName = "address")
    private String address;
    @DatabaseField(columnName = "qq")
    private String qq;
    @DatabaseField(columnName = "phone")
    private String phone;
    @DatabaseField(columnName = "email")
    private String email;

    // shown state only, not stored
    private boolean isHistoryMsg;
    private boolean needScooToBottom;
    private boolean needDownLoad;
    private boolean voicePlaying;

    /**
     * A no-argument constructor that ORMLite needs to build rows read back from the table.
     */
    public ChatMessage() {
    }

    public int getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public Long getCurcs() {
        return curcs;
    }

    public void setCurcs(Long curcs) {
        this.curcs = curcs;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getItp() {
        return itp;
    }

    public void setItp(int itp) {
        this.itp = itp;
    }

    public String getWds() {
        return wds;
    }

    public void setWds(String wds) {
        this.wds = wds;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public Date getLocalCreateTime() {
        return localCreateTime;
    }

    public void setLocalCreateTime(Date localCreateTime) {
        this.localCreateTime = localCreateTime;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getGuideMsg() {
        return guideMsg;
    }

    public void setGuideMsg(String guideMsg) {
        this.guideMsg = guideMsg;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getIsHistoryMsg() {
        return isHistoryMsg;
    }

    public void setIsHistoryMsg(boolean isHistoryMsg) {
        this.isHistoryMsg = isHistoryMsg;
    }

    public boolean isNeedScooToBottom() {
        return needScooToBottom;
    }

    public void setNeedScooToBottom(boolean needScooToBottom) {
        this.needScooToBottom = needScooToBottom;
    }

    public boolean isNeedDownLoad() {
        return needDownLoad;
    }

    public void setNeedDownLoad(boolean needDownLoad) {
        this.needDownLoad = needDownLoad;
    }

    public boolean isVoicePlaying() {
        return voicePlaying;
    }

    public void setVoicePlaying(boolean voicePlaying) {
        this.voicePlaying = voicePlaying;
    }

    /**
     * Sent by an agent or the robot; the visitor's own messages carry no curcs.
     */
    public boolean isFromCustomer() {
        // Both null and 0 give false, while -1 gives true, so robot messages count here as well as
        // agent messages.
        return null != curcs && 0 != curcs;
    }

    public boolean isRobot() {
        // The null check comes first: comparing a null Long with -1 would unbox it and throw
        // NullPointerException.
        return null != curcs && -1 == curcs;
    }

    public boolean isImage() {
        return 1 == itp;
    }

    /**
     * An image or voice with a server url that has no local file yet.
     */
    public boolean needDownLoad() {
        // Computed from itp, src and localFile only; it does not read the needDownLoad flag field.
        // Example: itp 3 with a src and an empty localFile gives true, and once localFile is set
        // it gives false.
        return (1 == itp || 3 == itp) && !TextUtils.isEmpty(src) && TextUtils.isEmpty(localFile);
    }

    /**
     * Seconds of a voice message, which its wds holds; 0 when wds is no number.
     */
    public int getAudioDuration() {
        try {
            // trim lets " 15 " parse to 15. A null wds throws inside the try and yields 0, as does
            // "1.5".
            return Integer.parseInt(wds.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The same msgId when both have one, else the same chatId and session when neither has a
     * msgId (a chatId counts within its session; the history holds earlier sessions), else the
     * same object: two messages without ids are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatMessage)) {
            return false;
        }
        ChatMessage other = (ChatMessage) o;
        // If only one side has a msgId the result is false. Example: msgId "a" against a null
        // msgId is unequal, even with the same chatId.
        if (null != msgId || null != other.msgId) {
            return null != msgId && msgId.equals(other.msgId);
        }
        // TextUtils.equals treats two null sessions as equal, so chatId "5" with no session on
        // both sides matches.
        return null != chatId && chatId.equals(other.chatId) && TextUtils.equals(sessionId, other.sessionId);
    }

    @Override
    public int hashCode() {
        // msgId comes first, as in equals: messages equal by msgId share its hash.
        if (null != msgId) {
            return msgId.hashCode();
        }
        // Reached only without a msgId. Equal messages then share a chatId, so they hash alike,
        // while the same chatId in different sessions merely collides.
        if (null != chatId) {
            return chatId.hashCode();
        }
        // Without either id, equals falls back to identity, so the identity hash keeps the two
        // consistent.
        return System.identityHashCode(this);
    }
}
