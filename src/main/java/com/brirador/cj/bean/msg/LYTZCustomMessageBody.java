/*
 * Custom message body whose content may be any object, reported as the S_CUSTOMIZE type.
 * getContext turns the content into text: String values pass through unchanged, and any other
 * value is serialized to JSON by LYTGsonUtil.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

import com.brirador.cj.cj.utils.LYTGsonUtil;

import java.io.Serializable;

/**
 * 自定义会话消息体
 *
 */
public class LYTZCustomMessageBody extends LYTZMessageBody implements Serializable {

    private Object  content;
    protected LYTZCustomMessageBody(Parcel in) {
        content = in.readString();
    }

    public LYTZCustomMessageBody(Object content) {
        this.content = content;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.S_CUSTOMIZE.getName();
    }

    @Override
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * A null content fails the instanceof test, so it goes to LYTGsonUtil like any non-string. If
     * conversion throws, the stack trace is printed and null is returned rather than the empty
     * default.
     */
    public String getContext() {
        String str="";
        try {
            if (content instanceof String){
                str=content.toString();
            }else {
                str= LYTGsonUtil.toJsonString(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return  null;
        }
        return str;
    }

    public void setContext(Object text) {
        this.content = text;
    }
    public LYTZCustomMessageBody(Object content, String messageType) {
        this.content = content;
        setMessageType(messageType);
    }
}
