/*
 * Parcelable wrapper for a custom message whose content and type string are kept in an
 * LYTZCustomMessageBody in the inherited lytObject field. Content is accepted as any Object but
 * read back as a String, and the parcel form is two strings in a fixed order.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTCustomMessageBody extends LYTMessageBody implements Parcelable {
    protected LYTCustomMessageBody(Parcel in) {
        // Reads the content first and the message type second, the order that writeToParcel uses.
        lytObject = new LYTZCustomMessageBody(in.readString(), in.readString());
    }

    public LYTCustomMessageBody(Object content,String customType) {
        lytObject = new LYTZCustomMessageBody(content,customType);
    }

    /**
     * Leaves the type to the wrapped body's single-argument constructor; setMessageType can assign
     * it afterwards.
     */
    public LYTCustomMessageBody(Object content) {
        lytObject = new LYTZCustomMessageBody(content);
    }

    public void setMessageType(String messageType) {
        ((LYTZCustomMessageBody)lytObject).setMessageType(messageType);
    }



    public LYTCustomMessageBody(LYTZCustomMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    public String getContent() {
        // The wrapped body's getter is named getContext; it supplies the content string.
        return ((LYTZCustomMessageBody)lytObject).getContext();
    }

    public String getMessageType() {
        return ((LYTZCustomMessageBody)lytObject).getMessageType();
    }
    public static final Creator<LYTCustomMessageBody> CREATOR = new Creator<LYTCustomMessageBody>() {
        @Override
        public LYTCustomMessageBody createFromParcel(Parcel in) {
            return new LYTCustomMessageBody(in);
        }

        @Override
        public LYTCustomMessageBody[] newArray(int size) {
            return new LYTCustomMessageBody[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The content and the message type are written to the Parcel.
        dest.writeString(((LYTZCustomMessageBody)lytObject).getContext());
        dest.writeString(((LYTZCustomMessageBody)lytObject).getMessageType());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
