package com.brirador.social.listener;

/**
 * 我对MQTT异步的监听回调
 */
public interface CJIMqttActionListener {

    /**
     * 任务成功
     */
    void onSuccess();

    /**
     * 任务失败
     * @param exception
     */
    void onFailure(Throwable exception);

}
