/*
 * Declares the client entry point. The init overloads take an Android Context, app key, token,
 * mobile and type, plus device or config data. Setters return the client so configuration calls
 * can be chained.
 */
package com.brirador.cj.impl;

import android.content.Context;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.cj.listener.LYTUserInfoListener;

import java.util.List;

public interface ClientImpl {


    ClientImpl init(Context context, String appkey, String token, String mobile, String serial, int type, List<String> uuid);

    ClientImpl init(Context context, String appkey, String token, String mobile, String serial, int type, SocialConfig uuid, List<String> fileType);

    /**
     * Unlike the other two init overloads, this one takes no serial argument.
     */
    ClientImpl init(Context context, String appkey, String token, String mobile, int type, SocialConfig fileType, List<String> uuid);

    ClientImpl setAPIURL(int type);

    ClientImpl setClientType(int clientType);

    void setUserInfoListener(LYTUserInfoListener listener);

    int getClientType();

    boolean isOpen();

    void setLog(boolean isLog);
}
