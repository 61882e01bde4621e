package com.brirador.social.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brirador.social.MosquittoBroker;
import com.brirador.social.manager.persist.WireMessage;
import com.brirador.social.mqtt.impl.LYTMQProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;
import com.brirador.social.mqtt.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LYTMQTTClientTest {

    @Test
    public void topicSubscribedBeforeConnectDeliversMessageAndReceipt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LYTMQTTClient client = LYTMQTTClient.get();
        client.init(context).setLYTMqttDefaultFilePersistence(new File(context.getFilesDir(), "mqtt_message").getAbsolutePath());
        TestProcessor processor = new TestProcessor();
        processor.setSecretKey("[\"ak\",\"c1\",\"u1\"]");
        Set<LYTTopicProcessor> basic = new HashSet<LYTTopicProcessor>(Collections.singleton(new TestTopic("ak/u1")));
        client.registerClient(processor, basic);
        // as the SDK does right after login: subscribed before the connection exists
        client.subscribeTopic(processor, new TestTopic("ak/room1"));

        client.onMQTTConnect("tcp://127.0.0.1:" + MosquittoBroker.port(), "test", "user", "pass");
        await(processor.connected);

        String message = "[[\"1001\"],[\"3\",\"3\",0,0,\"m1\",\"ak\",\"u1\",\"room1\",\"room1\",0,"
                + System.currentTimeMillis() + ",\"hi\",\"\"]]";
        client.sendMessage("ak/room1", message, GsonUtils.toJsonString(new WireMessage(processor.getSecretKey(), message, "ak/room1")), true);
        await(processor.received);
        assertEquals(message, processor.receivedMessage);

        // the server's receipt on a basic topic ends the stored message with success
        client.sendCMDMessage("ak/u1", "[[1000],[\"m1\",\"room1\",5,1234]]", false);
        await(processor.sent);
        assertEquals(message, processor.sentMessage);
        assertEquals(5, processor.chatIndex);
        assertEquals(1234, processor.sendTime);
    }

    private static void await(CountDownLatch latch) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (latch.getCount() > 0 && System.currentTimeMillis() < deadline) {
            // runs the main looper and moves the clock on, so delayed messages come due
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            latch.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, latch.getCount());
    }

    private static class TestTopic extends LYTTopicProcessor {
        TestTopic(String topic) {
            super(topic);
        }

        @Override
        public void onReceiveMessage(LYTTopicProcessor topicProcessor, String msg) {
        }

        @Override
        public void onPublishMessage(MqttMessageReq messageReq, Throwable error) {
        }

        @Override
        public void onSubscribe(Throwable error) {
        }

        @Override
        public void onUnsubscribe(Throwable error) {
        }
    }

    private static class TestProcessor extends LYTMQProcessor {
        final CountDownLatch connected = new CountDownLatch(1);
        final CountDownLatch received = new CountDownLatch(1);
        final CountDownLatch sent = new CountDownLatch(1);
        volatile String receivedMessage;
        volatile String sentMessage;
        volatile long chatIndex;
        volatile long sendTime;

        TestProcessor() {
            super(Collections.singletonList("1001"));
        }

        @Override
        public void onMqttConnectionSuccess() {
            connected.countDown();
        }

        @Override
        public void onReceiveMessage(String message) {
            receivedMessage = message;
            received.countDown();
        }

        @Override
        public void onSendSuccesMessage(String message, long chatIndex, long sendTime) {
            this.chatIndex = chatIndex;
            this.sendTime = sendTime;
            sentMessage = message;
            sent.countDown();
        }

        @Override
        public void initMQTT() {
        }

        @Override
        public void onReceiveMessage(String topic, String message) {
        }

        @Override
        public void onSendErrorMessage(String message) {
        }

        @Override
        public void registerSuccess(LYTMQProcessor lytmqProcessor) {
        }

        @Override
        public void registerError(Throwable throwable) {
        }

        @Override
        public void unbundlingSuccess(LYTMQProcessor lytmqProcessor) {
        }

        @Override
        public void unbundlingError(Throwable throwable) {
        }

        @Override
        public void onMqttConnectionError(Throwable throwable) {
        }

        @Override
        public void onMqttUnusual() {
        }

        @Override
        public void onNetworkDisconnection() {
        }

        @Override
        public void onPersistenceMessage(String key, String topic, String message) {
        }

        @Override
        public void onDeleteMessage(String key) {
        }

        @Override
        public void doConnected() {
        }
    }
}
