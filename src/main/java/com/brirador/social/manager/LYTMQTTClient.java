/*
 * Acts as the single, process-wide front end to one MQTT connection. It keeps a registry of
 * processors (LYTMQProcessor), each with its own set of topics, and passes subscribe, unsubscribe
 * and send calls on to an LYTMQTTBroker. Incoming messages go back to the processor chosen by the
 * message's type. Outgoing messages can be stored in file persistence under their message id; a
 * receipt with code 1000 deletes that stored copy and reports success. Connection broadcasts and
 * LYTNetworkHelper changes go out to every registered processor, so init must run first and
 * setLYTMqttDefaultFilePersistence must run before any persisted send, receipt or delete.
 */
package com.brirador.social.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.social.LYTMqttPersistenceException;
import com.brirador.social.manager.persist.LYTMqttDefaultFilePersistence;
import com.brirador.social.manager.persist.LYTMqttPersistence;
import com.brirador.social.manager.persist.LYTPersistable;
import com.brirador.social.manager.persist.LYTWireMessage;
import com.brirador.social.manager.persist.WireMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.brirador.social.mqtt.impl.LYTMQProcessor;
import com.brirador.social.mqtt.impl.LYTMQTTClientImpl;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import com.brirador.social.mqtt.req.MqttMessageReq;
import com.brirador.social.mqtt.utils.GsonUtils;
import com.brirador.social.msg.LYTReceiptMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LYTMQTTClient implements LYTMQTTObserver,LYTMQTTClientImpl {
    LYTMQTTBroker lytmqttBroker;
    private String clientId;
    private String serverUri;
    /**
     * Both pools are static, so all instances share them; with several threads per pool, two
     * messages that arrive back to back can be handled at the same time and finish in either
     * order.
     */
    private static ExecutorService mnewFixedThreadPool2 = Executors.newFixedThreadPool(6);
    private static ExecutorService mnewFixedThreadPool = Executors.newFixedThreadPool(10);
    private Context context;
    private LYTMqttPersistence persistence;
    private LYTRegioImpl lytRegio;
    private LocalBroadcastManager localBroadcastManager;
    private MQTTLocalReceiver localReceiver;
    private IntentFilter intentFilter;
    /**
     * The single instance is created lazily by get() under mLock; callers still need init(context)
     * before the broker, registry or receiver exist.
     */
    private static LYTMQTTClient mInstance;
    private static final Object mLock = new Object();
    private String userName;
    private LYTNetworkHelper lytNetworkHelper;


    public static LYTMQTTClient get() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new LYTMQTTClient();
            }
        }
        return mInstance;
    }

    /**
     * The message is handed to the 10-thread pool so the caller's thread is not held while
     * processors run. It passes true as the persistence flag, because postMessage returns at once
     * on false.
     */
    @Override
    public void onReceiveMessage(final String topic, final String content) {
        mnewFixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //接收到消息了
                postMessage(topic,content,null,true);

            }
        });
    }

    @Override
    public void onReceiveTopicMessage(final String topic, final String content) {
        mnewFixedThreadPool2.execute(new Runnable() {
            @Override
            public void run() {
                //接收到消息了
                postMessage(topic,content,null,true);

            }
        });
    }

    /**
     * The type key comes from MqttMessageUtils and is used as the registry key. The result is null
     * when the message has no type or no processor is registered for it, and every caller then
     * drops the message.
     */
    private LYTMQProcessor getClient(String content) {
        LYTMQProcessor lytmqProcessor = null;
        String key = MqttMessageUtils.getMesageType(content);
        if (null != key) {
            lytmqProcessor = lytRegio.get(key);
        }
        return lytmqProcessor;
    }

    /**
     * This is a linear scan that returns the first processor whose secret key equals appKey.
     * appKey must be non-null, because equals is called on it.
     */
    private LYTMQProcessor getProcessor(String appKey){
        LYTMQProcessor lqProcessor = null;
        List<LYTMQProcessor> lqProcessorList = lytRegio.getRegionList();
        if (null != lqProcessorList) {
            for (LYTMQProcessor lytmqProcessor : lqProcessorList) {
                if (appKey.equals(lytmqProcessor.getSecretKey())) {
                    lqProcessor =lytmqProcessor;
                    break;
                }
            }
        }
        return lqProcessor;
    }

    /**
     * Broker, registry and persistable are created only once, but the context is replaced and
     * reqisterClient, network registration and registeredbroadcast run again on every call.
     * registeredbroadcast guards itself so the receiver is not added twice.
     */
    @Override
    public synchronized LYTMQTTClientImpl init(Context context) {
        this.context = context;
        if (null == lytmqttBroker) {
            lytmqttBroker = new LYTMQTTBroker(context);
        }
        if (null == lytRegio) {
            lytRegio = new LYTRegio();
        }
        if (null == lytPersistable) {
            lytPersistable = new LYTWireMessage();
        }
        // This passes this instance to the broker as the object it calls back into.
        lytmqttBroker.reqisterClient(this);
        if (lytNetworkHelper == null) {
            lytNetworkHelper = new LYTNetworkHelper();
            lytNetworkHelper.setNetworkChangeListener(networkChangeListener);
        }
        lytNetworkHelper.reqister(context);
        registeredbroadcast();
        return this;
    }

    /**
     * Connects with whatever config was last given to the broker; used by the four-argument
     * overload and on network recovery.
     */
    public void onMQTTConnect() {
        if (null != lytmqttBroker) {
            lytmqttBroker.onMQTTConnect();
        }
    }

    /**
     * Persistence is built only on the first call, so a later call with a different key is
     * ignored. It reads the context field, so init must run first. If open fails, the error is
     * only printed and the store stays as the persistence that later sends use.
     */
    @Override
    public LYTMQTTClientImpl setLYTMqttDefaultFilePersistence(String key) {
        if (null == persistence) {
            persistence = new LYTMqttDefaultFilePersistence(key);
            persistence.init(context);
            try {
                persistence.open("C", "MQ");
            } catch (MqttPersistenceException e) {
                e.printStackTrace();
            }
        }
        return this;
    }


    /**
     * The filter and receiver are created once and the receiver is registered only when first
     * built, so calling init again does not deliver each broadcast twice.
     */
    private synchronized void registeredbroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        if (null == intentFilter) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("MQTTCONNECTIONSUCCESS2");
            intentFilter.addAction("MQTTCONNECTIONERROR");
            intentFilter.addAction("MQTTSERVICRCONNECTIONERROR");
            intentFilter.addAction("NETWORKEERROE");
            intentFilter.addAction("MQTTUNUSUAL");
            intentFilter.addAction("MESSAGERROR");
            intentFilter.addAction("MQTTINITERROR");
        }
        if (null == localReceiver) {
            localReceiver = new MQTTLocalReceiver();
            localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        }
    }

    @Override
    public synchronized boolean containsClient(LYTMQProcessor lytmqProcessor) {
        boolean isBoolean = false;
        if (null != lytRegio && null != lytmqProcessor) {
            isBoolean = lytRegio.containsKey(lytmqProcessor);
        }
        return isBoolean;
    }

    @Override
    public synchronized boolean isOptionsIsNull() {
        return optionsIsNull();
    }

    /**
     * The fields keep the plain clientId, which doConnected checks for non-empty, while the broker
     * gets clientId plus the current millis. For example, "abc" at time 1234 connects as
     * "abc1234", giving each connect attempt its own client id.
     */
    @Override
    public void onMQTTConnect(String serverUri, String clientId, String userName, String password) {
        this.serverUri = serverUri;
        this.clientId = clientId;
        this.userName = userName;
        if (null != lytmqttBroker) {
            lytmqttBroker.setMqttConnectConfig(serverUri, clientId + System.currentTimeMillis(), userName, password);
            onMQTTConnect();
        } else Log.e("LYTMQTTClient", "mqtt连接: lytmqttBroker is null");
    }


    /**
     * 订阅主题
     *
     * @param lytmqProcessor
     * @param lytTopicProcessor
     */

    @Override
    public synchronized void subscribeTopic(LYTMQProcessor lytmqProcessor, LYTTopicProcessor lytTopicProcessor) {
        // A new topic set is made when the processor has none, so subscribing also registers the
        // processor. Duplicates are found by topic string, not by object: if "a" is already
        // present, a second processor for "a" is not added, yet the broker is still asked to
        // subscribe.
        Set<LYTTopicProcessor> lytTopicProcessorSet = lytRegio.getClientTopic(lytmqProcessor);
        if (null == lytTopicProcessorSet) {
            lytTopicProcessorSet = new HashSet<>();
        }
        List<String> strings = new ArrayList<>();
        for (LYTTopicProcessor lytTopicProcessor1 : lytTopicProcessorSet) {
            strings.add(lytTopicProcessor1.getTopic());
        }
        if (!strings.contains(lytTopicProcessor.getTopic())) {
            lytTopicProcessorSet.add(lytTopicProcessor);
        }
        lytRegio.putClientInfo(lytmqProcessor, lytTopicProcessorSet);
        lytmqttBroker.subscribeTopic(lytTopicProcessor);
    }

    /**
     * 取消订阅
     *
     * @param lytmqProcessor
     * @param topic
     */

    @Override
    public void unsubscribeTopic(LYTMQProcessor lytmqProcessor, String topic) {
        // The topic name is resolved to its stored processor; if none matches, null goes to the
        // overload and nothing is unsubscribed.
        LYTTopicProcessor lytTopicProcessor = getTopic(lytmqProcessor, topic);
        unsubscribeTopic(lytmqProcessor, lytTopicProcessor);
    }

    /**
     * Returns the first stored topic processor whose topic equals the given string; topic must be
     * non-null. Returns null when the processor has no topic set.
     */
    public synchronized LYTTopicProcessor getTopic(LYTMQProcessor lytmqProcessor, String topic) {
        Set<LYTTopicProcessor> lytTopicProcessorSet = lytRegio.getClientTopic(lytmqProcessor);
        if (null != lytTopicProcessorSet) {
            for (LYTTopicProcessor lytTopicProcessor : lytTopicProcessorSet) {
                if (topic.equals(lytTopicProcessor.getTopic())) {
                    return lytTopicProcessor;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized void unsubscribeTopic(LYTMQProcessor lytmqProcessor, LYTTopicProcessor lytTopicProcessor) {
        // The broker is told to unsubscribe only when this exact object is in the set; a processor
        // with no set returns early and leaves the registry unchanged.
        Set<LYTTopicProcessor> lytTopicProcessorSet = lytRegio.getClientTopic(lytmqProcessor);
        if (null != lytTopicProcessorSet) {
            if (lytTopicProcessorSet.contains(lytTopicProcessor)) {
                lytTopicProcessorSet.remove(lytTopicProcessor);
                lytmqttBroker.unsubscribeTopic(lytTopicProcessor);
            }
        } else {
            return;
        }
        lytRegio.putClientInfo(lytmqProcessor, lytTopicProcessorSet);
    }

    @Override
    public boolean unsubscribeAllTopic(String secretKey) {
        //不支持

        return true;
    }

    /**
     * The local parameter persistence hides the field, hence this.persistence. When the id is
     * missing, the exception thrown is caught just below and only printed, so the message is still
     * published but not stored. The stored value is the raw message bytes.
     */
    @Override
    public void sendMessage(String topic, String message, boolean persistence) {
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(message)) {
            return;
        }
        if (persistence) {
            try {
                String messageId = null;
                try {
                    messageId = getMessageId(message);
                    if (null == messageId || TextUtils.isEmpty(messageId)) {
                        throw new LYTMqttPersistenceException(38449);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(messageId)) {
                    this.persistence.put(messageId, message.getBytes());
                }
            } catch (MqttPersistenceException e) {
                e.printStackTrace();
            }
        }
        MqttMessageReq mqttMessageReq = new MqttMessageReq(topic, message);
        lytmqttBroker.sendMessage(mqttMessageReq);
    }

    @Override
    public void sendMessage(String topic, String message, String lingMessage, boolean persistence) {
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(message)) {
            return;
        }
        if (persistence) {
            String messageId = null;
            try {
                messageId = getMessageId(message);
                if (null == messageId || TextUtils.isEmpty(messageId)) {
                    throw new LYTMqttPersistenceException(38449);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(messageId) && !this.persistence.containsKey(messageId)) {
                    this.persistence.put(messageId, lingMessage.getBytes());
                }

            } catch (MqttPersistenceException e) {
                e.printStackTrace();
            }
        }
        MqttMessageReq mqttMessageReq = new MqttMessageReq(topic, message);
        lytmqttBroker.sendMessage(mqttMessageReq);
    }

    @Override
    public void sendMessage(String topic, String message, LYTMQProcessor lytmqProcessor, boolean persistence) {
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(message)) {
            return;
        }
        if (persistence) {
            try {
                String messageId = null;
                try {
                    messageId = getMessageId(message);
                    if (null == messageId || TextUtils.isEmpty(messageId)) {
                        throw new LYTMqttPersistenceException(38449);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                WireMessage wire = new WireMessage(lytmqProcessor.getSecretKey(), message, topic);
                String json = GsonUtils.toJsonString(wire);
                if (!TextUtils.isEmpty(messageId)) {
                    this.persistence.put(messageId, json.getBytes());
                }
            } catch (MqttPersistenceException e) {
                e.printStackTrace();
            }
        }
        MqttMessageReq mqttMessageReq = new MqttMessageReq(topic, message);
        lytmqttBroker.sendMessage(mqttMessageReq);
    }

    /**
     * The persistence flag is ignored here; command messages are always published without being
     * stored.
     */
    @Override
    public void sendCMDMessage(String topic, String message, boolean persistence) {
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(message)) {
            return;
        }
        MqttMessageReq mqttMessageReq = new MqttMessageReq(topic, message);
        lytmqttBroker.sendMessage(mqttMessageReq);
    }

    @Override
    public void disconnect() {
        if (null != lytmqttBroker) {
            lytmqttBroker.close();
        }
    }


    /**
     * Reads the broker directly, so this needs init to have run first.
     */
    @Override
    public boolean isConnected() {
        return lytmqttBroker.isConnected();
    }

    /**
     * Reports true while no broker exists yet; otherwise the broker decides.
     */
    @Override
    public boolean optionsIsNull() {
        boolean bl = false;
        if (null == lytmqttBroker) {
            bl = true;
        } else {
            bl = lytmqttBroker.optionsIsNull();
        }
        return bl;
    }

    @Override
    public boolean isAndroidClientWithNull() {
        //不支持
        return true;
    }


    private String getMessageId(String message) {
        return MqttMessageUtils.getMessageId(message);
    }


    @Override
    public void postDelayed(String message) {

    }


    @Override
    public void onPersistenceMessage(String key, String message) {
    }


    /**
     * Removes the stored copy under messageId; store errors are only printed.
     */
    @Override
    public void deleteMessage(String messageId) {
        try {
            persistence.remove(messageId);
        } catch (MqttPersistenceException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSubscribeTopic(String key, String topic) {
        lytRegio.containsKeyTopic(key, topic);
        return true;
    }


    /**
     * Returns false for a processor that is already registered, and leaves its existing topics
     * untouched.
     */
    @Override
    public boolean registerClient(LYTMQProcessor lytmqProcessor, Set<LYTTopicProcessor> lytTopicProcessors) {
        if (!lytRegio.containsClient(lytmqProcessor)) {
            return lytRegio.putClientInfo(lytmqProcessor, lytTopicProcessors);
        }
        return false;
    }

    /**
     * A processor that is not registered counts as already cancelled. Otherwise each of its topics
     * is unsubscribed on the broker before the registry entry is removed.
     */
    @Override
    public boolean cancelClient(LYTMQProcessor lytmqProcessor) {
        if (!lytRegio.containsClient(lytmqProcessor)) {
            return true;
        }
        Set<LYTTopicProcessor> lytTopicProcessorSet = lytRegio.getClientTopic(lytmqProcessor);
        if (null == lytTopicProcessorSet) {
            return lytRegio.cancelClient(lytmqProcessor);
        }
        for (LYTTopicProcessor lytTopicProcessor : lytTopicProcessorSet) {
            lytmqttBroker.unsubscribeTopic(lytTopicProcessor);
        }
        return lytRegio.cancelClient(lytmqProcessor);
    }


    /**
     * Reconnects only when an earlier four-argument onMQTTConnect has stored a server URI and
     * client id. Each processor is notified after that reconnect call.
     */
    LYTNetworkHelper.NetworkChangeListener networkChangeListener = new LYTNetworkHelper.NetworkChangeListener() {
        @Override
        public void doConnected() {
            if (!TextUtils.isEmpty(serverUri) && !TextUtils.isEmpty(clientId)) {
                onMQTTConnect();
            }
            List<LYTMQProcessor> lytmqProcessors = lytRegio.getRegionList();
            if (null != lytmqProcessors) {
                for (LYTMQProcessor lytmqProcessor : lytmqProcessors) {
                    lytmqProcessor.doConnected();
                }
            }
        }

        @Override
        public void doDisconnected() {
            List<LYTMQProcessor> lytmqProcessors = lytRegio.getRegionList();
            if (null != lytmqProcessors) {
                for (LYTMQProcessor lytmqProcessor : lytmqProcessors) {
                    lytmqProcessor.onNetworkDisconnection();
                }
            }
        }

    };

    /**
     * Subscribes again to every topic stored for the processor; the connection-success broadcast
     * calls this for each processor.
     */
    @Override
    public synchronized void subscribeBasicTopic(LYTMQProcessor lytmqProcessor) {
        Set<LYTTopicProcessor> lytTopicProcessorSet = lytRegio.getClientTopic(lytmqProcessor);
        if (null != lytTopicProcessorSet) {
            for (LYTTopicProcessor basicTopic : lytTopicProcessorSet) {
                lytmqttBroker.subscribeTopic(basicTopic);
            }
        } else {
            Log.e("lytmqProcessors", "LYTTopicProcessor is null");
        }
    }


    /**
     * Same as the processor version, but for a set the caller supplies; the registry is not
     * changed.
     */
    @Override
    public synchronized void subscribeBasicTopic(Set<LYTTopicProcessor> basicTopics) {
        Log.e(" lytmqProcessors2", "订阅基本主题");
        if (null != basicTopics) {
            for (LYTTopicProcessor basicTopic : basicTopics) {
                lytmqttBroker.subscribeTopic(basicTopic);
            }
        } else {
            Log.e(" lytmqProcessors2", "LYTTopicProcessor is null");
        }


    }

    /**
     * Goes through onReceiveMessage, so it uses the same 10-thread pool.
     */
    @Override
    public void processMessageArrived(String topic, String message) {
        onReceiveMessage(topic, message);
    }

    private LYTPersistable lytPersistable;

    /**
     * Heartbeats go on the fixed topic "sdk_user" and are never stored; a null message is skipped.
     */
    public void sendHeartbeatMessage(String message) {
        if (null != message) {
            MqttMessageReq mqttMessageReq = new MqttMessageReq("sdk_user", message);
            lytmqttBroker.sendMessage(mqttMessageReq);
        }
    }


    private void remove(String messageId) {
        try {
            persistence.remove(messageId);
        } catch (MqttPersistenceException e) {
            e.printStackTrace();
        }
    }

    /**
     * The message must be a JSON array. A parse failure, a non-array value or a null Boolean
     * (which throws when unboxed) all end in the outer catch, and the message is dropped with only
     * a stack trace.
     */
    public void postMessage(String topic, String message, String lingMessage, Boolean persistence) {
        try {
            if (!persistence) {
                return;
            }
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(message).getAsJsonArray();
            if (jsonArray.size() < 1) {
                return;
            }
            // A code is read only when the first element is itself an array. Gson's
            // JsonArray.getAsInt succeeds only for a one-element array, so [[1000],[...]] yields
            // 1000; any other size throws and is caught below.
            if (jsonArray.get(0).isJsonArray()) {
                int codeS = jsonArray.get(0).getAsInt();
                if (codeS == 1000) {
                    // send receipt: drop the stored copy and report success
                    LYTReceiptMessage lytReceiptMessage = getReceiptMessage(jsonArray);
                    try {
                        String messageId = lytReceiptMessage.getMessageId();
                        String o = this.persistence.get(messageId);
                        if (!TextUtils.isEmpty(o)) {
                            WireMessage wire = GsonUtils.parseJsonWithGson(o, WireMessage.class);
                            message = wire.getContent();
                            LYTMQProcessor lytmqProcessor = getClient(message);
                            this.persistence.remove(messageId);
                            if (null != lytmqProcessor) {
                                lytmqProcessor.onSendSuccesMessage(message, lytReceiptMessage.getChatIndex(), lytReceiptMessage.getSendTime());
                            } else return;
                        }
                    } catch (MqttPersistenceException e) {
                        e.printStackTrace();
                    }
                } else if (codeS == 1998) {
                    LYTMQProcessor lytmqProcessor = getClient(message);
                    if (null != lytmqProcessor) {
                        lytmqProcessor.onReceiveMessage(topic, message);
                    } else return;
                } else {
                    LYTMQProcessor lytmqProcessor = getClient(message);
                    if (null != lytmqProcessor) {
                        lytmqProcessor.onReceiveMessage(message);
                    } else return;
                }
            } else {
                LYTMQProcessor lytmqProcessor = getClient(message);
                if (null != lytmqProcessor) {
                    lytmqProcessor.onReceiveMessage(message);
                } else return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The second element must be an array in the order [messageId, sessionId, chatIndex,
     * sendTime]; [[1000],["m1","s1",5,1200]] gives id "m1", chat index 5 and send time 1200. An
     * inner array with one to three elements throws, which postMessage catches; an empty one
     * leaves the receipt's fields unset.
     */
    protected LYTReceiptMessage getReceiptMessage(JsonArray jsonArray) {
        JsonArray jsonArrays = jsonArray.get(1).getAsJsonArray();
        LYTReceiptMessage lytReceiptMessage = new LYTReceiptMessage();
        for (int i = 0; i < jsonArrays.size(); i++) {
            lytReceiptMessage.setMessageId(jsonArrays.get(0).getAsString());
            lytReceiptMessage.setSessionId(jsonArrays.get(1).getAsString());
            lytReceiptMessage.setChatIndex(jsonArrays.get(2).getAsLong());
            lytReceiptMessage.setSendTime(jsonArrays.get(3).getAsLong());
        }
        if (null == lytReceiptMessage) {
            new Exception("lytReceiptMessage 为null");
        }
        return lytReceiptMessage;
    }


    /**
     * Turns each broadcast action into processor callbacks; any exception thrown by a processor or
     * registry call is caught and printed. Only the actions added in registeredbroadcast arrive
     * here.
     */
    private class MQTTLocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (null == action) {
                    return;
                }

                Log.e(" LYTMQTTClient", "action::" + action);
                // The network listener is attached again, then each processor's stored topics are
                // resubscribed before that processor hears of the success, so its handlers can
                // count on being subscribed.
                if (action.equals("MQTTCONNECTIONSUCCESS2")) {
                    if (null != lytNetworkHelper) {
                        lytNetworkHelper.setNetworkChangeListener(networkChangeListener);
                    }
                    List<LYTMQProcessor> lytmqProcessors = lytRegio.getRegionList();
                    Log.e(" LYTMQTTClient", "LYTMQTTClient::" + lytmqProcessors.size() + ":hashCode:" + this.hashCode());
                    for (LYTMQProcessor lytmqProcessor : lytmqProcessors) {
                        Log.e(" LYTMQTTClient", "LYTMQTTClient::" + lytmqProcessor.getAppkey() + ":onMqttConnectionSuccess::");
                        subscribeBasicTopic(lytmqProcessor);
                        lytmqProcessor.onMqttConnectionSuccess();
                    }
                } else if ("MQTTINITERROR".equals(action)) {
                    List<LYTMQProcessor> lytmqProcessors = lytRegio.getRegionList();
                    if (null != lytmqProcessors && lytmqProcessors.size() > 0) {
                        LYTMQProcessor lytmqProcessor = lytmqProcessors.get(0);
                        lytmqProcessor.initMQTT();

                    } else return;
                } else if (action.equals("MQTTCONNECTIONERROR")) {
                    List<LYTMQProcessor> lytmqProcessors = lytRegio.getRegionList();
                    for (LYTMQProcessor lytmqProcessor : lytmqProcessors) {
                        LYTMqttPersistenceException lytMqttPersistenceException = new LYTMqttPersistenceException(38456);
                        lytmqProcessor.onMqttConnectionError(lytMqttPersistenceException);
                    }
                } else if (action.equals("MQTTUNUSUAL")) {
                    List<LYTMQProcessor> lytmqProcessors = lytRegio.getRegionList();
                    for (LYTMQProcessor lytmqProcessor : lytmqProcessors) {
                        lytmqProcessor.onMqttUnusual();
                    }
                } else if (action.equals("MQTTSERVICRCONNECTIONERROR")) {
                    List<LYTMQProcessor> lytmqProcessors = lytRegio.getRegionList();
                    for (LYTMQProcessor lytmqProcessor : lytmqProcessors) {
                        LYTMqttPersistenceException lytMqttPersistenceException = new LYTMqttPersistenceException(38457);
                        lytmqProcessor.onMqttConnectionError(lytMqttPersistenceException);
                    }
                } else if (action.equals("NETWORKEERROE")) {
                    List<LYTMQProcessor> lytmqProcessors = lytRegio.getRegionList();
                    for (LYTMQProcessor lytmqProcessor : lytmqProcessors) {
                        lytmqProcessor.onNetworkDisconnection();
                    }
                } else if (action.equals("MESSAGERROR")) {
                    String mesages = intent.getStringExtra("MESSAGERROR");
                    String messageKey = intent.getStringExtra("MESSAGEKEY");
                    WireMessage wire = GsonUtils.parseJsonWithGson(mesages, WireMessage.class);
                    if (null == wire) {
                        return;
                    }
                    if (!TextUtils.isEmpty(wire.getKey())) {
                        LYTMQProcessor lytmqProcessor = getProcessor(wire.getKey());
                        if (null != lytmqProcessor) {
                            lytmqProcessor.onPersistenceMessage(messageKey, wire.getTopic(), wire.getContent());
                        }
                    }
                } else return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
