/*
 * Message body holding a single text string, reported as the INTERACTIVE message type. Its Parcel
 * constructor reads only that string into the content field used by getText and setText.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

public class LYTZInteractiveMessageBody extends LYTZMessageBody implements Serializable {
    private String content;

    protected LYTZInteractiveMessageBody(Parcel in) {
        content = in.readString();
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.INTERACTIVE.getName();
    }

    public String getText() {
        return content;
    }

    public void setText(String text) {
        this.content = text;
    }

    public LYTZInteractiveMessageBody(String content) {
        this.content = content;
    }
}
