/*
 * Wraps a LYTZLocationMessageBody that holds a latitude, a longitude and an address, and makes it
 * Parcelable. writeToParcel writes the address first and then the two coordinates. The Parcel
 * constructor first builds a placeholder body and then fills it with setters in that same order.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTLocationMessageBody extends LYTMessageBody implements Parcelable {
    public LYTLocationMessageBody(double latitude,double lngitude,String address) {
        lytObject = new LYTZLocationMessageBody(latitude,lngitude,address);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is address string, latitude, then longitude. The Parcel constructor reads in
        // exactly this order, so swapping any two writes would put the values into the wrong
        // fields.
        dest.writeString(((LYTZLocationMessageBody)lytObject).getAddress());
        dest.writeDouble(((LYTZLocationMessageBody)lytObject).getLatitude());
        dest.writeDouble(((LYTZLocationMessageBody)lytObject).getLongitude());
    }

    /**
     * For example, an address "Hall", latitude 1.5 and longitude 2.0 give
     * "location:Hall,lat:1.5,lng:2.0". The empty string adds nothing.
     */
    public String toString(){
        return "location:"+((LYTZLocationMessageBody)lytObject).getAddress()+",lat:"+((LYTZLocationMessageBody)lytObject).getLatitude()+""+",lng:"+((LYTZLocationMessageBody)lytObject).getLongitude();
    }

    @Override public int describeContents() {
        return 0;
    }
    protected LYTLocationMessageBody(Parcel in) {
        // The placeholder values 0, 0 and "" are overwritten at once by the three setters below.
        lytObject =new LYTZLocationMessageBody(0.d,0.d,"");
        // Reads happen in write order. The values go into locals first and are only then applied
        // to the body.
        String lable = in.readString();
        double lat = in.readDouble();
        double lng = in.readDouble();
        ((LYTZLocationMessageBody)lytObject).setAddress(lable);
        ((LYTZLocationMessageBody)lytObject).setLatitude(lat);
        ((LYTZLocationMessageBody)lytObject).setLongitude(lng);
    }

    public static final Creator<LYTLocationMessageBody> CREATOR = new Creator<LYTLocationMessageBody>() {
        @Override public LYTLocationMessageBody createFromParcel(Parcel source) {
            return new LYTLocationMessageBody(source);
        }

        @Override public LYTLocationMessageBody[] newArray(int size) {
            return new LYTLocationMessageBody[size];
        }
    };
}
