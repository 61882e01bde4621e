/*
 * Wraps a LYTDVotingMessageBody in the inherited lytObject field and exposes the vote's details by
 * casting lytObject back on each call and forwarding to the wrapped getter. It takes part in
 * Android's Parcelable contract through CREATOR and the protected Parcel constructor, while
 * writeToParcel puts no values into the parcel.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LYTDeleteVotingMessageBody extends LYTMessageBody implements Parcelable {

    /**
     * The argument is this object's only state; every getter below casts lytObject to
     * LYTDVotingMessageBody.
     */
    public LYTDeleteVotingMessageBody(LYTDVotingMessageBody object) {
        lytObject = object;
    }


    protected LYTDeleteVotingMessageBody(Parcel in) {

    }

    public static final Creator<LYTDeleteVotingMessageBody> CREATOR = new Creator<LYTDeleteVotingMessageBody>() {
        @Override
        public LYTDeleteVotingMessageBody createFromParcel(Parcel in) {
            return new LYTDeleteVotingMessageBody(in);
        }

        @Override
        public LYTDeleteVotingMessageBody[] newArray(int size) {
            return new LYTDeleteVotingMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
    public String getCreatedBy() {
        return ((LYTDVotingMessageBody)lytObject).getCreatedBy();
    }

    public String getCreatedDate() { return ((LYTDVotingMessageBody)lytObject).getCreatedDate(); }

    public String getExpiryTime() { return ((LYTDVotingMessageBody)lytObject).getExpiryTime(); }

    public String getGroupId() { return ((LYTDVotingMessageBody)lytObject).getGroupId(); }

    /**
     * Id, choice limit and voter count are boxed Integer, so they may be null; unboxing such a
     * value into an int throws NullPointerException.
     */
    public Integer getId() { return ((LYTDVotingMessageBody)lytObject).getId(); }

    public Integer getMaxChoiceNumber() { return ((LYTDVotingMessageBody)lytObject).getMaxChoiceNumber(); }

    public boolean isSecret() { return ((LYTDVotingMessageBody)lytObject).isSecret(); }

    public String getTitle() { return ((LYTDVotingMessageBody)lytObject).getTitle(); }

    public boolean isVoted() { return ((LYTDVotingMessageBody)lytObject).isVoted(); }

    public Integer getVoters() { return ((LYTDVotingMessageBody)lytObject).getVoters(); }

    /**
     * The list is handed through as returned by the wrapped body, with no copy made in this
     * method.
     */
    public List<LYTDVotingMessageBody.OptionsBean> getOptions() { return ((LYTDVotingMessageBody)lytObject).getOptions(); }

}
