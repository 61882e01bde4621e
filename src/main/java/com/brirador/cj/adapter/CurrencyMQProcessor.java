/*
 * Connects LYTMQTTClient to the registered message and user managers. Outgoing messages are
 * wrapped in a WireMessage with the secret key before sending. Incoming messages and send results
 * are passed on to the message manager, and connection events go to the user manager. On connect
 * it notifies the user manager, then through LYTClient.execute subscribes the basic topic plus the
 * user manager's topics and heartbeat settings. Persisted messages are either resent on a resend
 * topic or, once older than 30 seconds, reported as failed and deleted. The message callbacks use
 * messageManager without a null check, so registerObserver must run before traffic arrives.
 */
package com.brirador.cj.adapter;

import android.util.Log;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.LYTClient;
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

public class CurrencyMQProcessor extends BaseProcessor {
    /**
     * Age limit for persisted messages: 30 * 1000 = 30000 ms.
     */
    private static final long TIME =30* 1000;

    @Override
    protected String sendHeartbeatMessage() {
       // The heartbeat payload comes from the user manager, so registerUserObserver must have run
       // first.
       return userManager.sendHeartbeatMessage();
    }

    public CurrencyMQProcessor(List<String> ports) {
        super(ports);
    }

    @Override
    public void registerObserver(MessageManagerImpl mObservers) {
        // instanceof is false only for null here, so passing null leaves the current manager in
        // place.
        if (mObservers instanceof MessageManagerImpl) {
            this.messageManager = mObservers;
        }
    }

    @Override
    public void removeObserver(MessageManagerImpl mObservers) {
        mObservers = null;
    }

    @Override
    public void registerUserObserver(UserManagerImpl mObservers) {
        if (mObservers instanceof UserManagerImpl) {
            this.userManager = mObservers;
        }
    }

    @Override
    public void removeUserObserver(UserManagerImpl mObservers) {
        // Clears the field whichever non-null manager is passed, even if it is not the one
        // registered.
        if (mObservers instanceof UserManagerImpl) {
            this.userManager = null;
        }
    }

    @Override
    public void sendMessage(String topic, String message, boolean mQualityOfService) {
        // The WireMessage holds the secret key, body and topic; the client receives both the plain
        // body and this JSON form.
        WireMessage wireMessage = new WireMessage(getSecretKey(),message,topic);
        String lytChatMessage = LYTGsonUtil.toJsonString(wireMessage);
        LYTMQTTClient.get().sendMessage(topic, message,lytChatMessage, mQualityOfService);
        // Every send, including resends from onPersistenceMessage, is followed by onHeartbeat.
        onHeartbeat();


    }

    @Override
    public void subscribeTopic(String s) {
    }

    @Override
    public void registerClient(BaseProcessor mClient) {

        // Registration reads the user manager's basic subject, so userManager must be set before
        // this call.
        LYTMQTTClient.get().registerClient(mClient, userManager.getBasicSubject());
    }

    @Override
    public void subscribeGroupTopic(String mTopic) {
        // Each call wraps the topic in a new CJGroupTopicProcessor; subscribeCustomTopic does the
        // same with CJCustomTopicProcessor.
        CJGroupTopicProcessor cjGroupTopicProcessor = new CJGroupTopicProcessor(mTopic);
        LYTMQTTClient.get().subscribeTopic(this, cjGroupTopicProcessor);
    }

    @Override
    public void subscribeCustomTopic(String s) {

        CJCustomTopicProcessor cjCustomTopicProcessor = new CJCustomTopicProcessor(s);
        LYTMQTTClient.get().subscribeTopic(this, cjCustomTopicProcessor);
    }

    @Override
    public void unSubscribeCustomTopic(String s) {
        // Unsubscribes by the plain topic string, the same call used by unSubscribeRoomAndGroup.
        LYTMQTTClient.get().unsubscribeTopic(this,s);
    }

    @Override
    public void subscribeTopic(LYTTopicProcessor mTopicProcessor) {
        LYTMQTTClient.get().subscribeTopic(this, mTopicProcessor);
    }


    @Override
    public boolean cancelClient(BaseProcessor mClient) {
        return LYTMQTTClient.get().cancelClient(mClient);
    }

    @Override
    public void unSubscribeRoomAndGroup(String s) {
        LYTMQTTClient.get().unsubscribeTopic(this, s);
    }

    @Override
    public void subscribeBasicTopic() {

    }


    @Override
    public void onReceiveMessage(String msg) {
        Log.e("CurrencyMQProcessor","::CJMQProcessor:"+msg);
        messageManager.onReceiveMessage(msg);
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

    @Override
    public void onReceiveMessage(String topic, String message) {
        Log.e("LawyerMQProcessor", "::透传消息:" + message);
        messageManager.onReceiveMessage(topic, message);
    }


    @Override
    public void registerSuccess(LYTMQProcessor mqProcessor) {

    }

    @Override
    public void registerError(Throwable throwable) {
    }

    @Override
    public void unbundlingSuccess(LYTMQProcessor mqProcessor) {
    }

    @Override
    public void unbundlingError(Throwable throwable) {
    }

    @Override
    public void onMqttConnectionSuccess() {
        Log.e("CJMQProcessor", "onMqttConnectionSuccess");
        // With no user manager registered, the immediate notify and heartbeat are skipped, but the
        // subscription task below still runs.
        if (null !=userManager){
            userManager.onMqttConnectionSuccess();
            onHeartbeat();
        }

        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                LYTMQTTClient.get().subscribeBasicTopic(CurrencyMQProcessor.this);
                // Copied to a local so that a removeUserObserver between the null check and the
                // calls cannot make it null partway through.
                UserManagerImpl manager = userManager;
                if (null != manager) {
                    manager.subscribeKoenTopic();
                    manager.setHeartbeatInfo();
                }
            }
        });

    }

    @Override
    public void onMqttConnectionError(Throwable throwable) {
        throwable.printStackTrace();
        Log.e("LawyerMQProcessor", "::连接失败:");
    }

    @Override
    public void onMqttUnusual() {
    }

    @Override
    public void onNetworkDisconnection() {

    }

    @Override
    public void onPersistenceMessage(String persistenceKey, String persistenceTopic, String persistenceMessage) {
        try {
            Log.e("CJMQProcessor", "onPersistenceMessage::" + persistenceMessage);
            // Age is the current time minus the time read from the message. For example, a message
            // stamped 45000 ms ago exceeds TIME (30000), so it is reported as a send error and
            // deleted. One that is 10000 ms old goes on toward a resend.
            long sTime = System.currentTimeMillis();
            long ack = MqttMessageUtils.getMessageTime(persistenceMessage);
            Log.e("sendMessage", ":s时间::" + (sTime - ack));
            if (sTime - ack > TIME) {
                onSendErrorMessage(persistenceMessage);
                LYTMQTTClient.get().deleteMessage(persistenceKey);
                return;
            }
            // When disconnected, a message that is not too old is returned from here without being
            // deleted, so it stays in storage.
            if (!LYTMQTTClient.get().isConnected()) {
                return;
            }

            JsonParser jsonParser =new JsonParser();
            // The payload is expected to be a JSON array whose second element is also an array; a
            // parse or index failure lands in the catch below.
            JsonArray jsonArray = jsonParser.parse(persistenceMessage).getAsJsonArray();
            if(jsonArray.size()>=1){
                // The sixth field of that inner array chooses the resend topic.
                String safeSql = jsonArray.get(1).getAsJsonArray().get(5).getAsString();
                if ("900000".equals(safeSql)){//心跳
                    //持久化心跳
                    sendMessage("robot_resend", persistenceMessage, true);
                }else{//消息重发
                    // Resending goes through sendMessage, so the message is wrapped again with the
                    // secret key and triggers onHeartbeat.
                    sendMessage("sdk_resend", persistenceMessage, true);
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed: nothing is deleted or reported as a send error.
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteMessage(String topic) {
        // Deletes the stored message whose persistence key is the given string.
        LYTMQTTClient.get().deleteMessage(topic);
    }


    @Override
    public void doConnected() {
        // Forwarded only when a user manager is registered.
        if (null !=userManager)
        userManager.doConnected();
    }


}
