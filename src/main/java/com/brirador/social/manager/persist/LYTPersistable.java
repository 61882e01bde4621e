package com.brirador.social.manager.persist;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

/**
 * A message that LYTMqttPersistence can store: header and payload bytes, like Paho's
 * MqttPersistable, plus a setter from text.
 */
public interface LYTPersistable {
    byte[] getHeaderBytes() throws MqttPersistenceException;

    int getHeaderLength() throws MqttPersistenceException;

    int getHeaderOffset() throws MqttPersistenceException;

    byte[] getPayloadBytes() throws MqttPersistenceException;

    int getPayloadLength() throws MqttPersistenceException;

    int getPayloadOffset() throws MqttPersistenceException;

    void setPersistable(String data) throws MqttPersistenceException;
}
