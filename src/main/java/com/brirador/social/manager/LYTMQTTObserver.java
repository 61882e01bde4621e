package com.brirador.social.manager;

/**
 * Receives what arrives from the broker: plain messages and topic messages.
 */
public interface LYTMQTTObserver {
    void onReceiveMessage(String topic, String content);

    void onReceiveTopicMessage(String topic, String content);
}
