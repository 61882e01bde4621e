/*
 * Binds a command-topic processor to the topic string passed up to LYTCMDTopicProcessor and gives
 * all four of its callbacks empty bodies, so incoming messages, publish results and subscribe or
 * unsubscribe errors are ignored here.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTCMDTopicProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJCustomTopicProcessor extends LYTCMDTopicProcessor {
    public CJCustomTopicProcessor(String topic) {
        super(topic);
    }
    @Override
    public void onReceiveMessage(LYTTopicProcessor topicProcessor, String msg) {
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
