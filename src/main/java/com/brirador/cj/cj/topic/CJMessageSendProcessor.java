/*
 * Ties a LYTSendTopicProcessor to the given topic and overrides only the receive and publish
 * callbacks with empty bodies, so neither messages nor publish errors are acted on.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTSendTopicProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJMessageSendProcessor extends LYTSendTopicProcessor {
    /**
     * Evaluates to "CJMessageSendProcessor", the simple class name.
     */
    private static final String TAG = CJMessageSendProcessor.class.getSimpleName();
    public CJMessageSendProcessor(String topic) {
        super(topic);
    }

    @Override
    public void onReceiveMessage(LYTTopicProcessor topicProcessor, String msg) {

    }



    @Override
    public void onPublishMessage(MqttMessageReq messageReq, Throwable error) {

    }


}
