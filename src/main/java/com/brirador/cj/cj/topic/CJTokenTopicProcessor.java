/*
 * Binds a LYTTopicProcessor to the topic passed in, with every overridden callback left empty, so
 * incoming message text and any publish or subscription error are dropped.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJTokenTopicProcessor extends LYTTopicProcessor {
    public CJTokenTopicProcessor(String topic) {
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
