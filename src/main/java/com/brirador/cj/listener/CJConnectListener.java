package com.brirador.cj.listener;

import com.brirador.cj.LYTListener;

/**
 * 连接监听器类
 */
public interface CJConnectListener extends LYTListener {
    /**
     * 连接成功
     */
    void onMqttConnectionSuccess();

    /**
     * 连接失败
     */
    void onMqttConnectionError(Throwable t);
}
