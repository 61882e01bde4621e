package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable wrapper of a LYTZNotificationBody.
 */
public class LYTNotificationBody extends LYTMessageBody implements Parcelable {
      public LYTNotificationBody(LYTZNotificationBody lytZNotificationBody){
          lytObject = lytZNotificationBody;
      }
      /**
       * Builds lytObject from the first string read from the parcel.
       */
      public LYTNotificationBody(Parcel parcel){
          lytObject = new LYTZTextMessageBody(parcel.readString());
      }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order is attach, content, createBy, createId, hasAttach, notificationId, targetId,
     * title and updateBy as strings, then createTime and updateTime as longs, then readState as an
     * int. Any reader must follow this sequence.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
          parcel.writeString(((LYTZNotificationBody)lytObject).getAttach());
        parcel.writeString(((LYTZNotificationBody)lytObject).getContent());
        parcel.writeString(((LYTZNotificationBody)lytObject).getCreateBy());
        parcel.writeString(((LYTZNotificationBody)lytObject).getCreateId());
        parcel.writeString(((LYTZNotificationBody)lytObject).getHasAttach());
        parcel.writeString(((LYTZNotificationBody)lytObject).getNotificationId());
        parcel.writeString(((LYTZNotificationBody)lytObject).getTargetId());
        parcel.writeString(((LYTZNotificationBody)lytObject).getTitle());
        parcel.writeString(((LYTZNotificationBody)lytObject).getUpdateBy());
        parcel.writeLong(((LYTZNotificationBody)lytObject).getCreateTime());
        parcel.writeLong(((LYTZNotificationBody)lytObject).getUpdateTime());
        parcel.writeInt(((LYTZNotificationBody)lytObject).getReadState());

    }

    public static final Creator<LYTNotificationBody> CREATOR = new Creator<LYTNotificationBody>() {
        @Override
        public LYTNotificationBody createFromParcel(Parcel in) {
            return new LYTNotificationBody(in);
        }

        @Override
        public LYTNotificationBody[] newArray(int size) {
            return new LYTNotificationBody[size];
        }
    };
}
