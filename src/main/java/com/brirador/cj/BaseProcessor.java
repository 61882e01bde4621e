/*
 * Base MQTT processor that extends LYTMQProcessor with abstract topic, observer and send hooks.
 * Every constructor passes its arguments to the superclass and then starts a dedicated heartbeat
 * thread. onHeartbeat asks the subclass for a heartbeat JSON and hands it to the HeartbeatMessage
 * built on that thread. initMQTT reads stored broker details and connects through
 * LYTMQTTClient.get().
 */
package com.brirador.cj;

import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.api.bean.LYTMqttInfo;
import com.brirador.cj.cj.config.LYTChatConfigManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.HeartbeatMessage;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;
import com.brirador.social.manager.LYTMQTTClient;
import com.brirador.social.mqtt.impl.LYTMQProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;

import java.util.List;

public abstract class BaseProcessor extends LYTMQProcessor {
    /**
     * Message code passed with every heartbeat; it is static and not final, so a change applies to
     * all processors from the next heartbeat on.
     */
    public static int HEART = 9;
    protected MessageManagerImpl messageManager;
    protected UserManagerImpl userManager;
    protected HeartbeatMessage heartbeatMessage;

    public  BaseProcessor (List<String> list){
        super(list);
        initHeartbeatHandler();
    }

    private void initHeartbeatHandler(){
        if (null == heartbeatMessage){
            // The thread is started before getLooper is called, because HandlerThread.getLooper
            // returns null for a thread that is not alive and otherwise waits until the looper is
            // ready.
            HandlerThread thread = new HandlerThread("heartbeatHandler");
            thread.start();
            HeartbeatMessage.HeartbeatHandler heartbeatHandler = new HeartbeatMessage.HeartbeatHandler(thread.getLooper());
            heartbeatMessage = new HeartbeatMessage(heartbeatHandler);
        }
    }

    public abstract void subscribeBasicTopic();
    public abstract void registerObserver(MessageManagerImpl manager);
    public abstract void removeObserver(MessageManagerImpl manager);
    public abstract void registerUserObserver(UserManagerImpl manager);
    public abstract void removeUserObserver(UserManagerImpl manager);
    public abstract void sendMessage(String topic,String body,boolean isRetained);
    public abstract void subscribeTopic(String topic);
    public abstract void registerClient(BaseProcessor processor);
    public abstract boolean cancelClient(BaseProcessor processor);
    public abstract void subscribeGroupTopic(String groupCode);
    public abstract void subscribeCustomTopic(String topic);
    public abstract void unSubscribeCustomTopic(String topic);
    public abstract void subscribeTopic(LYTTopicProcessor processor);
    public abstract void unSubscribeRoomAndGroup(String  companyCodeAndGroupCode);
    public  BaseProcessor (List<String> list ,String regionId){
        super(list,regionId);
        initHeartbeatHandler();
    }
    public  BaseProcessor (List<String> list ,int companyId){
        super(list,companyId);
        initHeartbeatHandler();
    }

    protected abstract String sendHeartbeatMessage();
    protected void onHeartbeat(){
        String heartBeatJSON = sendHeartbeatMessage();
        // A null or empty JSON from the subclass means no heartbeat is sent.
        if (null != heartbeatMessage && !TextUtils.isEmpty(heartBeatJSON)){
            heartbeatMessage.sendHeartbeatMessage(HEART,heartBeatJSON);
        }
    }

    @Override
    public void initMQTT() {
        try {
            String data = LYTChatConfigManager.get().getLYTMQTTInfo();
            if (!TextUtils.isEmpty(data)){
                //解析MQTT 信息
                LYTMqttInfo mqttInfo = LYTGsonUtil.parseJsonWithGson(data, LYTMqttInfo.class);
                if (null != mqttInfo) {
                    String url = "tcp://" + mqttInfo.getHost() + ":" + mqttInfo.getPort();
                    LYTMQTTClient.get().onMQTTConnect(url, mqttInfo.getClientId(), mqttInfo.getUserName(), mqttInfo.getPassword());
                }
            }
        }catch (Exception e){
            // Any failure while parsing or connecting is logged and swallowed, so the caller gets
            // no signal that the connection was not made.
            Log.e("BaseProcessor","mqtt 初始化异常");
            e.printStackTrace();
        }
    }
}
