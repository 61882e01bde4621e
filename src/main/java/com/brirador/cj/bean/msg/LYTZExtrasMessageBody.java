/*
 * A message body that carries a text and an integer type and reports itself as the system message
 * type. It can be built from explicit values or from an Android Parcel.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

public class LYTZExtrasMessageBody extends LYTZMessageBody implements Serializable {
    private String txt;
    private int nfcType;

    /**
     * Only the text is read from the parcel, so nfcType keeps its default of 0.
     */
    protected LYTZExtrasMessageBody(Parcel in) {
        txt = in.readString();
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.SYSTEMMESSAGE.getName();
    }

    public String getText() {
        return txt;
    }

    public void setText(String text) {
        this.txt = text;
    }

    public int getNfcType() {
        return nfcType;
    }

    /**
     * This writes nfcType, the same value that getNfcType returns.
     */
    public void setSystemType(int systemType) {
        this.nfcType = systemType;
    }

    public LYTZExtrasMessageBody(String text, int nfcType) {
        this.txt = text;
        this.nfcType = nfcType;
    }
}
