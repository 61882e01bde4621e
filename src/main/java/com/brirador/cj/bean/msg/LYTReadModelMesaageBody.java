/*
 * Wraps a LYTZReadModelMesaageBody whose only exposed value is a message type string. getText
 * returns that type. The type is the single string written to a Parcel and passed back to the
 * String constructor of the wrapped type on restore.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTReadModelMesaageBody extends LYTMessageBody implements Parcelable {

  public LYTReadModelMesaageBody(String type){
      lytObject = new LYTZReadModelMesaageBody(type);
  }
  /**
   * Adopts the given wrapped body by reference.
   */
  public LYTReadModelMesaageBody(LYTZReadModelMesaageBody readModelMesaageBody){
      this.lytObject =readModelMesaageBody;
  }
  public String getText(){
      return ((LYTZReadModelMesaageBody)lytObject).getMessageType();
  }

    /**
     * Writes one string, which the Parcel constructor below reads back.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZReadModelMesaageBody)lytObject).getMessageType());
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the wrapped body from the stored type string.
     */
    protected LYTReadModelMesaageBody(Parcel in) {
        lytObject = new LYTZReadModelMesaageBody(in.readString());
    }

    public static final Creator<LYTReadModelMesaageBody> CREATOR = new Creator<LYTReadModelMesaageBody>() {
        @Override public LYTReadModelMesaageBody createFromParcel(Parcel source) {
            return new LYTReadModelMesaageBody(source);
        }

        @Override public LYTReadModelMesaageBody[] newArray(int size) {
            return new LYTReadModelMesaageBody[size];
        }
    };
}
