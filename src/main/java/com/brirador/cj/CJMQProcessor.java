/*
 * Connects the MQTT client singleton LYTMQTTClient to the message manager and user manager that
 * the register and remove methods set and clear. Sends, topic subscriptions and client
 * registration are forwarded to LYTMQTTClient.get(). Received messages, send results and
 * connection events are passed on to messageManager or userManager. Many callbacks use these
 * fields without a null check, so both managers must be registered before the client starts
 * calling back. Persisted outgoing messages are aged by the timestamp they carry, then either
 * failed and deleted or resent.
 */
package com.brirador.cj;

import android.util.Log;

import com.brirador.cj.cj.topic.CJCustomTopicProcessor;
import com.brirador.cj.cj.topic.CJGroupTopicProcessor;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;
import com.brirador.social.manager.LYTMQTTClient;
import com.brirador.social.manager.MqttMessageUtils;
import com.brirador.social.manager.persist.WireMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.brirador.social.mqtt.impl.LYTMQProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;

import java.util.List;
import java.util.Set;

/**
 * 自己的MQProcessor，只用写自己业务的逻辑
 */

public class CJMQProcessor extends BaseProcessor {

    // 持久化消息超过该时间视为发送失败
    private static final long TIME = 30000;
    // 持久化消息超过该时间且已连接时重发
    private static final long TIME2 = 10000;

    private static final String ANT = "/ant/";

    /**
     * Both constructors pass the request codes, and optionally a send topic, straight to
     * BaseProcessor.
     */
    public CJMQProcessor(List<String> requestCodes) {
        super(requestCodes);
    }

    public CJMQProcessor(List<String> requestCodes, String sendTopic) {
        super(requestCodes, sendTopic);
    }

    /**
     * Delegates to userManager, so a user manager must already be registered through
     * registerUserObserver.
     */
    @Override
    protected String sendHeartbeatMessage() {
        return userManager.sendHeartbeatMessage();
    }

    /**
     * instanceof is false for null, so a null manager leaves the field unchanged; a non-null one
     * replaces any manager registered earlier.
     */
    @Override
    public void registerObserver(MessageManagerImpl manager) {
        if (manager instanceof MessageManagerImpl) {
            this.messageManager = manager;
        }
    }

    /**
     * Any non-null argument clears messageManager, whether or not it is the registered one; the
     * callbacks below that forward to it then need a new registration.
     */
    @Override
    public void removeObserver(MessageManagerImpl oldManager) {
        if (oldManager instanceof MessageManagerImpl) {
            messageManager = null;
        }
    }

    @Override
    public void registerUserObserver(UserManagerImpl manager) {
        if (manager instanceof UserManagerImpl) {
            this.userManager = manager;
        }
    }

    /**
     * Like removeObserver, this clears the field for any non-null argument, not only the manager
     * that was registered.
     */
    @Override
    public void removeUserObserver(UserManagerImpl oldManager) {
        if (oldManager instanceof UserManagerImpl) {
            userManager = null;
        }
    }

    /**
     * The client gets both the raw message and a JSON-serialized WireMessage built from the secret
     * key, the message and the code, and isResend is passed through unchanged. When the inherited
     * heartbeat flag is set, every send also triggers onHeartbeat.
     */
    @Override
    public void sendMessage(String code, String message, boolean isResend) {
        String notifyTitle = LYTGsonUtil.toJsonString(new WireMessage(getSecretKey(),
                message, code));
        LYTMQTTClient.get().sendMessage(code, message, notifyTitle, isResend);
        if (heartbeat) {
            onHeartbeat();
        }
    }

    @Override
    public void subscribeTopic(String groupId) {
    }

    /**
     * The basic topics come from userManager, so a user manager must be registered before this
     * call.
     */
    @Override
    public void registerClient(BaseProcessor baseProcessor) {
        LYTMQTTClient.get().registerClient(baseProcessor, userManager.getBasicSubject());
    }

    /**
     * Group and custom subscriptions wrap their id in a new topic processor on every call and
     * subscribe it under this processor; unsubscribing passes the raw id or topic string instead.
     */
    @Override
    public void subscribeGroupTopic(String groupId) {
        CJGroupTopicProcessor groupTopicProcessor = new CJGroupTopicProcessor(groupId);
        LYTMQTTClient.get().subscribeTopic(this, groupTopicProcessor);
    }

    @Override
    public void subscribeCustomTopic(String topic) {
        CJCustomTopicProcessor customTopicProcessor = new CJCustomTopicProcessor(topic);
        LYTMQTTClient.get().subscribeTopic(this, customTopicProcessor);
    }

    @Override
    public void unSubscribeCustomTopic(String toId) {
        LYTMQTTClient.get().unsubscribeTopic(this, toId);
    }

    @Override
    public void subscribeTopic(LYTTopicProcessor lytTopicProcessor) {
        LYTMQTTClient.get().subscribeTopic(this, lytTopicProcessor);
    }

    @Override
    public boolean cancelClient(BaseProcessor baseProcessor) {
        return LYTMQTTClient.get().cancelClient(baseProcessor);
    }

    @Override
    public void unSubscribeRoomAndGroup(String topic) {
        LYTMQTTClient.get().unsubscribeTopic(this, topic);
    }

    /**
     * messageManager is not null-checked here or in the send-result callbacks below, so
     * registerObserver must run before the MQTT client delivers anything.
     */
    @Override
    public void onReceiveMessage(String message) {
        Log.e("CJMQProcessor", "::CJMQProcessor:" + message);
        messageManager.onReceiveMessage(message);
    }

    @Override
    public void onSendSuccesMessage(String message, long chatIndex, long sendTime) {
        messageManager.onSendSuccesMessage(message, chatIndex, sendTime);
        Log.e("CJMQProcessor", "onSendSuccesMessage" + message);
    }

    @Override
    public void onSendErrorMessage(String message) {
        messageManager.onSendErrorMessage(message);
        Log.e("CJMQProcessor", "onSendErrorMessage" + message);
    }

    /**
     * Overload for pass-through messages that also passes on the topic they arrived on.
     */
    @Override
    public void onReceiveMessage(String topic, String message) {
        Log.e("CJMQProcessor", "::透传消息:" + message);
        messageManager.onReceiveMessage(topic, message);
    }

    @Override
    public void registerSuccess(LYTMQProcessor lytTopicProcessor) {
        Log.e("CJMQProcessor", "registerSuccess");
        if (null != userManager) {
        }
    }

    @Override
    public void registerError(Throwable throwable) {
        Log.e("CJMQProcessor", "registerError");
    }

    @Override
    public void unbundlingSuccess(LYTMQProcessor lytTopicProcessor) {
        Log.e("CJMQProcessor", "unbundlingSuccess");
    }

    @Override
    public void unbundlingError(Throwable throwable) {
        Log.e("CJMQProcessor", "unbundlingError");
    }

    @Override
    public void subscribeBasicTopic() {
        LYTMQTTClient.get().subscribeBasicTopic(userManager.getBasicSubject());
    }

    /**
     * Order on connect: notify userManager, send a heartbeat if enabled, subscribe the basic
     * topics, call subscribeKoenTopic, and finally request offline messages, single ones first and
     * then by session.
     */
    @Override
    public void onMqttConnectionSuccess() {
        Log.e("LawyerMQProcessor", "onMqttConnectionSuccess");
        // Without a registered userManager nothing below can run.
        if (null == userManager) {
            return;
        }
        userManager.onMqttConnectionSuccess();
        if (heartbeat) {
            onHeartbeat();
        }
        // This set is only logged; the subscription below fetches it from userManager again.
        Set<LYTTopicProcessor> lytTopicProcessor = userManager.getBasicSubject();
        Log.e("LYTTopicProcessor", "lytTopicProcessor::" + lytTopicProcessor.size());
        for (LYTTopicProcessor item : lytTopicProcessor) {
            Log.e("LYTTopicProcessor", "lytTopicProcessor::" + item.getTopic());
        }
        LYTMQTTClient.get().subscribeBasicTopic(userManager.getBasicSubject());
        userManager.subscribeKoenTopic();
        userManager.onRequestSingleOfflineMessage();
        userManager.onRequestOfflineMessagesBySessoinId();
    }

    /**
     * Unlike the message callbacks, this one tolerates a missing userManager and still logs.
     */
    @Override
    public void onMqttConnectionError(Throwable throwable) {
        if (null != userManager) {
            userManager.onMqttConnectionError(throwable);
        }
        Log.e("CJMQProcessor", "onMqttConnectionError");
    }

    @Override
    public void onMqttUnusual() {
        Log.e("CJMQProcessor", "onMqttUnusual");
    }

    @Override
    public void onNetworkDisconnection() {
        Log.e("CJMQProcessor", "onNetworkDisconnection");
    }

    /**
     * Age is the current time minus the time embedded in the message. Any exception, such as
     * unparsable JSON, is caught and printed, and nothing is deleted in that case.
     */
    @Override
    public void onPersistenceMessage(String persistenceKey, String topic, String message) {
        long currentTime = System.currentTimeMillis();
        try {
            Log.e("CJMQProcessor", "onPersistenceMessage::" + message);
            long oldTime = MqttMessageUtils.getMessageTime(message);
            Log.e("sendMessage", ":s时间::" + (currentTime - oldTime));
            // Example: a message 35000 ms old exceeds 30000, so it is reported through
            // onSendErrorMessage and deleted by its key; the return keeps it from also being
            // resent.
            if ((currentTime - oldTime) > TIME) {
                onSendErrorMessage(message);
                onDeleteMessage(persistenceKey);
                return;
            }
            // Example: 15000 ms is above 10000 and was not caught above, so it is resent. Exactly
            // 30000 ms also lands here because the test above is strict, and 10000 ms or less does
            // nothing. When disconnected, nothing happens in this band either.
            if ((currentTime - oldTime) > TIME2) {
                if (LYTMQTTClient.get().isConnected()) {
                    JsonParser parser = new JsonParser();
                    JsonArray jarray = parser.parse(message).getAsJsonArray();
                    if (jarray.size() >= 1) {
                        // The target id is the eighth entry of the second element of the outer JSON
                        // array. Target 900000 is resent under robot_resend and every other target
                        // under sdk_resend.
                        JsonArray jArray = jarray.get(1).getAsJsonArray();
                        String toId = jArray.get(7).getAsString();
                        if ("900000".equals(toId)) {
                            // Resends pass isResend as true, and sendMessage hands that flag to
                            // the client.
                            sendMessage("robot_resend", message, true);
                        } else {
                            sendMessage("sdk_resend", message, true);
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the persisted copy by the key received in onPersistenceMessage.
     */
    @Override
    public void onDeleteMessage(String persistenceKey) {
        LYTMQTTClient.get().deleteMessage(persistenceKey);
    }

    /**
     * Forwarded only when a user manager is registered.
     */
    @Override
    public void doConnected() {
        if (null != userManager) {
            userManager.doConnected();
        }
    }
}
