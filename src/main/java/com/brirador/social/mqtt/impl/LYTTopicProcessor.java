package com.brirador.social.mqtt.impl;

import com.brirador.social.mqtt.req.MqttMessageReq;

/**
 * One subscribed (or published) topic of a processor.
 */
public abstract class LYTTopicProcessor {
    private String topic;

    public LYTTopicProcessor(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * Subscribe QoS: the same QoS 2 that LYTMQTTBroker publishes with.
     */
    public int getQos() {
        return 2;
    }

    public abstract void onReceiveMessage(LYTTopicProcessor topicProcessor, String msg);

    public abstract void onPublishMessage(MqttMessageReq messageReq, Throwable error);

    public abstract void onSubscribe(Throwable error);

    public abstract void onUnsubscribe(Throwable error);
}
