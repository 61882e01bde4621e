/*
 * Topic processor built from a key passed unchanged to the superclass; each of its four event
 * callbacks has an empty body.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJReadTopicProcessor extends LYTTopicProcessor {

    public CJReadTopicProcessor(String key) {
        super(key);
    }

    /**
     * Received messages are dropped without being read.
     */
    @Override
    public void onReceiveMessage(LYTTopicProcessor processor, String msg) {

    }

    @Override
    public void onPublishMessage(MqttMessageReq msgBean, Throwable throwable) {

    }

    @Override
    public void onSubscribe(Throwable throwable) {

    }

    @Override
    public void onUnsubscribe(Throwable throwable) {

    }
}
