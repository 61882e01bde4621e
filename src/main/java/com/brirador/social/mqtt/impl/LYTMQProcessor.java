/*
 * Abstract base for one client of the MQTT layer. Subclasses implement the callbacks for received
 * messages, send results, registration and unbinding, connection state, persistence and network
 * changes. The region list is fixed at construction. The secret key, app key, user id, company
 * code and heartbeat flag are set afterwards through setters.
 */
package com.brirador.social.mqtt.impl;

import java.util.List;

/**
 * One client of the MQTT layer: it takes the messages whose type code is in its region and gets
 * the connection and persistence callbacks. Kept in LYTRegio by identity.
 */
public abstract class LYTMQProcessor {
    // 本处理器接收的消息类型
    private List<String> region;
    /**
     * Matches the key stored in each WireMessage envelope for this processor's sent messages.
     */
    private String secretKey;
    private String appkey;
    private String userId;
    private String companyCode;
    /**
     * Protected, unlike the other fields, so subclasses read the heartbeat flag directly.
     */
    protected boolean heartbeat;

    public LYTMQProcessor(List<String> region) {
        this.region = region;
    }

    public LYTMQProcessor(List<String> region, String regionId) {
        this(region);
    }

    public LYTMQProcessor(List<String> region, int companyId) {
        this(region);
    }

    public List<String> getRegion() {
        return region;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setHeartbeat(boolean heartbeat) {
        this.heartbeat = heartbeat;
    }

    /**
     * Called when the broker has no connect settings (MQTTINITERROR): connect with stored ones.
     */
    public abstract void initMQTT();

    public abstract void onReceiveMessage(String message);

    public abstract void onReceiveMessage(String topic, String message);

    /**
     * A successful send comes with chatIndex and sendTime, while a failure gets only the message.
     */
    public abstract void onSendSuccesMessage(String message, long chatIndex, long sendTime);

    public abstract void onSendErrorMessage(String message);

    public abstract void registerSuccess(LYTMQProcessor lytmqProcessor);

    public abstract void registerError(Throwable throwable);

    public abstract void unbundlingSuccess(LYTMQProcessor lytmqProcessor);

    public abstract void unbundlingError(Throwable throwable);

    public abstract void onMqttConnectionSuccess();

    public abstract void onMqttConnectionError(Throwable throwable);

    public abstract void onMqttUnusual();

    public abstract void onNetworkDisconnection();

    /**
     * onPersistenceMessage gets the key, topic and message of a stored message. onDeleteMessage
     * gets only a key.
     */
    public abstract void onPersistenceMessage(String key, String topic, String message);

    public abstract void onDeleteMessage(String key);

    public abstract void doConnected();
}
