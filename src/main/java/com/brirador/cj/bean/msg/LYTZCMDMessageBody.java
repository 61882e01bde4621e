/*
 * Message body that carries a content string and an action string. It reports a fixed literal as
 * its message type instead of a LYTMessage.Type entry.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

/**
 * 自定义会话消息体
 *
 */
public class LYTZCMDMessageBody extends LYTZMessageBody implements Serializable {

    private String action;
    private String content;

    public LYTZCMDMessageBody(String content,String action) {
        this.content = content;
        this.action=action;
    }
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
    /**
     * Reads content before action, so whatever fills the Parcel must write them in that order.
     */
    protected LYTZCMDMessageBody(Parcel in) {
        content = in.readString();
        action= in.readString();
    }

    @Override
    public String getMessageType() {
        return "1998";
    }

    public String getContent() {
        return content;
    }

    public void setContent(String text) {
        this.content = text;
    }
}
