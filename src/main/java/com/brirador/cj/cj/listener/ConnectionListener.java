package com.brirador.cj.cj.listener;

import com.brirador.cj.LYTListener;

/**
 * 连接监听器类
 */
public interface ConnectionListener extends LYTListener {
    /**
     * 连接成功
     */
    void onConnectionSuccess();

    /**
     * 连接失败
     */
    void onConnectionError(Throwable t);
}
