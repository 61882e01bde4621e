package com.brirador.cj;

import com.dortevo.standin.TestServers;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test helper: the other party of a conversation, a plain Paho client that publishes to the
 * service's topics as the IM client does and keeps what reaches its own topic and the topics it
 * subscribes.
 */
public class Peer implements MqttCallback {
    final String userId;
    /** isDestroy of what it sends: 1 while its conversation is in burn-after-reading mode. */
    int readModel;
    private final MqttClient mqtt;
    private final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());
    private long counter;

    Peer(String userId, String... topics) throws Exception {
        this.userId = userId;
        mqtt = TestServers.rawClient();
        mqtt.setCallback(this);
        mqtt.subscribe(TestServers.APPKEY + "/" + userId, 1);
        for (String topic : topics) {
            subscribe(topic);
        }
    }

    void subscribe(String topic) throws Exception {
        mqtt.subscribe(topic, 1);
    }

    /**
     * A message as it goes over MQTT: [[type],[chatType, os, isDestroy, isRead, msgId, appkey,
     * from, to, conversationId, chatIndex, msgTime, content, attr]].
     */
    public static JsonArray wire(String type, int chatType, int isDestroy, String msgId, String appkey, String from, String to, String conversationId, long chatIndex, long time, String content) {
        JsonArray fields = new JsonArray();
        fields.add(chatType);
        fields.add(1);
        fields.add(isDestroy);
        fields.add(0);
        fields.add(msgId);
        fields.add(appkey);
        fields.add(from);
        fields.add(to);
        fields.add(conversationId);
        fields.add(chatIndex);
        fields.add(time);
        fields.add(content);
        fields.add("");
        JsonArray type0 = new JsonArray();
        type0.add(type);
        JsonArray message = new JsonArray();
        message.add(type0);
        message.add(fields);
        return message;
    }

    /** Publishes the message to the topic ("sdk_send" for the service); returns its fields. */
    JsonArray send(String topic, String type, int chatType, String to, String conversationId, long chatIndex, long time, String content) throws Exception {
        JsonArray message = wire(type, chatType, readModel, userId + "-" + (++counter) + "-" + System.nanoTime(), TestServers.APPKEY, userId, to, conversationId, chatIndex, time, content);
        // what goes to the service is the sender's copy, which the IM client marks read
        message.get(1).getAsJsonArray().set(3, new JsonPrimitive("sdk_send".equals(topic) ? 1 : 0));
        mqtt.publish(topic, message.toString().getBytes("UTF-8"), 1, false);
        return message.get(1).getAsJsonArray();
    }

    /** A message sent through the service, which gives it its place and time. */
    JsonArray send(String type, int chatType, String to, String conversationId, String content) throws Exception {
        return send("sdk_send", type, chatType, to, conversationId, 0, System.currentTimeMillis(), content);
    }

    /**
     * Waits for a message of the type on the topic and returns its second array (its fields).
     */
    JsonArray next(final String topic, final String type) throws Exception {
        final AtomicReference<JsonArray> found = new AtomicReference<>();
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (received) {
                    for (String[] message : received) {
                        JsonArray array = JsonParser.parseString(message[1]).getAsJsonArray();
                        if (message[0].equals(topic) && array.get(0).isJsonArray() && type.equals(array.get(0).getAsJsonArray().get(0).getAsString())) {
                            received.remove(message);
                            found.set(array.get(1).getAsJsonArray());
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found.get();
    }

    void close() throws Exception {
        mqtt.disconnect();
        mqtt.close();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        received.add(new String[]{topic, new String(message.getPayload(), java.nio.charset.StandardCharsets.UTF_8)});
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
