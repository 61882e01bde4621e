/*
 * Connects the shared MQTT client to the app's message and user managers. Received, sent and
 * failed messages go to the registered message manager, and connection events drive the user
 * manager. On connection success a background thread subscribes the basic topic, then, if a user
 * manager is registered, subscribes further topics, sets heartbeat info and requests offline
 * messages, in that order. Outgoing messages are wrapped with the secret key into WireMessage JSON
 * before reaching the client. Persisted messages older than 30 seconds are reported as failed and
 * deleted; newer ones are resent on a topic chosen by their type field.
 */
package com.brirador.cj.lawyer;

import android.util.Log;

import com.brirador.cj.BaseProcessor;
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

public class LawyerMQProcessor extends BaseProcessor {

    /**
     * Age limit in milliseconds (30 000) after which a persisted message is no longer resent but
     * reported as failed.
     */
    private static final long TIME = 30 * 1000;

    public LawyerMQProcessor(List<String> topics) {
        super(topics);
    }

    /**
     * Delegates without a null check, so registerUserObserver must have run first or this throws
     * NullPointerException.
     */
    @Override
    protected String sendHeartbeatMessage() {
        return userManager.sendHeartbeatMessage();
    }

    /**
     * Left empty; the basic topic is subscribed through LYTMQTTClient inside
     * onMqttConnectionSuccess instead.
     */
    @Override
    public void subscribeBasicTopic() {
    }

    /**
     * Forwards the raw payload; messageManager must already be set through registerObserver.
     */
    @Override
    public void onReceiveMessage(String message) {
        Log.e("LawyerMQProcessor", "::CJMQProcessor:" + message);
        messageManager.onReceiveMessage(message);
    }


    @Override
    public void onSendSuccesMessage(String message, long chatIndex, long sendTime) {
        messageManager.onSendSuccesMessage(message, chatIndex, sendTime);
        Log.e("LawyerMQProcessor", "onSendSuccesMessage" + message);
    }

    @Override
    public void onSendErrorMessage(String message) {
        messageManager.onSendErrorMessage(message);
        Log.e("LawyerMQProcessor", "onSendErrorMessage" + message);
    }


    /**
     * Topic-aware overload, forwarding both the topic and the payload so the manager can route by
     * topic.
     */
    @Override
    public void onReceiveMessage(String topic, String message) {
        Log.e("LawyerMQProcessor", "::透传消息:" + message);
        messageManager.onReceiveMessage(topic, message);
    }

    @Override
    public void registerSuccess(LYTMQProcessor LYTMQProcessor) {

    }

    @Override
    public void registerError(Throwable e) {

    }

    @Override
    public void unbundlingSuccess(LYTMQProcessor LYTMQProcessor) {

    }

    @Override
    public void unbundlingError(Throwable e) {

    }

    /**
     * The instanceof check is true for every non-null argument, so it only filters out null, which
     * leaves the current manager in place.
     */
    @Override
    public void registerObserver(MessageManagerImpl baseManager) {
        if (baseManager instanceof MessageManagerImpl) {
            this.messageManager = baseManager;
        }
    }

    @Override
    public void removeObserver(MessageManagerImpl baseManager) {
    }

    @Override
    public void registerUserObserver(UserManagerImpl baseManager) {
        if (baseManager instanceof UserManagerImpl) {
            this.userManager = baseManager;
        }
    }

    /**
     * Clears userManager for any non-null argument, even one that is not the currently registered
     * instance.
     */
    @Override
    public void removeUserObserver(UserManagerImpl baseManager) {
        if (baseManager instanceof UserManagerImpl) {
            this.userManager = null;
        }
    }

    @Override
    public void onMqttConnectionSuccess() {
        Log.e("CJMQProcessor", "onMqttConnectionSuccess");
        if (null != userManager) {
            userManager.onMqttConnectionSuccess();
        }

        // Subscriptions and offline-message requests run on a new thread, so this callback returns
        // without waiting for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LYTMQTTClient.get().subscribeBasicTopic(LawyerMQProcessor.this);
                // userManager is read again here because it may have been removed after the
                // callback; if it is null, only the basic topic is subscribed.
                if (null == userManager) {
                    return;
                }
                userManager.subscribeKoenTopic();
                userManager.setHeartbeatInfo();
                userManager.onRequestSingleOfflineMessage();
                userManager.onRequestOfflineMessagesBySessoinId();
            }
        }).start();
    }

    @Override
    public void onMqttConnectionError(Throwable t) {
        t.printStackTrace();
        Log.e("LawyerMQProcessor", "::连接失败:");
    }

    @Override
    public void sendMessage(String topic, String message, boolean isRetained) {
        // The secret key, message and topic are serialized together; the client receives both the
        // raw message and this JSON.
        String json = LYTGsonUtil.toJsonString(new WireMessage(getSecretKey(), message, topic));
        LYTMQTTClient.get().sendMessage(topic, message, json, isRetained);
        onHeartbeat();
    }

    @Override
    public void subscribeTopic(String topic) {
    }

    @Override
    public void subscribeTopic(LYTTopicProcessor topicProcessor) {
        LYTMQTTClient.get().subscribeTopic(this, topicProcessor);
    }

    @Override
    public boolean cancelClient(BaseProcessor baseProcessor) {

        boolean isCancel = LYTMQTTClient.get().cancelClient(baseProcessor);

        return isCancel;
    }

    @Override
    public void registerClient(BaseProcessor baseProcessor) {

        // Needs a registered userManager, whose basic subject is handed to the client together
        // with the processor.
        LYTMQTTClient.get().registerClient(baseProcessor, userManager.getBasicSubject());
    }

    @Override
    public void subscribeGroupTopic(String topic) {
        // Each call builds a new group topic processor for the topic before subscribing.
        CJGroupTopicProcessor topicProcessor = new CJGroupTopicProcessor(topic);
        LYTMQTTClient.get().subscribeTopic(this, topicProcessor);
    }

    @Override
    public void subscribeCustomTopic(String topic) {
        CJCustomTopicProcessor topicProcessor = new CJCustomTopicProcessor(topic);
        LYTMQTTClient.get().subscribeTopic(this, topicProcessor);
    }

    @Override
    public void unSubscribeCustomTopic(String topic) {
        LYTMQTTClient.get().unsubscribeTopic(this, topic);
    }

    /**
     * Uses the same client unsubscribe call as unSubscribeCustomTopic.
     */
    @Override
    public void unSubscribeRoomAndGroup(String topic) {
        LYTMQTTClient.get().unsubscribeTopic(this, topic);
    }


    @Override
    public void onMqttUnusual() {

    }

    @Override
    public void onNetworkDisconnection() {

    }

    @Override
    public void onPersistenceMessage(String messageId, String topic, String message) {
        try {
            Log.e("CJMQProcessor", "onPersistenceMessage::" + message);
            // Age is the current time minus the time read from the message. For example, sent at
            // 100 000 and now 135 000 gives 35 000, which is over 30 000, so the message fails and
            // is deleted. An age of exactly 30 000 is still resent.
            long currentTimeMillis = System.currentTimeMillis();
            long sendTime = MqttMessageUtils.getMessageTime(message);
            Log.e("sendMessage", ":s时间::" + (currentTimeMillis - sendTime));
            if (currentTimeMillis - sendTime > TIME) {
                onSendErrorMessage(message);
                LYTMQTTClient.get().deleteMessage(messageId);
                return;
            }
            // While disconnected the message is neither sent nor deleted, so it stays stored for a
            // later attempt.
            if (!LYTMQTTClient.get().isConnected()) {
                return;
            }

            // The type is the element at position 5 of the inner array at index 1; any parse or
            // index error is caught below.
            JsonArray jsonArray = new JsonParser().parse(message).getAsJsonArray();
            if (jsonArray.size() >= 1) {
                String type = jsonArray.get(1).getAsJsonArray().get(5).getAsString();
                // Type "900000" is resent on robot_resend and every other type on sdk_resend, both
                // as retained messages.
                if ("900000".equals(type)) {
                    sendMessage("robot_resend", message, true);
                } else {
                    sendMessage("sdk_resend", message, true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a persisted message from the client's store by its id.
     */
    @Override
    public void onDeleteMessage(String id) {
        LYTMQTTClient.get().deleteMessage(id);
    }

    @Override
    public void doConnected() {
        // Forwarded only when a user manager is registered.
        if (null != userManager) {
            userManager.doConnected();
        }
    }
}
