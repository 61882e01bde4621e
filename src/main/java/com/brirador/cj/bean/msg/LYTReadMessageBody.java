/*
 * Wraps a LYTZReadMessageBody that holds a read index and a message id, and exposes both through
 * getters. writeToParcel writes only the read index, as a long. The CREATOR recreates instances
 * through the public Parcel constructor.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTReadMessageBody extends LYTMessageBody implements Parcelable {
    public LYTReadMessageBody(Parcel parcel){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the read index alone. The message id is not included in the parceled form.
        parcel.writeLong(((LYTZReadMessageBody)lytObject).getReadIndex());
    }
    /**
     * Builds a new wrapped body from the given read index and message id.
     */
    public LYTReadMessageBody(long readIndex,String messageId) {
        lytObject = new LYTZReadMessageBody(readIndex,messageId);
    }

    public LYTReadMessageBody(LYTZReadMessageBody lytReadMessageBody){
        this.lytObject =lytReadMessageBody;
    }
    public String getMessageId(){
        return ((LYTZReadMessageBody)lytObject).getMessageId();
    }

    public long getReadIndex(){
        return ((LYTZReadMessageBody)lytObject).getReadIndex();
    }


    /**
     * Calls the public Parcel constructor for each object that is unparcelled.
     */
    public static final Creator<LYTReadMessageBody> CREATOR = new Creator<LYTReadMessageBody>() {
        @Override
        public LYTReadMessageBody createFromParcel(Parcel in) {
            return new LYTReadMessageBody(in);
        }

        @Override
        public LYTReadMessageBody[] newArray(int size) {
            return new LYTReadMessageBody[size];
        }
    };
}
