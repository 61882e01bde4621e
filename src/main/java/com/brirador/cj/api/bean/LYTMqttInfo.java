/*
 * Holds the MQTT connection settings as read from JSON by field name; host and port stay strings,
 * so nothing here parses or checks them. All fields are public, yet only clientId has a setter.
 */
package com.brirador.cj.api.bean;

/**
 * MQTT connection settings from the server (mqttConfig, or copied from the login reply).
 */
public class LYTMqttInfo extends LYTBaseBean {
    public String userName;
    public String password;
    public String clientId;
    public String host;
    public String port;
    public String antMessageUrl;
    public String fileUploadUrl;
    public String topicIds;

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
