/*
 * Registers a LYTTopicProcessor for the supplied topic whose four overridden callbacks do nothing,
 * leaving received text, publish errors and subscription errors unhandled at this level.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJLeaveTopicProcessor extends LYTTopicProcessor {
    public CJLeaveTopicProcessor(String topic) {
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
