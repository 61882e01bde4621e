/*
 * Wraps a Paho MQTT Android client so that connecting, publishing, subscribing and unsubscribing
 * run one at a time on a single background HandlerThread, with outcomes reported as local
 * broadcasts. Callers first pass server URI, client ID and credentials to setMqttConnectConfig,
 * which builds the connect options and the client; onMQTTConnect or onConnect then queue a delayed
 * connect request. The public entry points post numbered messages to mHandler, and mCallback
 * dispatches them to the private workers in the order they were posted. The Paho callback sends
 * success or error broadcasts, schedules reconnects when the connection is lost, and forwards each
 * incoming payload to the LYTMQTTClientImpl registered through reqisterClient.
 */
package com.brirador.social.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.social.mqtt.impl.LYTMQTTClientImpl;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import com.brirador.social.mqtt.req.MqttMessageReq;
import com.brirador.social.mqtt.service.LYTMqttAndroidClient;

import java.io.EOFException;
import java.io.File;
import java.util.Random;

public final class LYTMQTTBroker {
    private static final String TAG = LYTMQTTBroker.class.getName();
    private MqttConnectOptions mqttConnectOptions;//MQTT链接参数
    //MQTT链接的用户名
    private String userName;
    //链接密码
    private String password;
    //客户端ID
    private String clientId;
    //服务器地址
    private String serverUri;
    //操作Android client的类
    private LYTMqttAndroidClient mqttAndroidClient;
    //本地广播
    private LocalBroadcastManager localBroadcastManager;
    //上下文
    private Context mContext;
    //链接开关
    private boolean connected;
    //是否链接
    private boolean isConnect;

    /**
     * Receives every arrived message through processMessageArrived; until reqisterClient sets it,
     * incoming messages are only logged.
     */
    private LYTMQTTClientImpl lytmqttClient;
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * Counts failed attempts in connect across all calls; it is only ever incremented, so once it
     * reaches 80 the failure path stops scheduling retries.
     */
    private int connectCount = 0;

    int count = 0;

    /**
     * Its onTest is called each time a connection-success broadcast is sent.
     */
    private LYTMQTTImpl lytmqttImpl;

    /**
     * Runs on mHandlerThread's looper, so every operation executes serially in post order: what 1
     * publishes a MqttMessageReq, 2 subscribes, 3 unsubscribes, and 4 connects, with a Boolean
     * saying whether to randomize the client ID. Returning true marks each message as handled.
     */
    private Handler.Callback mCallback = new Handler.Callback(){

        public boolean handleMessage(Message msg) {
            switch (msg.what){
                //发送消息
                case 1:
                    if(msg.obj instanceof MqttMessageReq){
                        MqttMessageReq mqttMessageReq = (MqttMessageReq)msg.obj;
                        try {
                            publishMessage(mqttMessageReq);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                //订阅主题
                case 2:
                    if(msg.obj instanceof LYTTopicProcessor){
                        // Subscribe requests that arrive while disconnected are dropped, not kept;
                        // a caller must post again, for example after the success broadcast.
                        if(isConnected()){
                            Log.e(TAG, "2222222222222222222");
                            LYTTopicProcessor mqttTopicProcessor = (LYTTopicProcessor)msg.obj;
                            subscribe(mqttTopicProcessor);
                        }
                    }
                    break;
                //取消订阅主题
                case 3:
                    if(msg.obj instanceof LYTTopicProcessor){
                        // Unlike subscribe, unsubscribe still goes ahead when disconnected; this
                        // check only logs.
                        if(!isConnected()){
                            Log.e(TAG, "33333333333333333333");
                        }
                        LYTTopicProcessor mqttTopicProcessor = (LYTTopicProcessor)msg.obj;
                        try {
                            unsubscribe(mqttTopicProcessor);
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                //重新链接
                case 4:
                    if(msg.obj instanceof Boolean){
                        boolean ischange = (Boolean) msg.obj;
                        try {
                            // Several connect requests can be queued, from connectionLost and from
                            // connect's own retry path; this check turns those arriving after a
                            // successful connection into no-ops.
                            if(!isConnected()){
                                Log.e(TAG, "重连");
                                connect(ischange);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * 回调
     */
    private MqttCallback mqttCallback = new MqttCallbackExtended(){

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            try {
                //链接完成后设置脱机缓冲参数
                DisconnectedBufferOptions disconnectedBufferOptions =new DisconnectedBufferOptions();
                disconnectedBufferOptions.setBufferEnabled(true);//设置允许在客户端脱机时缓冲消息
                disconnectedBufferOptions.setBufferSize(100);//设置脱机时要缓冲的最大消息数
                disconnectedBufferOptions.setPersistBuffer(false);//设置断开连接时是否保留缓冲的消息的持久性，以便在重新连接时重新发布
                disconnectedBufferOptions.setDeleteOldestMessages(false);//设置新消息到达时是否应删除最旧的消息
                if(null != mqttAndroidClient && null != disconnectedBufferOptions){
                    mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);
                }
                // Both branches send the same broadcast; only the log text differs.
                if(reconnect){
                    sendMqttConnectionSuccessBroadcast();//发送链接成功的广播
                    Log.d(TAG, "Reconnected to : " + serverURI);
                }else{
                    Log.d(TAG, "Connected to: " + serverURI);
                    sendMqttConnectionSuccessBroadcast();//发送链接成功的广播
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            sendMqttConnectionErrorBroadcast();//广播通知链接丢失
            // An EOFException cause leads to reconnecting under a new randomized client ID via
            // onConnect(true); any other cause, including null, reconnects under the current ID.
            // Both go through message 4 with a 500 ms delay.
            if(cause instanceof EOFException){
                onConnect(true);
            }else {
                onConnect(false);
            }

            Log.e(TAG, "lost:" + cause);
            if(null != cause){
                cause.printStackTrace();
            }

        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            try {
                // The payload bytes are decoded with the platform default charset. Exceptions are
                // caught here, so a failure in processing does not propagate back into the MQTT
                // client's callback.
                processMessageArrived(topic,new String(message.getPayload()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.e(TAG, "deliveryComplete:"+token.getUserContext());

        }
    };

    File mqttDir;

    public LYTMQTTBroker(Context context) {
        mContext = context;
        registeredbroadcast(context);

        getThread();
    }

    /***
     * 连接设置回调的线程
     */
    private synchronized void getThread() {
        // A thread is created only when none exists or the old one has died. Pending messages on
        // the old handler are cleared because that handler is tied to the dead looper, and a new
        // handler is bound to the new looper. The method is synchronized so concurrent callers
        // cannot start two threads.
        if(null == mHandlerThread || !mHandlerThread.isAlive()){
            mHandlerThread = new HandlerThread("mqtt connect thread", Process.THREAD_PRIORITY_BACKGROUND);
            mHandlerThread.start();

            if ( null != mHandler ) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mHandler = null;
            if ( null == mHandler ) {
                mHandler = new Handler(mHandlerThread.getLooper(),mCallback);
            }
        }
    }

    public void onMQTTConnect() {
        onConnect(false);
    }

    public void onConnect(boolean ischange){
        getThread();
        if ( null != mHandler ) {
            // The connect request is delayed 500 ms and runs on the handler thread; if the client
            // is already connected by then, nothing happens.
            Message msg = mHandler.obtainMessage(4, ischange);
            mHandler.sendMessageDelayed(msg, 500);
        }
    }

    private void registeredbroadcast(Context context){
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void setLYTMQTTImpl(LYTMQTTImpl lytmqttimmpl){
        this.lytmqttImpl = lytmqttimmpl;
    }


    private void processMessageArrived(String topic,String message){
        Log.e("processMessageArrived", "接收消息主题::" + topic + "::<<<接收消息>>>>:::" + message);
        if(null != lytmqttClient) {
            lytmqttClient.processMessageArrived(topic,message);
        }
    }


    /**
     * 设置MQTT链接的初始参数
     * @param serverUri
     * @param clientId
     * @param userName
     * @param password
     */
    public LYTMQTTBroker setMqttConnectConfig(String serverUri,String clientId,String userName,String password){

        // A new options object is built on every call, replacing earlier settings. With a clean
        // session the broker does not keep subscriptions across connections, so topics must be
        // subscribed again after reconnecting.
        mqttConnectOptions = new MqttConnectOptions();

        mqttConnectOptions.setAutomaticReconnect(true);//设置在客户端断开连接时是否自动重新连接
        mqttConnectOptions.setCleanSession(true);
        mqttConnectOptions.setConnectionTimeout(30);//设置连接超时时间（以秒为单位）
        mqttConnectOptions.setKeepAliveInterval(15);//设置心跳间隔（以秒为单位）

        this.serverUri = serverUri;
        this.clientId = clientId;
        this.userName = userName;
        this.password = password;

        // Unless both username and password are non-empty, no client is created, so a later
        // connect broadcasts MQTTINITERROR.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && null != mqttConnectOptions) {
            // 有用户名和密码时才设置登录信息并初始化客户端
            mqttConnectOptions.setUserName(userName);
            mqttConnectOptions.setPassword(password.toCharArray());
            initMqttClient();
        }

        return this;

    }

    /**
     * 初始化连接
     */
    public void initMqttClient(){
        // Any earlier client is closed and dropped before a new one is built, so repeated calls
        // leave only the latest client.
        if (null != mqttAndroidClient) {
            mqttAndroidClient.close();
            mqttAndroidClient = null;
        }

        // Directory for Paho's file persistence of in-flight message state, kept under the app's
        // private files directory.
        mqttDir = new File(mContext.getFilesDir(),"/mqtt_cache/");
        if(!mqttDir.exists()) {
            mqttDir.mkdirs();
        }

        // An empty client ID leaves mqttAndroidClient null, because the old client is already
        // closed above; isConnected then returns false and connect broadcasts the config error.
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        //创建LYTMqttAndroidClient操作连接类
        mqttAndroidClient = new LYTMqttAndroidClient(mContext, serverUri, clientId, new MqttDefaultFilePersistence(mqttDir.getAbsolutePath()));
        mqttAndroidClient.setCallback(mqttCallback);

    }

    /**
     * Normally runs on the handler thread through message 4 and blocks it for up to 30 seconds
     * while waiting, so queued publishes and subscriptions wait behind it.
     */
    public void connect(boolean isChanage){
        // A missing network only triggers a broadcast; the connection attempt still proceeds.
        if(!LYTNetworkHelper.isNetworkAvailable(mContext)){//判断网络是否链接
            Log.e(TAG,"网络失败");
            sendNetworkeError();
        }

        if (null == mqttAndroidClient || null == mqttConnectOptions) {
            Log.e(TAG, "mqttAndroidClient or mqttConnectOptions is null");
            sendMqttConfigIsNull();
            return;
        }

        // For example, client ID "dev" becomes "dev" plus three distinct digits, such as "dev507".
        // Only the client's ID changes, not the clientId field, so each change starts from the
        // same base ID rather than adding to the previous suffix.
        if (isChanage) {
            mqttAndroidClient.setClientId(clientId+getRandom(3));
        }
        try {
            //启动连接
            IMqttToken token = mqttAndroidClient.connect(mqttConnectOptions);
            // A connection failure, or a timeout, surfaces as MqttException and takes the retry
            // path below.
            token.waitForCompletion(30000);//等待连接完成，超时时间以毫秒为单位
        } catch (MqttException e) {
            e.printStackTrace();
            //发送链接失败广播
            sendMqttConnectionErrorBroadcast();

            // Sleeps 50 ms on the handler thread, counts the failure, and while the lifetime count
            // stays below 80 queues another connect 500 ms later. Failures 1 to 79 schedule a
            // retry; the 80th does not.
            try {
                Thread.sleep(50);
                connectCount++;
                if(connectCount<80){
                    onConnect(false);
                }
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            System.out.print("MqttException:SocketTimeoutException");

        }

    }

   /**
    * Returns n distinct decimal digits, with bit k of bitField marking digit k as used. For n = 3:
    * drawing 5 sets bit 5 (value 32), a second 5 is rejected, then 0 and 7 give "507". n is
    * limited to 1 to 10 because there are only ten distinct digits; a leading zero can occur.
    */
   public String getRandom(int n) {
        if (n < 1 || n > 10) {
            throw new IllegalArgumentException("cannot random " + n + " bit number");
        }
        Random ran = new Random();
        if (n == 1) {
            return String.valueOf(ran.nextInt(10));
        }
        int bitField = 0;
        char[] chs = new char[n];
        for (int i = 0; i < n; i++) {
            while (true) {
                int k = ran.nextInt(10);
                if ((bitField & (1 << k)) == 0) {
                    bitField |= 1 << k;
                    chs[i] = (char) (k + '0');
                    break;
                }
            }
        }
        return new String(chs);
    }

    /**
     * The publish is queued as message 1 and runs on the handler thread, so this call returns
     * before the message is sent.
     */
    public void sendMessage(MqttMessageReq mqttMessageReq) {
        getThread();
        if(null != mHandler){
            mHandler.obtainMessage(1, mqttMessageReq).sendToTarget();
        }

    }

    /**
     * 发送链接成功广播
     */
    public void sendMqttConnectionSuccessBroadcast(){

        // The onTest listener is notified before the broadcast is sent.
        if(null != lytmqttImpl){
            lytmqttImpl.onTest();
        }
        Log.e("LYTMQTTBroker ","lytmqProcessor:::sendMqttConnectionSuccessBroadcast::");
        localBroadcastManager.sendBroadcast(new Intent("MQTTCONNECTIONSUCCESS2"));

    }

    /**
     * 发送链接失败广播
     */
    public void sendMqttConnectionErrorBroadcast(){
        localBroadcastManager.sendBroadcast(new Intent("MQTTCONNECTIONERROR"));
    }

    /***
     * 发送mqtt参数配置异常
     */
    private void sendMqttConfigIsNull() {
        localBroadcastManager.sendBroadcast(new Intent("MQTTINITERROR"));//MQTT监听广播参数配置异常
    }


    /**
     * 发送服务链接失败广播
     */
    public void sendMqttServiceConnectionErrorBroadcast(){
        localBroadcastManager.sendBroadcast(new Intent("MQTTSERVICRCONNECTIONERROR"));
    }

    /**
     * 发送mqtt出现异常
     */
    public void sendMqttUnusualBroadcast(){
        localBroadcastManager.sendBroadcast(new Intent("MQTTUNUSUAL"));
    }


    /***
     * 发送网络连接失败广播
     */
    private void sendNetworkeError() {
        localBroadcastManager.sendBroadcast(new Intent("NETWORKEERROE"));
    }

    /**
     * 订阅主题
     */
    public void subscribeTopic(LYTTopicProcessor lytmqProcessor2) {
        Log.e(" lytmqProcessors2", "subscribeTopic");
        if (null == mqttAndroidClient){
            Log.e(" lytmqProcessors2", "mqttAndroidClient is null");
            return;
        }

        // If no handler exists yet, the request is dropped; unlike unsubscribeTopic, this method
        // does not call getThread first.
        if(null != mHandler){
            mHandler.obtainMessage(2, lytmqProcessor2).sendToTarget();
        }
    }

    private void subscribe(LYTTopicProcessor lytTopicProcessor) {
        try {
            if ( null == mqttAndroidClient ) {
                Log.i(TAG, "订阅主题成功 mqttAndroidClient IS NULL");
                return ;
            }

            Log.i(TAG, "订阅主题");

            // The processor is passed as the user context of the subscribe token.
            mqttAndroidClient.subscribe(lytTopicProcessor.getTopic(), lytTopicProcessor.getQos(), lytTopicProcessor, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.i(TAG, "订阅主题成功" + lytTopicProcessor.getTopic());
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.i(TAG, "订阅主题失败" + lytTopicProcessor.getTopic());
                }
            });

        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅主题
     */
    public void subscribe(LYTTopicProcessor mqTopicProcessor, final IMqttActionListener iMqttActionListener) throws MqttException {
        // Requires setMqttConnectConfig to have created the client first; the caller's listener
        // receives the token result unchanged.
        mqttAndroidClient.subscribe(mqTopicProcessor.getTopic(), mqTopicProcessor.getQos(), mqTopicProcessor, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                if(null != iMqttActionListener) {
                    iMqttActionListener.onSuccess(asyncActionToken);

                }
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                if(null != iMqttActionListener) {
                    iMqttActionListener.onFailure(asyncActionToken, exception);
                }
            }
        });
    }

    /**
     * 取消订阅主题
     */
    public void unsubscribeTopic(LYTTopicProcessor mqTopicProcessor) {

        if ( null == mqttAndroidClient ){
            return;
        }
        getThread();
        if(null != mHandler){
            mHandler.obtainMessage(3, mqTopicProcessor).sendToTarget();
        }
    }

    public void unsubscribe(LYTTopicProcessor mqTopicProcessor) throws MqttException {

            if ( null == mqttAndroidClient ){
                Log.i(TAG, "注销主题成功 mqttAndroidClient IS NULL");
                return ;
            }
            mqttAndroidClient.unsubscribe(mqTopicProcessor.getTopic(), mqTopicProcessor, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {

                    Log.i(TAG, "注销主题成功" + mqTopicProcessor.getTopic());
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                    Log.i(TAG, "注销主题失败" + mqTopicProcessor.getTopic());
                }
            });
    }

    /**
     * 取消订阅主题
     */
    public void unsubscribe(LYTTopicProcessor mqTopicProcessor, final IMqttActionListener iMqttActionListener) throws MqttException {

        if ( null == mqttAndroidClient ){
            return;
        }
        mqttAndroidClient.unsubscribe(mqTopicProcessor.getTopic(), mqTopicProcessor, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {

                if ( null != iMqttActionListener ) {
                    iMqttActionListener.onSuccess(asyncActionToken);
                }

                Log.i(TAG, "注销主题成功" + mqTopicProcessor.getTopic());
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                if(null != iMqttActionListener) {
                    iMqttActionListener.onFailure(asyncActionToken, exception);
                }

                Log.i(TAG, "注销主题失败" + mqTopicProcessor.getTopic());
            }
        });
    }

    /**
     * 发布消息
     */
    public void publishMessage(MqttMessageReq lytmqtmsgBean) {

        // QoS 2 gives exactly-once delivery, and waitForCompletion blocks the handler thread until
        // that handshake finishes. When the client is not connected, nothing is published and no
        // error reaches the caller.
        if(isConnected()){
            MqttMessage message = new MqttMessage();
            message.setQos(2);
            message.setPayload(lytmqtmsgBean.getContent().getBytes());
            try {
                mqttAndroidClient.publish(lytmqtmsgBean.getTopic(), message).waitForCompletion();//取得 publish msg 结果
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }else{
            new RuntimeException("mqtt is not connected");
        }

    }


    public void close() {
    }

    public boolean isConnected() {
        // Reports connected only when the client exists, the client itself reports a connection,
        // and connect options have been set.
        return null != mqttAndroidClient && mqttAndroidClient.isConnected() && null != mqttConnectOptions;
    }

    /**
     * 判断mqtt参数配置异常
     * @return
     */
    public boolean optionsIsNull(){
        // True in exactly the case where connect broadcasts MQTTINITERROR and returns without
        // connecting.
        return null == mqttAndroidClient || null == mqttConnectOptions;
    }

    public void reqisterClient(LYTMQTTClientImpl lytmqttClient){
        this.lytmqttClient = lytmqttClient;
    }

    /**
     * Hook that is called each time a connection-success broadcast is sent.
     */
    public interface LYTMQTTImpl{
        void onTest();
    }

}
