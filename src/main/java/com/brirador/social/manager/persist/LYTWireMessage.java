/*
 * Wraps one byte array for persistence, set either directly by setPayload or from a string by
 * setPersistable. getHeaderBytes hands the array out, getPayloadLength reports its length, and
 * both offsets are zero.
 */
package com.brirador.social.manager.persist;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

// 消息负载
public class LYTWireMessage implements LYTPersistable {
    private byte[] payload;

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public byte[] getHeaderBytes() throws MqttPersistenceException {
        return payload;
    }

    @Override
    public void setPersistable(String data) throws MqttPersistenceException {
        // String.getBytes uses the platform default charset, and a null data throws
        // NullPointerException.
        payload = data.getBytes();
    }

    @Override
    public int getHeaderLength() throws MqttPersistenceException {
        return 0;
    }

    @Override
    public int getHeaderOffset() throws MqttPersistenceException {
        return 0;
    }

    @Override
    public byte[] getPayloadBytes() throws MqttPersistenceException {
        return new byte[0];
    }

    @Override
    public int getPayloadLength() throws MqttPersistenceException {
        return payload.length;
    }

    @Override
    public int getPayloadOffset() throws MqttPersistenceException {
        return 0;
    }
}
