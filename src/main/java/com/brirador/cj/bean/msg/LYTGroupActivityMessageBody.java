/*
 * Gives a LYTZGroupActivityMessageBody, held in the inherited lytObject field, a Parcelable form
 * and a set of read-only accessors. Construction stores the wrapped object, and each accessor and
 * writeToParcel casts lytObject to LYTZGroupActivityMessageBody and forwards to the same-named
 * getter, so this class adds no state. Android rebuilds instances through CREATOR, which calls the
 * protected Parcel constructor.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTGroupActivityMessageBody extends LYTMessageBody implements Parcelable {

    /**
     * The wrapped body is kept by reference, so later changes to it show up through this wrapper's
     * getters.
     */
    public LYTGroupActivityMessageBody(LYTZGroupActivityMessageBody object) {
        lytObject = object;
    }

    protected LYTGroupActivityMessageBody(Parcel in) {

    }

    /**
     * Has to remain a public static field named CREATOR, because Android looks it up by that name
     * when unparceling; newArray only sizes an empty array.
     */
    public static final Creator<LYTGroupActivityMessageBody> CREATOR = new Creator<LYTGroupActivityMessageBody>() {
        @Override
        public LYTGroupActivityMessageBody createFromParcel(Parcel in) {
            return new LYTGroupActivityMessageBody(in);
        }

        @Override
        public LYTGroupActivityMessageBody[] newArray(int size) {
            return new LYTGroupActivityMessageBody[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is positional: long activity id, int activity status, seven strings from address
     * to group id, int remind flag, float latitude, float longitude, string picture, int remind
     * time, string start time, int status, then theme, update time and user id as strings,
     * nineteen values in all. A reader must take the same types in this order, since one misplaced
     * read shifts every value after it. isVoteFlag has no slot here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(((LYTZGroupActivityMessageBody)lytObject).getActivityId());
        dest.writeInt(((LYTZGroupActivityMessageBody)lytObject).getActivityStatus());
        dest.writeString(((LYTZGroupActivityMessageBody)lytObject).getAddress());
        dest.writeString(((LYTZGroupActivityMessageBody)lytObject).getAppKey());
        dest.writeString(((LYTZGroupActivityMessageBody)lytObject).getCompanyCode());
        dest.writeString(((LYTZGroupActivityMessageBody)lytObject).getCreateTime());
        dest.writeString(((LYTZGroupActivityMessageBody)lytObject).getDescription());
        dest.writeString(((LYTZGroupActivityMessageBody)lytObject).getEndTime());
        dest.writeString(((LYTZGroupActivityMessageBody)lytObject).getGroupId());
        dest.writeInt(((LYTZGroupActivityMessageBody)lytObject).getIsRemind());
        dest.writeFloat(((LYTZGroupActivityMessageBody)lytObject).getLatitude());
        dest.writeFloat(((LYTZGroupActivityMessageBody)lytObject).getLongitude());
        dest.writeString(((LYTZGroupActivityMessageBody)lytObject).getPicture());
        dest.writeInt(((LYTZGroupActivityMessageBody)lytObject).getRemindTime());
        dest.writeString(((LYTZGroupActivityMessageBody)lytObject).getStartTime());
        dest.writeInt(((LYTZGroupActivityMessageBody)lytObject).getStatus());
        dest.writeString(((LYTZGroupActivityMessageBody)lytObject).getTheme());
        dest.writeString(((LYTZGroupActivityMessageBody)lytObject).getUpdateTime());
        dest.writeString(((LYTZGroupActivityMessageBody)lytObject).getUserId());
    }

    /**
     * Each accessor re-casts lytObject and relies on it still being a
     * LYTZGroupActivityMessageBody; otherwise the first call fails with ClassCastException.
     */
    public long getActivityId() {
        return ((LYTZGroupActivityMessageBody)lytObject).getActivityId();
    }

    public int getActivityStatus() {
        return ((LYTZGroupActivityMessageBody)lytObject).getActivityStatus();
    }

    public String getAddress() {
        return ((LYTZGroupActivityMessageBody)lytObject).getAddress();
    }

    public String getAppKey() {
        return ((LYTZGroupActivityMessageBody)lytObject).getAppKey();
    }

    public String getCompanyCode() {
        return ((LYTZGroupActivityMessageBody)lytObject).getCompanyCode();
    }

    public String getCreateTime() {
        return ((LYTZGroupActivityMessageBody)lytObject).getCreateTime();
    }

    public String getDescription() {
        return ((LYTZGroupActivityMessageBody)lytObject).getDescription();
    }

    public String getEndTime() {
        return ((LYTZGroupActivityMessageBody)lytObject).getEndTime();
    }

    public String getGroupId() {
        return ((LYTZGroupActivityMessageBody)lytObject).getGroupId();
    }

    public int getIsRemind() {
        return ((LYTZGroupActivityMessageBody)lytObject).getIsRemind();
    }

    /**
     * Coordinates are floats here and in the parcel layout.
     */
    public float getLatitude() {
        return ((LYTZGroupActivityMessageBody)lytObject).getLatitude();
    }

    public float getLongitude() {
        return ((LYTZGroupActivityMessageBody)lytObject).getLongitude();
    }

    public String getPicture() {
        return ((LYTZGroupActivityMessageBody)lytObject).getPicture();
    }

    public int getRemindTime() {
        return ((LYTZGroupActivityMessageBody)lytObject).getRemindTime();
    }

    public String getStartTime() {
        return ((LYTZGroupActivityMessageBody)lytObject).getStartTime();
    }

    public int getStatus() {
        return ((LYTZGroupActivityMessageBody)lytObject).getStatus();
    }

    public String getTheme() {
        return ((LYTZGroupActivityMessageBody)lytObject).getTheme();
    }

    public String getUpdateTime() {
        return ((LYTZGroupActivityMessageBody)lytObject).getUpdateTime();
    }

    public String getUserId() {
        return ((LYTZGroupActivityMessageBody)lytObject).getUserId();
    }

    public boolean isVoteFlag() {
        return ((LYTZGroupActivityMessageBody)lytObject).isVoteFlag();
    }

}
