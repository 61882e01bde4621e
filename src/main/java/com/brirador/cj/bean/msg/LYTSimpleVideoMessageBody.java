package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps a LYTZSimpleVideoMessageBody.
 */
public class LYTSimpleVideoMessageBody extends LYTMessageBody implements Parcelable {

    public LYTSimpleVideoMessageBody(LYTZSimpleVideoMessageBody lytZSimpleVideoMessageBody) {
        this.lytObject = lytZSimpleVideoMessageBody;
    }

    protected LYTSimpleVideoMessageBody(Parcel in) {
        lytObject = new LYTZSimpleVideoMessageBody();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<LYTSimpleVideoMessageBody> CREATOR = new Creator<LYTSimpleVideoMessageBody>() {
        @Override
        public LYTSimpleVideoMessageBody createFromParcel(Parcel in) {
            return new LYTSimpleVideoMessageBody(in);
        }

        @Override
        public LYTSimpleVideoMessageBody[] newArray(int size) {
            return new LYTSimpleVideoMessageBody[size];
        }
    };
}
