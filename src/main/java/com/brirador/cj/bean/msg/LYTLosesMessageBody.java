/*
 * Wraps a LYTZLosesMessageBody and makes it Parcelable. A single text string is written to the
 * Parcel and read back. That string is passed to the String constructor of the wrapped type when
 * the object is restored.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTLosesMessageBody extends LYTMessageBody implements Parcelable {
  public LYTLosesMessageBody(String content) {
      lytObject = new LYTZLosesMessageBody(content);
  }

  public String getText(){
      return ((LYTZTextMessageBody)lytObject).getText();
  }

  /**
   * Adopts an existing wrapped body by reference.
   */
  public LYTLosesMessageBody(LYTZLosesMessageBody lytLosesMessageBody){
      this.lytObject = lytLosesMessageBody;
  }

    /**
     * Writes one string, which the Parcel constructor below reads back.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZLosesMessageBody)lytObject).getText());
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Restores the wrapped body from the one string that writeToParcel wrote.
     */
    protected LYTLosesMessageBody(Parcel in) {
        lytObject =new LYTZLosesMessageBody(in.readString());
    }

    public static final Creator<LYTLosesMessageBody> CREATOR = new Creator<LYTLosesMessageBody>() {
        @Override public LYTLosesMessageBody createFromParcel(Parcel source) {
            return new LYTLosesMessageBody(source);
        }

        @Override public LYTLosesMessageBody[] newArray(int size) {
            return new LYTLosesMessageBody[size];
        }
    };
}
