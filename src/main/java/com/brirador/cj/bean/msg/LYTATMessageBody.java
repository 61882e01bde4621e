/*
 * Android Parcelable wrapper around an LYTZATMessageBody held in the inherited lytObject field,
 * exposing its list of LYTATMessageInfo entries. Parceling writes that list, and the Parcel
 * constructor reads it back into a fresh LYTZATMessageBody, so both sides must stay in step.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LYTATMessageBody extends LYTMessageBody implements Parcelable{

    public LYTATMessageBody() {
        lytObject = new LYTZATMessageBody();
    }

    public LYTATMessageBody(LYTZATMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    public LYTATMessageBody(List<LYTATMessageInfo> lytatMessageInfos) {
        lytObject = new LYTZATMessageBody(lytatMessageInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<LYTATMessageInfo> getLytatMessageInfos() {
        // This casts lytObject, so a body wrapping any other type throws ClassCastException here.
        return ((LYTZATMessageBody)lytObject).getLytatMessageInfos();
    }

    public static final Creator<LYTATMessageBody> CREATOR = new Creator<LYTATMessageBody>() {
        @Override
        public LYTATMessageBody createFromParcel(Parcel source) {
            return new LYTATMessageBody(source);
        }

        @Override
        public LYTATMessageBody[] newArray(int size) {
            return new LYTATMessageBody[size];
        }
    };

    public LYTATMessageBody(Parcel in) {
        List<LYTATMessageInfo> lytatMessageInfos = new ArrayList<>();
        // Elements are rebuilt with LYTATMessageInfo's class loader, from the list form that
        // writeList produces in writeToParcel.
        in.readList(lytatMessageInfos, LYTATMessageInfo.class.getClassLoader());
        lytObject = new LYTZATMessageBody(lytatMessageInfos);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(((LYTZATMessageBody)lytObject).getLytatMessageInfos());
    }
}
