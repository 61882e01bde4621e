package com.brirador.cj.listener;

import android.content.Context;

/**
 * Push callbacks with empty defaults. A subclass overrides only what it needs, using the names as
 * spelled here.
 */
public abstract class CJPushiListener {
    /**
     * 注册成功
     */
    public void onRegister() {

    }

    /**
     * 注册失败
     *
     * @param e
     */
    public void onRegisterErroe(Throwable e) {

    }

    /**
     * 接收到消息
     *
     * @param message
     */
    public void onReceiveMessage(String message) {
    }

    /**
     * 通知点击
     *
     * @param context
     */
    public void onNotificationClicked(Context context) {
    }

}
