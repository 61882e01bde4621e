/*
 * Wraps a LYTDGroupActivityMessageBody in the inherited lytObject field and exposes its
 * group-activity data through Android's Parcelable contract. The public constructor stores the
 * wrapped object, and every getter and writeToParcel casts lytObject back to
 * LYTDGroupActivityMessageBody and forwards to the getter of the same name, so the class keeps no
 * fields of its own. Android rebuilds instances through CREATOR, which routes to the protected
 * Parcel constructor.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTDelateGroupActivityMessageBody extends LYTMessageBody implements Parcelable {

    /**
     * The argument becomes this object's only state, and its type is the one every later cast in
     * this class expects.
     */
    public LYTDelateGroupActivityMessageBody(LYTDGroupActivityMessageBody object) {
        lytObject = object;
    }

    protected LYTDelateGroupActivityMessageBody(Parcel in) {

    }

    /**
     * Android finds this field by name when unparceling, so it has to stay public, static and
     * named CREATOR; newArray only allocates an empty typed array of the requested size.
     */
    public static final Creator<LYTDelateGroupActivityMessageBody> CREATOR = new Creator<LYTDelateGroupActivityMessageBody>() {
        @Override
        public LYTDelateGroupActivityMessageBody createFromParcel(Parcel in) {
            return new LYTDelateGroupActivityMessageBody(in);
        }

        @Override
        public LYTDelateGroupActivityMessageBody[] newArray(int size) {
            return new LYTDelateGroupActivityMessageBody[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nineteen values in a fixed sequence: activity id as a long, activity status as an
     * int, seven strings from address through group id, the remind flag as an int, latitude and
     * longitude as floats, picture, remind time as an int, start time, status as an int, then
     * theme, update time and user id. A parcel carries no field names, so any reader has to take
     * the same types in the same order; inserting or reordering one write shifts every later
     * value. The value from isVoteFlag is not among them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(((LYTDGroupActivityMessageBody)lytObject).getActivityId());
        dest.writeInt(((LYTDGroupActivityMessageBody)lytObject).getActivityStatus());
        dest.writeString(((LYTDGroupActivityMessageBody)lytObject).getAddress());
        dest.writeString(((LYTDGroupActivityMessageBody)lytObject).getAppKey());
        dest.writeString(((LYTDGroupActivityMessageBody)lytObject).getCompanyCode());
        dest.writeString(((LYTDGroupActivityMessageBody)lytObject).getCreateTime());
        dest.writeString(((LYTDGroupActivityMessageBody)lytObject).getDescription());
        dest.writeString(((LYTDGroupActivityMessageBody)lytObject).getEndTime());
        dest.writeString(((LYTDGroupActivityMessageBody)lytObject).getGroupId());
        dest.writeInt(((LYTDGroupActivityMessageBody)lytObject).getIsRemind());
        dest.writeFloat(((LYTDGroupActivityMessageBody)lytObject).getLatitude());
        dest.writeFloat(((LYTDGroupActivityMessageBody)lytObject).getLongitude());
        dest.writeString(((LYTDGroupActivityMessageBody)lytObject).getPicture());
        dest.writeInt(((LYTDGroupActivityMessageBody)lytObject).getRemindTime());
        dest.writeString(((LYTDGroupActivityMessageBody)lytObject).getStartTime());
        dest.writeInt(((LYTDGroupActivityMessageBody)lytObject).getStatus());
        dest.writeString(((LYTDGroupActivityMessageBody)lytObject).getTheme());
        dest.writeString(((LYTDGroupActivityMessageBody)lytObject).getUpdateTime());
        dest.writeString(((LYTDGroupActivityMessageBody)lytObject).getUserId());
    }

    /**
     * Like every getter below, this casts lytObject on each call and relies on it still holding a
     * LYTDGroupActivityMessageBody; any other type throws ClassCastException.
     */
    public long getActivityId() {
        return ((LYTDGroupActivityMessageBody)lytObject).getActivityId();
    }

    public int getActivityStatus() {
        return ((LYTDGroupActivityMessageBody)lytObject).getActivityStatus();
    }

    public String getAddress() {
        return ((LYTDGroupActivityMessageBody)lytObject).getAddress();
    }

    public String getAppKey() {
        return ((LYTDGroupActivityMessageBody)lytObject).getAppKey();
    }

    public String getCompanyCode() {
        return ((LYTDGroupActivityMessageBody)lytObject).getCompanyCode();
    }

    public String getCreateTime() {
        return ((LYTDGroupActivityMessageBody)lytObject).getCreateTime();
    }

    public String getDescription() {
        return ((LYTDGroupActivityMessageBody)lytObject).getDescription();
    }

    public String getEndTime() {
        return ((LYTDGroupActivityMessageBody)lytObject).getEndTime();
    }

    public String getGroupId() {
        return ((LYTDGroupActivityMessageBody)lytObject).getGroupId();
    }

    public int getIsRemind() {
        return ((LYTDGroupActivityMessageBody)lytObject).getIsRemind();
    }

    /**
     * Latitude and longitude stay float here and in the parcel, not double.
     */
    public float getLatitude() {
        return ((LYTDGroupActivityMessageBody)lytObject).getLatitude();
    }

    public float getLongitude() {
        return ((LYTDGroupActivityMessageBody)lytObject).getLongitude();
    }

    public String getPicture() {
        return ((LYTDGroupActivityMessageBody)lytObject).getPicture();
    }

    public int getRemindTime() {
        return ((LYTDGroupActivityMessageBody)lytObject).getRemindTime();
    }

    public String getStartTime() {
        return ((LYTDGroupActivityMessageBody)lytObject).getStartTime();
    }

    public int getStatus() {
        return ((LYTDGroupActivityMessageBody)lytObject).getStatus();
    }

    public String getTheme() {
        return ((LYTDGroupActivityMessageBody)lytObject).getTheme();
    }

    public String getUpdateTime() {
        return ((LYTDGroupActivityMessageBody)lytObject).getUpdateTime();
    }

    public String getUserId() {
        return ((LYTDGroupActivityMessageBody)lytObject).getUserId();
    }

    public boolean isVoteFlag() {
        return ((LYTDGroupActivityMessageBody)lytObject).isVoteFlag();
    }

}
