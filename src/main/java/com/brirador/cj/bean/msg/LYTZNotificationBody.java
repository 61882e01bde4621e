package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * A group notice (JSON from the server); its type code is the notice event (2581-2583).
 */
public class LYTZNotificationBody extends LYTZMessageBody implements Serializable {

    private String attach;
    private String content;
    private String createBy;
    private String createId;
    private String hasAttach;
    private String notificationId;
    private String targetId;
    private String title;
    private String updateBy;
    private long createTime;
    private long updateTime;
    private int readState;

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
