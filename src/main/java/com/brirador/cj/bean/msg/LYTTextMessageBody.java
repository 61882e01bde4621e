/*
 * Wraps a LYTZTextMessageBody that holds a text string, and makes it Parcelable. One constructor
 * builds a new wrapped body from a string and the other adopts an existing one. The text is the
 * only value written to and read from a Parcel.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTTextMessageBody extends LYTMessageBody implements Parcelable {
  public LYTTextMessageBody(String content) {
    lytObject = new LYTZTextMessageBody(content);
  }
  /**
   * Adopts the given wrapped body by reference.
   */
  public LYTTextMessageBody(LYTZTextMessageBody lytTextMessageBody){
      this.lytObject = lytTextMessageBody;
  }

  public String getText(){
     return ((LYTZTextMessageBody)lytObject).getText();
  }

    /**
     * Writes one string, which the Parcel constructor below reads back.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZTextMessageBody)lytObject).getText());
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the wrapped body from the stored text.
     */
    protected LYTTextMessageBody(Parcel in) {
        lytObject =new LYTZTextMessageBody(in.readString());
    }

    public static final Creator<LYTTextMessageBody> CREATOR = new Creator<LYTTextMessageBody>() {
        @Override public LYTTextMessageBody createFromParcel(Parcel source) {
            return new LYTTextMessageBody(source);
        }

        @Override public LYTTextMessageBody[] newArray(int size) {
            return new LYTTextMessageBody[size];
        }
    };
}
