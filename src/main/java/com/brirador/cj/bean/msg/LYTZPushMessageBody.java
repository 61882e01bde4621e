/*
 * Push body whose single content string is fixed at construction. Its type name is always PUSH,
 * whatever the inherited messageType field holds.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Lawyer push body carrying one content string.
 */
public class LYTZPushMessageBody extends LYTZMessageBody implements Serializable {

    private String content;

    public LYTZPushMessageBody(String content) {
        this.content = content;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.PUSH.getName();
    }

    public String getContent() {
        return content;
    }
}
