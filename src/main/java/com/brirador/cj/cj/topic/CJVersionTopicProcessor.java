/*
 * Wraps the given topic in a LYTTopicProcessor whose receive, publish, subscribe and unsubscribe
 * overrides are all empty, so events on that topic are accepted but not processed.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJVersionTopicProcessor extends LYTTopicProcessor {
    public CJVersionTopicProcessor(String topic) {
        super(topic);
    }
    @Override
    public void onReceiveMessage(LYTTopicProcessor topicProcessor,String msg) {
    }
    @Override
    public void onPublishMessage(MqttMessageReq messageReq, Throwable error) { }
    @Override
    public void onSubscribe(Throwable error) {
    }

    @Override
    public void onUnsubscribe(Throwable error) {
    }
}
