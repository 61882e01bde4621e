/*
 * Adapts an image wire body to the wrapper type and to Android's Parcelable, so it can travel in a
 * Parcel. Only the display name and the local path cross the Parcel, and the Parcel constructor
 * reads them back in that same order through the wrapped body.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps a LYTZImageMessageBody.
 */
public class LYTImageMessageBody extends LYTFileMessageBody implements Parcelable {

    public LYTImageMessageBody(LYTZImageMessageBody lytZImageMessageBody) {
        super(lytZImageMessageBody);
    }

    /**
     * Reads display name and local path in the order writeToParcel writes them.
     */
    protected LYTImageMessageBody(Parcel in) {
        // The casts below need lytObject to hold a LYTZImageMessageBody once this super call
        // returns.
        super("", 1);
        ((LYTZImageMessageBody) lytObject).setDisplayName(in.readString());
        ((LYTZImageMessageBody) lytObject).setLocalPath(in.readString());
    }

    public void setSize(int width, int height) {
        ((LYTZImageMessageBody) lytObject).setSize(width, height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZImageMessageBody) lytObject).getDisplayName());
        // getLocalUrl reads the same field that setLocalPath fills on the reading side, so the
        // path survives the round trip.
        dest.writeString(((LYTZImageMessageBody) lytObject).getLocalUrl());
    }

    public static final Creator<LYTImageMessageBody> CREATOR = new Creator<LYTImageMessageBody>() {
        @Override
        public LYTImageMessageBody createFromParcel(Parcel in) {
            return new LYTImageMessageBody(in);
        }

        @Override
        public LYTImageMessageBody[] newArray(int size) {
            return new LYTImageMessageBody[size];
        }
    };
}
