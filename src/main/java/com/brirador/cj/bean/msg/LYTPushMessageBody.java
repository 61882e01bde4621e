/*
 * Wraps a LYTZPushMessageBody that holds a content string, and makes it Parcelable. getText
 * returns that content. The content is the one value written to a Parcel and read back into the
 * String constructor of the wrapped type.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTPushMessageBody extends LYTMessageBody implements Parcelable {
    public LYTPushMessageBody(String content) {
        lytObject = new LYTZPushMessageBody(content);
    }
    /**
     * Adopts the given wrapped body by reference.
     */
    public LYTPushMessageBody(LYTZPushMessageBody lytPushMessageBody){
        this.lytObject =lytPushMessageBody;
    }

    public String getText(){
        return ((LYTZPushMessageBody)lytObject).getContent();
    }

    /**
     * Writes a single string, which the Parcel constructor below reads back.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZPushMessageBody)lytObject).getContent());
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the wrapped body from the content string.
     */
    protected LYTPushMessageBody(Parcel in) {
        lytObject = new LYTZPushMessageBody(in.readString());
    }

    public static final Creator<LYTPushMessageBody> CREATOR = new Creator<LYTPushMessageBody>() {
        @Override public LYTPushMessageBody createFromParcel(Parcel source) {
            return new LYTPushMessageBody(source);
        }

        @Override public LYTPushMessageBody[] newArray(int size) {
            return new LYTPushMessageBody[size];
        }
    };
}
