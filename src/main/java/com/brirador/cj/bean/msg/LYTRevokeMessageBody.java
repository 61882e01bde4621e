/*
 * Wraps a LYTZRevokeMessageBody that holds the id of a message, so that a revoke request can be
 * sent through an Android Parcel. That id is the only value written to the Parcel and read back.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTRevokeMessageBody extends LYTMessageBody implements Parcelable{
   public LYTRevokeMessageBody(String messageId){
       lytObject=new LYTZRevokeMessageBody(messageId);
   }
    /**
     * Adopts the given wrapped body by reference.
     */
    public LYTRevokeMessageBody(LYTZRevokeMessageBody lytRevokeMessageBody){
        this.lytObject =lytRevokeMessageBody;
    }

    public String getMessageId(){
        return ((LYTZRevokeMessageBody)lytObject).getMessageId();
    }

    /**
     * Writes the message id as the single string in the parceled form.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZRevokeMessageBody)lytObject).getMessageId());
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the wrapped body from the message id that writeToParcel wrote.
     */
    protected LYTRevokeMessageBody(Parcel in) {
        lytObject =new LYTZRevokeMessageBody(in.readString());
    }

    public static final Creator<LYTRevokeMessageBody> CREATOR = new Creator<LYTRevokeMessageBody>() {
        @Override public LYTRevokeMessageBody createFromParcel(Parcel source) {
            return new LYTRevokeMessageBody(source);
        }

        @Override public LYTRevokeMessageBody[] newArray(int size) {
            return new LYTRevokeMessageBody[size];
        }
    };
}
