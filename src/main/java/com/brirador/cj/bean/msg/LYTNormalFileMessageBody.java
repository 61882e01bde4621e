/*
 * Wraps a file message body built by the LYTFileMessageBody superclass from a path and the value
 * 5, and adds getters for the file name, URL and size. The Parcel form holds four values in a
 * fixed order: display name, local URL, file length and secret. The Parcel constructor starts from
 * an empty path and then restores those values through setters.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class LYTNormalFileMessageBody extends LYTFileMessageBody implements Parcelable {
    private String fileName;
    private  String fileUrl;
    private long size;

    /**
     * Passes the absolute path of the file to the superclass. It then gives currentPath to setSize
     * on the wrapped body, which it casts to LYTZNormalFileMessageBody.
     */
    public LYTNormalFileMessageBody(File file,String currentPath) {

        super(file.getAbsolutePath(), 5);
        ( (LYTZNormalFileMessageBody)(lytObject)).setSize(currentPath);
    }
    /**
     * Same as the constructor above, but without the setSize call.
     */
    public LYTNormalFileMessageBody(File file) {

        super(file.getAbsolutePath(), 5);

    }
    public LYTNormalFileMessageBody(LYTZNormalFileMessageBody lytNormalFileMessageBody){
        super(lytNormalFileMessageBody);
    }

    @Override public String getFileName() {
        return ( (LYTZNormalFileMessageBody)(lytObject)).getFileName();
    }
    public String getFileUrl(){
        return ( (LYTZNormalFileMessageBody)(lytObject)).getFileUrl();
    }
    /**
     * Returns the value of size() from the wrapped body as a String. It does not read the long
     * field declared in this class.
     */
    public String getSize(){
        return ((LYTZNormalFileMessageBody)lytObject).size();
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The write order is display name, local URL, length as a long, then secret. The Parcel
     * constructor has to read the four values in the same order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZFileMessageBody)lytObject).getDisplayName());

        dest.writeString(((LYTZFileMessageBody)lytObject).getLocalUrl());
        dest.writeLong(((LYTZFileMessageBody)lytObject).getFileLength());
        dest.writeString(((LYTZFileMessageBody)lytObject).getSecret());
    }
    /**
     * Calls the superclass with an empty path so that a wrapped body exists. Each setter then
     * overwrites one value, in the order that writeToParcel wrote them.
     */
    protected LYTNormalFileMessageBody(Parcel in) {
        super("",5);
        ((LYTZFileMessageBody)lytObject).setDisplayName(in.readString());

        ((LYTZFileMessageBody)lytObject).setLocalPath(in.readString());
        ((LYTZFileMessageBody)lytObject).setFileLength(in.readLong());
        ((LYTZFileMessageBody)lytObject).setSecretKey(in.readString());
    }







    /**
     * The framework calls this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<LYTNormalFileMessageBody> CREATOR = new Creator<LYTNormalFileMessageBody>() {
        @Override public LYTNormalFileMessageBody createFromParcel(Parcel source) {
            return new LYTNormalFileMessageBody(source);
        }

        @Override public LYTNormalFileMessageBody[] newArray(int size) {
            return new LYTNormalFileMessageBody[size];
        }
    };
}
