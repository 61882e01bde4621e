/*
 * Exposes a group vote stored in a LYTZVotingMessageBody through a wrapper that keeps it in the
 * inherited lytObject field. Every getter and setter casts that field and forwards to it, so all
 * state lives in the wrapped object. Changes made through the setters are seen by anything else
 * holding the same object. The class also declares Parcelable, with a CREATOR that builds
 * instances through the Parcel constructor.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LYTVotingMessageBody extends LYTMessageBody implements Parcelable {

    protected LYTVotingMessageBody(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Stores the given object by reference, so the wrapper and its source share one set of fields.
     * If null is passed, every accessor throws NullPointerException on first use.
     */
    public LYTVotingMessageBody(LYTZVotingMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    public String getCreatedBy() {
        return ((LYTZVotingMessageBody) lytObject).getCreatedBy();

    }

    public String getCreatedDate() {
        return ((LYTZVotingMessageBody) lytObject).getCreatedDate();
    }

    public String getExpiryTime() {
        return ((LYTZVotingMessageBody) lytObject).getExpiryTime();
    }

    public String getGroupId() {
        return ((LYTZVotingMessageBody) lytObject).getGroupId();
    }

    /**
     * Returns a boxed Integer that is null when the wrapped field was never set. Unboxing it into
     * an int at the call site would then throw.
     */
    public Integer getId() {
        return ((LYTZVotingMessageBody) lytObject).getId();
    }

    public Integer getMaxChoiceNumber() {
        return ((LYTZVotingMessageBody) lytObject).getMaxChoiceNumber();
    }

    public boolean isSecret() {
        return ((LYTZVotingMessageBody) lytObject).isSecret();
    }

    public String getTitle() {
        return ((LYTZVotingMessageBody) lytObject).getTitle();
    }

    public boolean isVoted() {
        return ((LYTZVotingMessageBody) lytObject).isVoted();
    }

    public Integer getVoters() {
        return ((LYTZVotingMessageBody) lytObject).getVoters();
    }

    /**
     * Returns the wrapped list itself, so edits to it change the wrapped body as well.
     */
    public List<LYTZVotingMessageBody.OptionsBean> getOptions() {
        return ((LYTZVotingMessageBody) lytObject).getOptions();
    }
    public int getPage() {
        return ((LYTZVotingMessageBody) lytObject).getPage();
    }
    public int getSize() {
        return ((LYTZVotingMessageBody) lytObject).getSize();
    }
    public String getVotingId() {
        return ((LYTZVotingMessageBody) lytObject).getVotingId();
    }
    public String getUserId() {
        return ((LYTZVotingMessageBody) lytObject).getUserId();
    }
    public String getCreator_picture() {
        return ((LYTZVotingMessageBody) lytObject).getCreator_picture();
    }
    public String getCreator_name() {
        return ((LYTZVotingMessageBody) lytObject).getCreator_name();
    }
    /**
     * Forwards to the wrapped int field. A body that was never given a state reads 0, the int
     * default.
     */
    public int getVote_state() {
        return ((LYTZVotingMessageBody) lytObject).getVote_state();
    }
    public void setCreator_picture(String creator_picture) {
         ((LYTZVotingMessageBody) lytObject).setCreator_picture(creator_picture);
    }
    public void setCreator_name(String creator_name) {
        ((LYTZVotingMessageBody) lytObject).setCreator_name(creator_name);
    }
    public void setVote_state(int vote_state ) {
         ((LYTZVotingMessageBody) lytObject).setVote_state(vote_state);
    }
    /**
     * Reads a primitive long from the wrapped body, so it yields 0 when the value was never set.
     */
    public long getHeaderTime() {
        return  (((LYTZVotingMessageBody) lytObject).getHeaderTime());
    }
    /**
     * The conversion time is only stored and read back; nothing in this class derives it.
     */
    public String getConversionTime() {return  (((LYTZVotingMessageBody) lytObject).getConversionTime());}
    public void setConversionTime(String conversionTime) {  ((LYTZVotingMessageBody) lytObject).setConversionTime(conversionTime);}


    public static final Creator<LYTVotingMessageBody> CREATOR = new Creator<LYTVotingMessageBody>() {
        @Override
        public LYTVotingMessageBody createFromParcel(Parcel in) {
            return new LYTVotingMessageBody(in);
        }

        @Override
        public LYTVotingMessageBody[] newArray(int size) {
            return new LYTVotingMessageBody[size];
        }
    };
}
