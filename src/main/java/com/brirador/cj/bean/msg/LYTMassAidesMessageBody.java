/*
 * Wraps a LYTZMassAidesMessageBody and exposes its text. writeToParcel writes the text as one
 * string. The Parcel constructor does not read that string itself. Instead it hands the whole
 * Parcel to the Parcel constructor of the wrapped type, and that constructor has to read what was
 * written here.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTMassAidesMessageBody extends LYTMessageBody implements Parcelable {
  public LYTMassAidesMessageBody(String content) {
    lytObject = new LYTZMassAidesMessageBody(content);
  }
  /**
   * Adopts the given wrapped body by reference.
   */
  public LYTMassAidesMessageBody(LYTZMassAidesMessageBody lytMassAidesMessageBody){
      this.lytObject = lytMassAidesMessageBody;
  }

  public String getText(){
     return ((LYTZMassAidesMessageBody)lytObject).getText();
  }

    /**
     * This single string is the entire parceled form.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZMassAidesMessageBody)lytObject).getText());
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Leaves reading to the wrapped type. It passes the Parcel itself instead of an extracted
     * string.
     */
    protected LYTMassAidesMessageBody(Parcel in) {
        lytObject =new LYTZMassAidesMessageBody(in);
    }

    public static final Creator<LYTMassAidesMessageBody> CREATOR = new Creator<LYTMassAidesMessageBody>() {
        @Override public LYTMassAidesMessageBody createFromParcel(Parcel source) {
            return new LYTMassAidesMessageBody(source);
        }

        @Override public LYTMassAidesMessageBody[] newArray(int size) {
            return new LYTMassAidesMessageBody[size];
        }
    };
}
