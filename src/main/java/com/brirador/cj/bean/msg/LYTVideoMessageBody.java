package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps a LYTZVideoMessageBody.
 */
public class LYTVideoMessageBody extends LYTMessageBody implements Parcelable {

    public LYTVideoMessageBody(LYTZVideoMessageBody lytZVideoMessageBody) {
        this.lytObject = lytZVideoMessageBody;
    }

    /**
     * Reads nothing, as writeToParcel writes nothing.
     */
    protected LYTVideoMessageBody(Parcel in) {
        lytObject = new LYTZVideoMessageBody();
    }

    public String getRoomId() {
        return ((LYTZVideoMessageBody) lytObject).getRoomId();
    }

    public int getRoomStatus() {
        return ((LYTZVideoMessageBody) lytObject).getRoomStatus();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<LYTVideoMessageBody> CREATOR = new Creator<LYTVideoMessageBody>() {
        @Override
        public LYTVideoMessageBody createFromParcel(Parcel in) {
            return new LYTVideoMessageBody(in);
        }

        @Override
        public LYTVideoMessageBody[] newArray(int size) {
            return new LYTVideoMessageBody[size];
        }
    };
}
