/*
 * Carries one group notice as parsed from the server, with read state the only value changed after
 * creation. Unlike most bodies it keeps the base getMessageType, so its type code is whatever
 * messageType holds. LYTDBManager.saveNotice copies every field into a column of the group notice
 * table.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * A group notice (JSON from the server); its type code is the notice event (2581-2583).
 */
public class LYTZNotificationBody extends LYTZMessageBody implements Serializable {

    /**
     * Apart from readState these fields have no setters, so they are filled by direct field access
     * within the package or by JSON binding.
     */
    String attach;
    String content;
    String createBy;
    String createId;
    String hasAttach;
    String notificationId;
    String targetId;
    String title;
    String updateBy;
    /**
     * Both times are stored as INTEGER columns by LYTDBManager.saveNotice.
     */
    long createTime;
    long updateTime;
    /**
     * 0 until read; LYTDBManager.updateNoticeReadState sets the stored column to 1.
     */
    int readState;

    public String getAttach() {
        return attach;
    }

    public String getContent() {
        return content;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateId() {
        return createId;
    }

    public String getHasAttach() {
        return hasAttach;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
