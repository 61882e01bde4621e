/*
 * Ties a LYTSendTopicProcessor to the given topic and overrides only the receive and publish
 * callbacks, both empty, so incoming text and publish errors are ignored here.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTSendTopicProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJMessageResendProcessor extends LYTSendTopicProcessor {
    public CJMessageResendProcessor(String topic) {
        super(topic);
    }

    @Override
    public void onReceiveMessage(LYTTopicProcessor topicProcessor,String msg) {

    }

    @Override
    public void onPublishMessage(MqttMessageReq messageReq, Throwable error) {
    }
}
