/*
 * Wraps a LYTZOwnMessageBody that holds a payload object and a message type string. Callers can
 * read the type, change it, or read the content through getContext of the wrapped body. Only the
 * message type is written to a Parcel. The Parcel constructor passes that single string to the
 * one-argument constructor of the wrapped type.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTOwnMessageBody extends LYTMessageBody implements Parcelable {
    public String getMessageType() {
        return ( (LYTZOwnMessageBody)(lytObject)).getMessageType();
    }

    /**
     * Changes the type on the wrapped body in place. Any other holder of that same body sees the
     * change.
     */
    public void setMessageType(String messageType) {
        ((LYTZOwnMessageBody)lytObject).setMessageType(messageType);
    }

    /**
     * The payload is typed as Object and is passed straight through to the wrapped body together
     * with the type.
     */
    public LYTOwnMessageBody(Object attention,String type) {
        lytObject = new LYTZOwnMessageBody(attention,type);
    }
    public LYTOwnMessageBody(Object attention) {
        lytObject = new LYTZOwnMessageBody(attention);
    }

    public LYTOwnMessageBody(LYTZOwnMessageBody myMessageBody){
        this.lytObject =myMessageBody;
    }
    /**
     * Returns getContext of the wrapped body.
     */
    public String getContent(){
        return ((LYTZOwnMessageBody)lytObject).getContext();
    }

    /**
     * Writes the message type alone. The payload object is not part of the parceled form.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZOwnMessageBody)lytObject).getMessageType());
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the wrapped body from the type string read back from the Parcel.
     */
    protected LYTOwnMessageBody(Parcel in) {
        lytObject = new LYTZOwnMessageBody(in.readString());
    }

    public static final Creator<LYTOwnMessageBody> CREATOR = new Creator<LYTOwnMessageBody>() {
        @Override public LYTOwnMessageBody createFromParcel(Parcel source) {
            return new LYTOwnMessageBody(source);
        }

        @Override public LYTOwnMessageBody[] newArray(int size) {
            return new LYTOwnMessageBody[size];
        }
    };
}
