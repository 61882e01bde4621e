/*
 * Hooks a LYTTopicProcessor onto the supplied topic string; received messages, publish outcomes
 * and subscribe or unsubscribe errors reach four overrides that each do nothing.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJNotificationTopicProcessor extends LYTTopicProcessor {
    public CJNotificationTopicProcessor(String topic) {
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
