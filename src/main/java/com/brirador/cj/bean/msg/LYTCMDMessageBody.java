/*
 * Parcelable pass-through message body whose action and content live in an LYTZCMDMessageBody
 * stored in the inherited lytObject field; the parcel form is two strings, content followed by
 * action.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 透传消息
 */
public class LYTCMDMessageBody extends LYTMessageBody implements Parcelable {
    public LYTCMDMessageBody(String action, String content) {
        // The wrapped constructor takes content before action, the reverse of this constructor's
        // parameter order; the setter calls below then assign each value by name.
        lytObject = new LYTZCMDMessageBody(content, action);
        ((LYTZCMDMessageBody) lytObject).setAction(action);
        ((LYTZCMDMessageBody) lytObject).setContent(content);
    }

    protected LYTCMDMessageBody(Parcel in) {
        // read in the order writeToParcel writes: content, then action
        lytObject = new LYTZCMDMessageBody(in.readString(), in.readString());
    }

    /**
     * Wraps the given body by reference, with no copy made.
     */
    public LYTCMDMessageBody(LYTZCMDMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    public static final Creator<LYTCMDMessageBody> CREATOR = new Creator<LYTCMDMessageBody>() {
        @Override
        public LYTCMDMessageBody createFromParcel(Parcel in) {
            return new LYTCMDMessageBody(in);
        }

        @Override
        public LYTCMDMessageBody[] newArray(int size) {
            return new LYTCMDMessageBody[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZCMDMessageBody) lytObject).getContent());
        dest.writeString(((LYTZCMDMessageBody) lytObject).getAction());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
