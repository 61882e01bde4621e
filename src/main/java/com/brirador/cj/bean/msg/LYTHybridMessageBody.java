/*
 * Parcelable message body with no state of its own and no public constructor: instances come from
 * CREATOR, whose createFromParcel calls the protected Parcel constructor. That constructor reads
 * nothing and writeToParcel writes nothing, so the parcel form is empty in both directions.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTHybridMessageBody extends LYTMessageBody implements Parcelable {

    protected LYTHybridMessageBody(Parcel in) {
    }

    public static final Creator<LYTHybridMessageBody> CREATOR = new Creator<LYTHybridMessageBody>() {
        @Override
        public LYTHybridMessageBody createFromParcel(Parcel in) {
            return new LYTHybridMessageBody(in);
        }

        @Override
        public LYTHybridMessageBody[] newArray(int size) {
            return new LYTHybridMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
