/*
 * Exposes a voice message body held in the inherited lytObject, which every accessor casts to
 * LYTZVoiceMessageBody, and lets it be passed as an Android Parcelable. writeToParcel writes the
 * display name, the local location string and the duration in that order. The Parcel constructor
 * reads two strings and then an int in the same order, so the two methods must change together.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class LYTVoiceMessageBody extends LYTFileMessageBody implements Parcelable {

    private int duration;
    private String audioUrl;

    public LYTVoiceMessageBody(String displayName) {
        super(displayName);
    }

    /**
     * Used by CREATOR. The reads mirror writeToParcel exactly: display name, then local path, then
     * duration. Reordering either side shifts every value.
     */
    public LYTVoiceMessageBody(Parcel in) {
        super("", 4);
        ((LYTZVoiceMessageBody) lytObject).setDisplayName(in.readString());
        ((LYTZVoiceMessageBody) lytObject).setLocalPath(in.readString());
        ((LYTZVoiceMessageBody) lytObject).setDuration(in.readInt());
    }

    /**
     * Passes the file's absolute path and the same type code as the Parcel constructor to the
     * superclass, then stores the duration on the wrapped body.
     */
    public LYTVoiceMessageBody(File file, int duration) {
        super(file.getAbsolutePath(), 4);
        ((LYTZVoiceMessageBody) lytObject).setDuration(duration);
    }

    public LYTVoiceMessageBody(LYTZVoiceMessageBody lytZVoiceMessageBody) {
        super(lytZVoiceMessageBody);
    }


    public int getDuration() {
        return ((LYTZVoiceMessageBody) lytObject).getDuration();
    }

    public String getAudioUrl() {
        return ((LYTZVoiceMessageBody) lytObject).getAudioUrl();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZVoiceMessageBody) lytObject).getDisplayName());
        dest.writeString(((LYTZVoiceMessageBody) lytObject).getLocalUrl());
        dest.writeInt(((LYTZVoiceMessageBody) lytObject).getDuration());
    }

    public static final Creator<LYTVoiceMessageBody> CREATOR = new Creator<LYTVoiceMessageBody>() {
        @Override
        public LYTVoiceMessageBody createFromParcel(Parcel in) {
            return new LYTVoiceMessageBody(in);
        }

        @Override
        public LYTVoiceMessageBody[] newArray(int size) {
            return new LYTVoiceMessageBody[size];
        }
    };
}
