/*
 * Message body holding one text string, reported as the LAWERCOMMENT message type. Its Parcel
 * constructor reads only that string into the content field behind getText and setText.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

public class LYTZLawyerCommentMessageBody extends LYTZMessageBody implements Serializable {
    private String content;

    protected LYTZLawyerCommentMessageBody(Parcel in) {
        content = in.readString();
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.LAWERCOMMENT.getName();
    }

    public String getText() {
        return content;
    }

    public void setText(String text) {
        this.content = text;
    }

    public LYTZLawyerCommentMessageBody(String content) {
        this.content = content;
    }
}
