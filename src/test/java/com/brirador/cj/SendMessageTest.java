/*
 * Uses one logged-in client and a raw Paho client for the other party. The record() listeners
 * collect everything the other party sees. The client's listener collects state changes as
 * id:state and received texts as sender:text, and the await helpers poll these lists. With the
 * server online, sending and receiving are checked. Then receipts stop, and back-dated messages
 * drive the resend and failure paths, judged by the resend topics and the change list.
 */
package com.brirador.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.cj.utils.HandleMessageUtils;
import com.dortevo.standin.TestServers;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A text to a user and to a chat room, sent once the receipt comes, and received; without a
 * receipt it is resent after 10 s (a robot's on robot_resend) and reported failed after 30 s,
 * once. The other party is a plain Paho client that publishes as the real client would.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {
    /**
     * States are compared as ordinals because the listener reports an int tag.
     */
    private static final int SENT = CJBaseChatManager.SendState.SEND_SUCCESS.ordinal();
    private static final int FAILED = CJBaseChatManager.SendState.SEND_ERROR.ordinal();

    /**
     * Each list is filled from listener threads, hence synchronized; firstWith also locks the list
     * while iterating.
     */
    private final List<String> changes = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> published = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void sendReceiveResendAndFail() throws Exception {
        CJClient client = TestServers.login("u1");
        client.getChatManager().addMessageListener(new LYTMessageListener() {
            @Override
            public void onMessageChanged(LYTMessage lytMessage, int tag) {
                changes.add(lytMessage.getMsgId() + ":" + tag);
            }

            @Override
            public void onMessageReceived(LYTMessage lytMessage) {
                received.add(lytMessage.getFrom() + ":" + ((LYTTextMessageBody) lytMessage.getBody()).getText());
            }
        });
        MqttClient other = TestServers.rawClient();
        // QoS 2 on all three topics, each with its own record listener, all writing
        // topic-space-payload entries into published.
        other.subscribe(new String[]{TestServers.APPKEY + "/u2", "sdk_resend", "robot_resend"}, new int[]{2, 2, 2},
                new IMqttMessageListener[]{record(), record(), record()});
        client.getUserManager().subscribeChatRoomTopic("r1");

        LYTMessage toUser = LYTMessage.createTxtSendMessage("hello u2", "u2");
        LYTMessage toRoom = LYTMessage.createTxtSendMessage("hello room", "r1");
        toRoom.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
        client.getChatManager().sendMessage(toUser);
        client.getChatManager().sendMessage(toRoom);
        awaitContains(changes, toUser.getMsgId() + ":" + SENT);
        awaitContains(changes, toRoom.getMsgId() + ":" + SENT);
        // The trailing space restricts the match to the user topic itself, because record() puts a
        // space right after the topic.
        awaitWith(published, TestServers.APPKEY + "/u2 ");
        assertTrue(firstWith(published, TestServers.APPKEY + "/u2 ").contains("hello u2"));

        // The other party publishes on sdk_send, not on the client's topic, so delivery relies on
        // the server routing it. The session id is built from the same two ids the client uses.
        other.publish("sdk_send", send("u2", "u1", LYTClient.createSessionId("u2", "u1"), "hi u1", 0));
        other.publish("sdk_send", send("u2", "r1", "r1", "hi room", LYTMessage.ChatType.ChatRoom.ordinal()));
        awaitContains(received, "u2:hi u1");
        awaitContains(received, "u2:hi room");

        // no receipts from here on; the ages are crafted, the 10 s poll of the store is real time
        TestServers.server().setImOnline(false);
        final LYTMessage young = LYTMessage.createTxtSendMessage("no receipt", "u2");
        // Back-dated 12 s: past the 10 s resend age but short of 30 s. The old message, 31 s back,
        // is past both.
        young.getLytObject().setMsgTime(System.currentTimeMillis() - 12000);
        // This recipient's resend is expected on robot_resend instead of sdk_resend, as asserted
        // below.
        LYTMessage robot = LYTMessage.createTxtSendMessage("robot, no receipt", "900000");
        robot.getLytObject().setMsgTime(System.currentTimeMillis() - 12000);
        LYTMessage old = LYTMessage.createTxtSendMessage("too old", "u2");
        old.getLytObject().setMsgTime(System.currentTimeMillis() - 31000);
        client.getChatManager().sendMessage(young);
        client.getChatManager().sendMessage(robot);
        client.getChatManager().sendMessage(old);
        awaitContains(changes, old.getMsgId() + ":" + FAILED);
        awaitWith(published, young.getMsgId());
        awaitWith(published, robot.getMsgId());
        // Entries are matched by message id, and the topic prefix shows which resend path was
        // taken.
        assertTrue(firstWith(published, young.getMsgId()).startsWith("sdk_resend "));
        assertTrue(firstWith(published, robot.getMsgId()).startsWith("robot_resend "));
        // After its first resend the young message has not been reported failed.
        assertEquals(-1, changes.indexOf(young.getMsgId() + ":" + FAILED));

        // the next poll (10 s on) handles the young one again, and reports the old one no more
        final int seen = published.size();
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return changes.contains(young.getMsgId() + ":" + FAILED) || seen < published.size();
            }
        });
        // The old message's failure is reported once and not again on the next poll.
        assertEquals(1, Collections.frequency(changes, old.getMsgId() + ":" + FAILED));
    }

    private IMqttMessageListener record() {
        return new IMqttMessageListener() {
            @Override
            public void messageArrived(String topic, MqttMessage message) {
                published.add(topic + " " + new String(message.getPayload(), StandardCharsets.UTF_8));
            }
        };
    }

    /**
     * What another user's client publishes on sdk_send, made by the project's own serializer.
     */
    private static MqttMessage send(String from, String to, String conversationId, String text, int chatType) {
        // Sender, conversation and app key are set by hand because no logged-in client sends this
        // message; QoS 2 matches the subscriptions.
        LYTMessage message = LYTMessage.createTxtSendMessage(text, to);
        message.setChatType(chatType);
        message.setFromId(from);
        message.setConversationId(conversationId);
        message.getLytObject().setAppkey(TestServers.APPKEY);
        MqttMessage mqttMessage = new MqttMessage(HandleMessageUtils.getJsonString(message, "1001").getBytes(StandardCharsets.UTF_8));
        mqttMessage.setQos(2);
        return mqttMessage;
    }

    /**
     * Returns the first entry containing the fragment, or an empty string, which awaitWith treats
     * as not found yet. The lock keeps listener threads from adding entries mid-iteration.
     */
    private static String firstWith(List<String> list, String part) {
        synchronized (list) {
            for (String item : list) {
                if (item.contains(part)) {
                    return item;
                }
            }
        }
        return "";
    }

    private static void awaitWith(final List<String> list, final String part) throws Exception {
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return firstWith(list, part).length() > 0;
            }
        });
    }

    private static void awaitContains(final List<String> list, final String item) throws Exception {
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.contains(item);
            }
        });
    }
}
