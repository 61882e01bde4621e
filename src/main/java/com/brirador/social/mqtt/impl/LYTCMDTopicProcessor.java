package com.brirador.social.mqtt.impl;

/**
 * A topic that carries CMD (pass-through) messages.
 */
public abstract class LYTCMDTopicProcessor extends LYTTopicProcessor {

    public LYTCMDTopicProcessor(String topic) {
        super(topic);
    }
}
