/*
 * Parcelable wrapper around an LYTZCompoundMessageBody that holds a list of LYTCompoundMessageInfo
 * entries in the inherited lytObject field; getInfoList exposes the list, and writeList writes it
 * out when the body is parceled.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LYTCompoundMessageBody extends LYTMessageBody implements Parcelable {

    protected LYTCompoundMessageBody(Parcel in) {
    }

    /**
     * The constructor is protected, so only subclasses and this package can wrap an existing body
     * directly.
     */
    protected LYTCompoundMessageBody(LYTZCompoundMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    public LYTCompoundMessageBody(List<LYTCompoundMessageInfo> infoList) {
        lytObject = new LYTZCompoundMessageBody(infoList);
    }

    public static final Creator<LYTCompoundMessageBody> CREATOR = new Creator<LYTCompoundMessageBody>() {
        @Override
        public LYTCompoundMessageBody createFromParcel(Parcel in) {
            return new LYTCompoundMessageBody(in);
        }

        @Override
        public LYTCompoundMessageBody[] newArray(int size) {
            return new LYTCompoundMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(((LYTZCompoundMessageBody)lytObject).getInfoList());
    }

    public List<LYTCompoundMessageInfo> getInfoList() {

        // Casts lytObject, so any other wrapped type throws ClassCastException.
        return ((LYTZCompoundMessageBody)lytObject).getInfoList();
    }
}
