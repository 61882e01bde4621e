/*
 * Creates a LYTTopicProcessor for one topic and overrides its receive, publish, subscribe and
 * unsubscribe callbacks with empty bodies, so none of those events has an effect here.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJSimpleTopicProcessor extends LYTTopicProcessor {
    public CJSimpleTopicProcessor(String topic) {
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
