/*
 * Carries a LYTZNotificationBody through an Android Parcel field by field. The body has nine
 * string fields (attach, content, creator, creator id, attach flag, notification id, target id,
 * title and updater), two long timestamps and an int read state. writeToParcel writes them through
 * getters. The Parcel constructor reads them back by assigning directly to the fields of a new
 * body, and the two sequences are kept in the same order.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable wrapper of a LYTZNotificationBody.
 */
public class LYTNotificationBody extends LYTMessageBody implements Parcelable {
      /**
       * Adopts the given body by reference.
       */
      public LYTNotificationBody(LYTZNotificationBody lytZNotificationBody){
          lytObject = lytZNotificationBody;
      }
      /**
       * Builds lytObject from the fields in the order writeToParcel writes them.
       */
      public LYTNotificationBody(Parcel parcel){
          // The body is fully filled in before it is assigned to lytObject. The wrapper therefore
          // never points at a half-read body.
          LYTZNotificationBody body = new LYTZNotificationBody();
          body.attach = parcel.readString();
          body.content = parcel.readString();
          body.createBy = parcel.readString();
          body.createId = parcel.readString();
          body.hasAttach = parcel.readString();
          body.notificationId = parcel.readString();
          body.targetId = parcel.readString();
          body.title = parcel.readString();
          body.updateBy = parcel.readString();
          // The longs and the int come only after all nine strings. Moving a read here without
          // moving the matching write would shift every later value into the wrong field.
          body.createTime = parcel.readLong();
          body.updateTime = parcel.readLong();
          body.readState = parcel.readInt();
          lytObject = body;
      }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
          // Nine strings, then createTime and updateTime as longs, then readState as an int. This
          // sequence must match the reads in the Parcel constructor exactly.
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

    /**
     * Delegates to the public Parcel constructor.
     */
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
