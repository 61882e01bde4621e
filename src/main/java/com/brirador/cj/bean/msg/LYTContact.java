package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user reference identified by username, with an optional display nick.
 */
public class LYTContact implements Parcelable{
    protected String username;
    protected String nick;
    

    /**
     * NO-ARG Constructor
     */
    protected LYTContact(){}
    
    /**
     * constructor
     * @param username 用户名
     */
    public LYTContact(String username){
        this.username = username;
    }
 
  
    /**
     * 获取用户唯一表示， 如果用户属于某个群组，请使用{@link #getNick()} 用于显示
     *
     * @return 用户名
     */
    public String getUsername(){
        return username;
    }
   
    /**
     * 基于 username  设置用户昵称
     * 
     * @param nick
     */
    public void setNick(String nick){
        // setNick and setNickname write the same field. The separate names only reflect different
        // callers' intent.
        this.nick = nick;
    }


    /**
     * username 属于某个群 nick为 username 在群内的成员别名
     *
     * @param nickname 别名
     */
    public void setNickname(String nickname) {
        this.nick=nickname;
    }
    
    /**
     * 获取联系人昵称。
     *
     * @return 群组中成员昵称 或 用户昵称
     */
    public String getNick() {
        return this.getNickname();
    }
    
    
    /**
     * 获取联系人昵称。
     *
     * @return 群组中成员昵称 或 用户昵称
     */
    public String getNickname() {
        // Falls back to username while nick is null. For example, new
        // LYTContact("u1").getNickname() returns "u1".
        return nick == null ? getUsername() : nick;
    }

    @Override
    public String toString(){
        // Shows only the username and omits nick.
        return "<contact , username:"+username+">";
    }

    /**
     * Reads back the single string that writeToParcel writes. Nick is not part of the parcel, so
     * after unparcelling getNickname returns the username.
     */
    private LYTContact(Parcel in) {
        username = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LYTContact> CREATOR = new Creator<LYTContact>() {
        @Override
        public LYTContact createFromParcel(Parcel in) {
            return new LYTContact(in);
        }

        @Override
        public LYTContact[] newArray(int size) {
            return new LYTContact[size];
        }
    };
}
