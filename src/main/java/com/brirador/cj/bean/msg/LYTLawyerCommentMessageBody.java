/*
 * Wraps a LYTZLawyerCommentMessageBody so that a lawyer comment message can be passed through an
 * Android Parcel. The text is the only value written by writeToParcel and the only value read back
 * by the Parcel constructor. The two sides therefore have to stay in step.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTLawyerCommentMessageBody extends LYTMessageBody implements Parcelable {
  public LYTLawyerCommentMessageBody(String comment) {
      lytObject = new LYTZLawyerCommentMessageBody(comment);
  }

  public String getText(){
      return ((LYTZLawyerCommentMessageBody)lytObject).getText();
  }
  /**
   * Keeps the given object as the wrapped body. It stores a reference and does not copy it.
   */
  public LYTLawyerCommentMessageBody(LYTZLawyerCommentMessageBody lytAttentionLawyerMessageBody){
      this.lytObject = lytAttentionLawyerMessageBody;
  }
    /**
     * Writes one string. The Parcel constructor below reads exactly one string back.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZLawyerCommentMessageBody)lytObject).getText());
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the wrapped body through its String constructor, using the text that writeToParcel
     * stored.
     */
    protected LYTLawyerCommentMessageBody(Parcel in) {
        lytObject =new LYTZLawyerCommentMessageBody(in.readString());
    }

    /**
     * The Android framework uses this to recreate instances and typed arrays when it unparcels.
     */
    public static final Creator<LYTLawyerCommentMessageBody> CREATOR = new Creator<LYTLawyerCommentMessageBody>() {
        @Override public LYTLawyerCommentMessageBody createFromParcel(Parcel source) {
            return new LYTLawyerCommentMessageBody(source);
        }

        @Override public LYTLawyerCommentMessageBody[] newArray(int size) {
            return new LYTLawyerCommentMessageBody[size];
        }
    };
}
