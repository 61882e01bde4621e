/*
 * Holds one text string under code "1012"; getMessage and getContent move that string to and from
 * the wire unchanged, and a Parcel can rebuild it.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

/**
 * Mass aides (assistant) text body.
 */
public class LYTZMassAidesMessageBody extends LYTZMessageBody implements Serializable {

    private String text;

    public LYTZMassAidesMessageBody(String text) {
        this.text = text;
    }

    /**
     * Reads the single string LYTMassAidesMessageBody writes.
     */
    protected LYTZMassAidesMessageBody(Parcel in) {
        text = in.readString();
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.MASSAIDES.getName();
    }

    public String getText() {
        return text;
    }
}
