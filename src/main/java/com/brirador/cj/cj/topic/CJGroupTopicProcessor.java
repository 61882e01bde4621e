/*
 * Attaches a plain LYTTopicProcessor to the topic given at construction; the message, publish,
 * subscribe and unsubscribe callbacks all have empty bodies, so every event and error passed in is
 * discarded.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJGroupTopicProcessor extends LYTTopicProcessor {

    public CJGroupTopicProcessor(String topic) {
        super(topic);
    }

    @Override
    public void onReceiveMessage(LYTTopicProcessor topicProcessor,String msg) {

    }

    @Override
    public void onPublishMessage(MqttMessageReq messageReq, Throwable error) {

    }

    @Override
    public void onSubscribe(Throwable error) {

    }
    @Override
    public void onUnsubscribe(Throwable error) {

    }
}
