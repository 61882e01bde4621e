package com.brirador.cj.impl;

import android.content.Context;

import com.brirador.cj.BaseClient;
import com.brirador.cj.CJClient;

/**
 * The process-wide client: the app context and the task executor's owner.
 */
public interface LYTClientImpl {

    LYTClientImpl setConfig(String appId, String appKey, String appVersion);

    void setContext(Context context);

    Context getContext();

    BaseClient getCJ();

    CJClient init(ClientImpl clientImpl);
}
