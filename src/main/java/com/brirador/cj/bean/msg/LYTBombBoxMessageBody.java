/*
 * Parcelable wrapper that keeps its text inside an LYTZBombBoxMessageBody stored in the inherited
 * lytObject field; the whole parcel form is that single string.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTBombBoxMessageBody extends LYTMessageBody implements Parcelable {

    protected LYTBombBoxMessageBody(Parcel in) {
        // This reads the one string that writeToParcel writes, so adding a field means changing
        // both methods in the same order.
        lytObject = new LYTZBombBoxMessageBody(in.readString());
    }

    public LYTBombBoxMessageBody(String content) {
        lytObject = new LYTZBombBoxMessageBody(content);
    }

    public LYTBombBoxMessageBody(LYTZBombBoxMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    public String getText() {
        // Delegates to the wrapped body; the cast fails if lytObject holds another type.
        return ((LYTZBombBoxMessageBody)lytObject).getText();
    }

    public static final Creator<LYTBombBoxMessageBody> CREATOR = new Creator<LYTBombBoxMessageBody>() {
        @Override
        public LYTBombBoxMessageBody createFromParcel(Parcel in) {
            return new LYTBombBoxMessageBody(in);
        }

        @Override
        public LYTBombBoxMessageBody[] newArray(int size) {
            return new LYTBombBoxMessageBody[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZBombBoxMessageBody)lytObject).getText());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
