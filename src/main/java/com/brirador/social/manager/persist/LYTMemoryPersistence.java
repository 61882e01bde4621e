/*
 * Holds persisted messages as strings in a Hashtable that open creates afresh, so entries do not
 * survive a reopen. Byte input is decoded with the platform default charset, and get returns null
 * for an unknown key. The methods that touch the table need open to have run first, or data is
 * still null.
 */
package com.brirador.social.manager.persist;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

import java.util.Enumeration;
import java.util.Hashtable;

public class LYTMemoryPersistence implements LYTMqttPersistence {
    private Hashtable data;

    @Override
    public void init(Context context) {}
    @Override
    public void open(String clientId, String theConnection) throws MqttPersistenceException {
        // Replaces any earlier table, so reopening drops whatever was stored; clientId and
        // theConnection are not used.
        data = new Hashtable();
    }

    @Override
    public void close() throws MqttPersistenceException {
        this.data.clear();
    }

    @Override
    public void put(String key, LYTPersistable persistable) throws MqttPersistenceException {
        // Kept as the text get returns: the header, then the payload if any. Hashtable rejects
        // null keys with NullPointerException.
        String payload = null == persistable.getPayloadBytes() ? "" : new String(persistable.getPayloadBytes(), persistable.getPayloadOffset(), persistable.getPayloadLength());
        this.data.put(key, new String(persistable.getHeaderBytes(), persistable.getHeaderOffset(), persistable.getHeaderLength()) + payload);
    }

    @Override
    public void put(String key, byte[] persistable) throws MqttPersistenceException {
        // Decodes with the platform default charset; a null key makes Hashtable throw
        // NullPointerException.
        this.data.put(key, new String(persistable));
    }

    @Override
    public String get(String key) throws MqttPersistenceException {
        return (String) this.data.get(key);
    }

    @Override
    public Enumeration keys() throws MqttPersistenceException {
        return null;
    }

    @Override
    public void remove(String key) throws MqttPersistenceException {
        this.data.remove(key);
    }

    @Override
    public void clear() throws MqttPersistenceException {
        this.data.clear();
    }

    @Override
    public boolean containsKey(String key) throws MqttPersistenceException {
        return this.data.containsKey(key);
    }

}
