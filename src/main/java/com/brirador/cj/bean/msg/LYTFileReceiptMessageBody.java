/*
 * Wraps a LYTZFileReceiptMessageBody carrying receipt text and moves it through Android's
 * Parcelable contract. The text constructor, the Parcel constructor and CREATOR each end up with a
 * new LYTZFileReceiptMessageBody built from a string, and getText reads that text back from the
 * wrapped body.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTFileReceiptMessageBody extends LYTMessageBody implements Parcelable {

    public LYTFileReceiptMessageBody(LYTZFileReceiptMessageBody object) {
        lytObject = object;
    }

    public LYTFileReceiptMessageBody(String text) {
        lytObject = new LYTZFileReceiptMessageBody(text);
    }

    /**
     * Reads exactly one string, matching the single writeString in writeToParcel; a null written
     * there comes back as null text.
     */
    protected LYTFileReceiptMessageBody(Parcel in) {
        lytObject = new LYTZFileReceiptMessageBody(in.readString());
    }

    public static final Creator<LYTFileReceiptMessageBody> CREATOR = new Creator<LYTFileReceiptMessageBody>() {
        @Override
        public LYTFileReceiptMessageBody createFromParcel(Parcel in) {
            return new LYTFileReceiptMessageBody(in);
        }

        @Override
        public LYTFileReceiptMessageBody[] newArray(int size) {
            return new LYTFileReceiptMessageBody[size];
        }
    };

    public String getText() {
        return ((LYTZFileReceiptMessageBody) lytObject).getText();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZTextMessageBody) lytObject).getText());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
