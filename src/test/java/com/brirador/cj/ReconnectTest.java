/*
 * Logs in a client, subscribes it to a chat room and a custom topic, restarts the broker, and
 * checks that both subscriptions work again. A connect listener counts MQTT connections, so the
 * test can wait for the reconnect. A message listener puts received texts and command actions into
 * one list. A raw Paho client then publishes on each topic as the service would, repeating until
 * the client has got both.
 */
package com.brirador.cj;

import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.cj.utils.HandleMessageUtils;
import com.brirador.cj.listener.CJConnectListener;
import com.brirador.social.MosquittoBroker;
import com.dortevo.standin.TestServers;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The broker goes down and up again; the client reconnects and its chat-room and custom
 * topics are subscribed again (clean sessions keep nothing on the broker).
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

    @Test
    public void topicsComeBackAfterReconnect() throws Exception {
        CJClient client = TestServers.login("u1");
        // Only connections reported after this listener is added are counted, so a nonzero count
        // after the restart is taken as the reconnect.
        final AtomicInteger connects = new AtomicInteger();
        client.getUserManager().addCJConnectListener(new CJConnectListener() {
            @Override
            public void onMqttConnectionSuccess() {
                connects.incrementAndGet();
            }

            @Override
            public void onMqttConnectionError(Throwable throwable) {
            }
        });
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        client.getChatManager().addMessageListener(new LYTMessageListener() {
            @Override
            public void onMessageReceived(LYTMessage lytMessage) {
                // The cast assumes only text messages arrive here, which holds for the room
                // message published below.
                received.add(((LYTTextMessageBody) lytMessage.getBody()).getText());
            }

            @Override
            public void onCmdMessageReceived(String action, LYTMessage lytMessage) {
                // The check below expects the reported action to equal the custom topic name.
                received.add(action);
            }
        });
        client.getUserManager().subscribeChatRoomTopic("r1");
        client.getUserManager().subscribeCustomTopic("act1");

        MosquittoBroker.restart();
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return connects.get() > 0;
            }
        });

        // published as the service would, again until the renewed subscriptions take them
        final MqttClient service = TestServers.rawClient();
        LYTMessage message = LYTMessage.createTxtSendMessage("back in the room", "r1");
        message.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
        message.setFromId("u2");
        message.setConversationId("r1");
        message.getLytObject().setAppkey(TestServers.APPKEY);
        final byte[] roomMessage = HandleMessageUtils.getJsonString(message, "1001").getBytes(StandardCharsets.UTF_8);
        // The command frame is a hand-written JSON array and is sent as is.
        final byte[] cmd = "[[\"1998\"],[\"u1\",\"ping\"]]".getBytes(StandardCharsets.UTF_8);
        // Publishing is repeated on each poll until that topic's message is seen. The client may
        // reconnect before it renews its subscriptions, so an early publish can go unseen. Each
        // publish uses QoS 1 and is not retained.
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (!received.contains("back in the room")) {
                    service.publish(TestServers.APPKEY + "/r1", roomMessage, 1, false);
                }
                if (!received.contains("act1")) {
                    service.publish(TestServers.APPKEY + "/act1", cmd, 1, false);
                }
                return received.contains("back in the room") && received.contains("act1");
            }
        });
    }
}
