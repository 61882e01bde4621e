package com.brirador.social.mqtt.req;

/**
 * A message queued for publishing: topic and text.
 */
public class MqttMessageReq {
    private String topic;
    private String content;

    public MqttMessageReq(String topic, String content) {
        this.topic = topic;
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public String getContent() {
        return content;
    }
}
