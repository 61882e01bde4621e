package com.brirador.cj.impl;

import com.brirador.cj.BaseProcessor;

/**
 * Inbound MQTT traffic and send results, fed by the MQ processor.
 */
public interface MessageManagerImpl {

    void registTheme(BaseProcessor processor);

    void onReceiveMessage(String message);

    void onReceiveMessage(String topic, String message);

    void onSendSuccesMessage(String message, long chatIndex, long msgTime);

    void onSendErrorMessage(String message);
}
