/*
 * Declares the MQTT client facade. init and the persistence setter return the facade, so setup can
 * be chained. Processors register with a set of topics and are later cancelled. Messages are sent
 * with a flag that chooses persistence, and incoming traffic enters through processMessageArrived.
 */
package com.brirador.social.mqtt.impl;

import android.content.Context;

import java.util.Set;

/**
 * The MQTT client facade (LYTMQTTClient) as the processors and the broker see it.
 */
public interface LYTMQTTClientImpl {
    LYTMQTTClientImpl init(Context context);

    /**
     * Returns the facade, so it can be chained after init.
     */
    LYTMQTTClientImpl setLYTMqttDefaultFilePersistence(String key);

    boolean containsClient(LYTMQProcessor lytmqProcessor);

    boolean isOptionsIsNull();

    void onMQTTConnect(String serverUri, String clientId, String userName, String password);

    void subscribeTopic(LYTMQProcessor lytmqProcessor, LYTTopicProcessor lytTopicProcessor);

    void unsubscribeTopic(LYTMQProcessor lytmqProcessor, String topic);

    void unsubscribeTopic(LYTMQProcessor lytmqProcessor, LYTTopicProcessor lytTopicProcessor);

    /**
     * Takes a secret key rather than a processor, and reports the outcome as a boolean.
     */
    boolean unsubscribeAllTopic(String secretKey);

    /**
     * There are four send variants: plain, with an extra lingMessage string, with the sending
     * processor, and as CMD. Each one takes whether to persist.
     */
    void sendMessage(String topic, String message, boolean persistence);

    void sendMessage(String topic, String message, String lingMessage, boolean persistence);

    void sendMessage(String topic, String message, LYTMQProcessor lytmqProcessor, boolean persistence);

    void sendCMDMessage(String topic, String message, boolean persistence);

    void disconnect();

    boolean isConnected();

    boolean optionsIsNull();

    boolean isAndroidClientWithNull();

    void postDelayed(String message);

    void onPersistenceMessage(String key, String message);

    void deleteMessage(String messageId);

    boolean isSubscribeTopic(String key, String topic);

    /**
     * Registration and cancellation both report their outcome as a boolean.
     */
    boolean registerClient(LYTMQProcessor lytmqProcessor, Set<LYTTopicProcessor> lytTopicProcessors);

    boolean cancelClient(LYTMQProcessor lytmqProcessor);

    void subscribeBasicTopic(LYTMQProcessor lytmqProcessor);

    void subscribeBasicTopic(Set<LYTTopicProcessor> basicTopics);

    void processMessageArrived(String topic, String message);
}
