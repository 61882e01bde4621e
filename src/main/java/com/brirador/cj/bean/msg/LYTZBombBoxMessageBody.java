/*
 * Message body holding a single text string, reported as the BOMBBOX message type. Its Parcel
 * constructor reads only that string, and getText and setText read and write the field named
 * content.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

public class LYTZBombBoxMessageBody extends LYTZMessageBody implements Serializable  {
    private String content;

    protected LYTZBombBoxMessageBody(Parcel in) {
        content = in.readString();
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.BOMBBOX.getName();
    }

    public String getText() {
        return content;
    }

    public void setText(String text) {
        this.content = text;
    }

    public LYTZBombBoxMessageBody(String content) {
        this.content = content;
    }
}
