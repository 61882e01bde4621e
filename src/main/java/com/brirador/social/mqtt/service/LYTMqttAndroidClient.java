/*
 * Wraps a lazily built Paho MqttAsyncClient and keeps the callback and buffer options, so they are
 * applied whenever a new inner client is built. Connect, subscribe, unsubscribe and publish all go
 * through getClient, which builds the client on demand. setClientId closes the current client, so
 * the next of those calls builds one with the new id. The Context passed in is not kept.
 */
package com.brirador.social.mqtt.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * The Android MQTT client, run in-process on Paho's MqttAsyncClient (no bound service). The inner
 * client is built on the first connect and again after the client id changes.
 */
public class LYTMqttAndroidClient {
    private final String serverURI;
    private String clientId;
    /**
     * Shared by every inner client that gets built, so a rebuild keeps the same persistence store.
     */
    private final MqttClientPersistence persistence;
    private MqttAsyncClient client;
    private MqttCallback callback;
    private DisconnectedBufferOptions bufferOpts;

    public LYTMqttAndroidClient(Context context, String serverURI, String clientId, MqttClientPersistence persistence) {
        this.serverURI = serverURI;
        this.clientId = clientId;
        this.persistence = persistence;
    }

    /**
     * Synchronized so that two threads calling at once can't build two clients. The saved callback
     * and buffer options are applied before the client is returned.
     */
    private synchronized MqttAsyncClient getClient() throws MqttException {
        if (null == client) {
            client = new MqttAsyncClient(serverURI, clientId, persistence);
            if (null != callback) {
                client.setCallback(callback);
            }
            if (null != bufferOpts) {
                client.setBufferOpts(bufferOpts);
            }
        }
        return client;
    }

    /**
     * The callback is saved as well as applied, so a client built later still gets it.
     */
    public synchronized void setCallback(MqttCallback callback) {
        this.callback = callback;
        if (null != client) {
            client.setCallback(callback);
        }
    }

    public synchronized void setBufferOpts(DisconnectedBufferOptions bufferOpts) {
        this.bufferOpts = bufferOpts;
        if (null != client) {
            client.setBufferOpts(bufferOpts);
        }
    }

    /**
     * The new id is used from the next connect on.
     */
    public synchronized void setClientId(String clientId) {
        // The same id does nothing. A null id throws a NullPointerException here.
        if (!clientId.equals(this.clientId)) {
            this.clientId = clientId;
            close();
        }
    }

    /**
     * Not synchronized itself; only fetching the client is.
     */
    public IMqttToken connect(MqttConnectOptions options) throws MqttException {
        return getClient().connect(options);
    }

    public synchronized boolean isConnected() {
        // False before the first connect and after close, since the client is then null.
        return null != client && client.isConnected();
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener callback) throws MqttException {
        return getClient().subscribe(topic, qos, userContext, callback);
    }

    public IMqttToken unsubscribe(String topic, Object userContext, IMqttActionListener callback) throws MqttException {
        return getClient().unsubscribe(topic, userContext, callback);
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message) throws MqttException {
        return getClient().publish(topic, message);
    }

    /**
     * Disconnects if needed and releases the inner client; errors are only printed.
     */
    public synchronized void close() {
        if (null == client) {
            return;
        }
        try {
            // A disconnected client is closed straight away. A connected one is first forced to
            // disconnect, waiting 0 ms for work in progress and up to 1000 ms for the disconnect.
            if (client.isConnected()) {
                client.disconnectForcibly(0, 1000);
            }
            // close(true) forces the close.
            client.close(true);
        } catch (MqttException e) {
            e.printStackTrace();
        }
        // Cleared even if the disconnect or the close threw, so the next call builds a fresh
        // client.
        client = null;
    }
}
