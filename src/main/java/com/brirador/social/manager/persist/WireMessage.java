package com.brirador.social.manager.persist;

/**
 * The envelope stored (as JSON) for each sent message until its receipt: the sending processor's
 * secret key, the message JSON and the topic it went to.
 */
public class WireMessage {
    private String key;
    private String content;
    private String topic;

    public WireMessage(String key, String content, String topic) {
        this.key = key;
        this.content = content;
        this.topic = topic;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }
}
