/*
 * Wraps a LYTZLawyerNoticeMessageBody so that a lawyer notice can be sent through an Android
 * Parcel. The content string is the single value written and read back. The constructor that takes
 * a string builds a fresh wrapped body, and the other constructor adopts an existing one.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTLawyerNoticeMessageBody extends LYTMessageBody implements Parcelable {
  public LYTLawyerNoticeMessageBody(String comment) {
      lytObject = new LYTZLawyerNoticeMessageBody(comment);
  }

  public String getContent() {
      return ((LYTZLawyerNoticeMessageBody) lytObject).getContent();
  }

  /**
   * Adopts the given wrapped body by reference.
   */
  public LYTLawyerNoticeMessageBody(LYTZLawyerNoticeMessageBody lytLawyerNoticeMessageBody) {
      this.lytObject = lytLawyerNoticeMessageBody;
  }

    /**
     * The content is the only field written. It must stay the first and only read in the Parcel
     * constructor.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZLawyerNoticeMessageBody)lytObject).getContent());
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Recreates the wrapped body from the single string that writeToParcel wrote.
     */
    protected LYTLawyerNoticeMessageBody(Parcel in) {
       lytObject = new LYTZLawyerNoticeMessageBody(in.readString());
    }

    public static final Creator<LYTLawyerNoticeMessageBody> CREATOR = new Creator<LYTLawyerNoticeMessageBody>() {
        @Override public LYTLawyerNoticeMessageBody createFromParcel(Parcel source) {
            return new LYTLawyerNoticeMessageBody(source);
        }

        @Override public LYTLawyerNoticeMessageBody[] newArray(int size) {
            return new LYTLawyerNoticeMessageBody[size];
        }
    };
}
