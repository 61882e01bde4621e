/*
 * Wraps a LYTZInteractiveMessageBody carrying text and moves it through Android's Parcelable
 * contract. Both public constructors and the Parcel constructor fill lytObject; writeToParcel
 * writes the text as one string and the Parcel constructor reads that one string back into a new
 * wrapped body, so writing and reading stay in step.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交互类型消息
 */
public class LYTInteractiveMessageBody extends LYTMessageBody implements Parcelable {

    protected LYTInteractiveMessageBody(Parcel in) {
        // Takes the single string written by writeToParcel; a null text comes back as null.
        lytObject = new LYTZInteractiveMessageBody(in.readString());
    }

    public static final Creator<LYTInteractiveMessageBody> CREATOR = new Creator<LYTInteractiveMessageBody>() {
        @Override
        public LYTInteractiveMessageBody createFromParcel(Parcel in) {
            return new LYTInteractiveMessageBody(in);
        }

        @Override
        public LYTInteractiveMessageBody[] newArray(int size) {
            return new LYTInteractiveMessageBody[size];
        }
    };

    public LYTInteractiveMessageBody(String text) {
        lytObject = new LYTZInteractiveMessageBody(text);
    }

    /**
     * Keeps the given object itself, so getText reads whatever text that object holds at call
     * time.
     */
    public LYTInteractiveMessageBody(LYTZInteractiveMessageBody object) {
        lytObject = object;
    }

    public String getText() {
        return ((LYTZInteractiveMessageBody) lytObject).getText();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZInteractiveMessageBody) lytObject).getText());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
