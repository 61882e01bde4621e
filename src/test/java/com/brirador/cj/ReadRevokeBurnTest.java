/*
 * Drives one logged-in client against a Peer on the broker through read receipts both ways,
 * revokes by each side, and a group's burn-after-reading switch. Client-side outcomes arrive on
 * listener threads and are collected by Events. The helpers received, send and revoked poll those
 * lists through TestServers.awaitTrue until the expected entry appears, and history reads the
 * local store. Peer.next reads the frames the client publishes, so each step checks both what the
 * client reports and what went over the wire. The steps share one conversation and run in order,
 * so later history checks depend on earlier messages having been removed or kept.
 */
package com.brirador.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTReadMessageBody;
import com.brirador.cj.bean.msg.LYTRevokeMessageBody;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.cj.listener.ReadModelListener;
import com.brirador.cj.impl.ChatManagerImpl;
import com.dortevo.standin.TestServers;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Read receipts both ways, revoke inside and past the two-minute window (by the server's
 * time), and burn-after-reading switched on and off in a group.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadRevokeBurnTest {

    /**
     * Chat types are passed as enum ordinals because the message setters and the peer's frames
     * take ints.
     */
    private static final int CHAT = LYTMessage.ChatType.Chat.ordinal();
    private static final int GROUP = LYTMessage.ChatType.GroupChat.ordinal();

    private ChatManagerImpl chat;
    private final Events events = new Events();

    /** What the client's listeners report. */
    private static class Events extends LYTMessageListener implements ReadModelListener {
        /**
         * Callbacks arrive on other threads, so each list is synchronized; iteration still needs
         * the explicit synchronized blocks in the helpers.
         */
        final List<LYTMessage> received = Collections.synchronizedList(new ArrayList<LYTMessage>());
        final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        final List<LYTMessage> read = Collections.synchronizedList(new ArrayList<LYTMessage>());
        final List<Object[]> revoked = Collections.synchronizedList(new ArrayList<Object[]>());
        final List<String> modes = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onMessageReceived(LYTMessage lytMessage) {
            received.add(lytMessage);
        }

        @Override
        public void onMessageChanged(LYTMessage lytMessage, int tag) {
            // Only the success state is recorded, so send() waits for the server's receipt and not
            // for some earlier state change.
            if (tag == CJBaseChatManager.SendState.SEND_SUCCESS.ordinal()) {
                sent.add(lytMessage.getMsgId());
            }
        }

        @Override
        public void onReadMessage(LYTMessage lytMessage) {
            read.add(lytMessage);
        }

        @Override
        public void onRevokeMessage(LYTMessage lytMessage, int tag, int fieg) {
            // Only the message and the tag are kept. The tag is the outcome asserted later: 1 for
            // a revoke carried out, 0 for one refused.
            revoked.add(new Object[]{lytMessage, tag});
        }

        @Override
        public void openEphemerality(String sessionid) {
            modes.add("open:" + sessionid);
        }

        @Override
        public void closeEphemerality(String sessionid) {
            modes.add("close:" + sessionid);
        }

        @Override
        public void clearEphemeralityMessage(String sessionid) {
        }
    }

    /**
     * Polls until a text message with exactly this text has arrived and returns the first match.
     * The one-slot array carries the match out of the anonymous Callable, which can only capture
     * final locals.
     */
    private LYTMessage received(final String text) throws Exception {
        final LYTMessage[] found = new LYTMessage[1];
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (events.received) {
                    for (LYTMessage message : events.received) {
                        // Non-text bodies are skipped, so read or revoke notices in the same list
                        // never match.
                        if (message.getBody() instanceof LYTTextMessageBody && text.equals(((LYTTextMessageBody) message.getBody()).getText())) {
                            found[0] = message;
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Sends a text and waits for the server's receipt. */
    private LYTMessage send(int chatType, String to, String text) throws Exception {
        // The message id is fixed when the message is created, which lets the poll below tie the
        // success report to this message.
        final LYTMessage message = LYTMessage.createTxtSendMessage(text, to);
        message.setChatType(chatType);
        chat.sendMessage(message);
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.sent.contains(message.getMsgId());
            }
        });
        return message;
    }

    private Object[] revoked(final String messageId) throws Exception {
        final Object[][] found = new Object[1][];
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (events.revoked) {
                    for (Object[] revoke : events.revoked) {
                        LYTMessage message = (LYTMessage) revoke[0];
                        // A revoke notice carries the revoked id in its body; otherwise the
                        // message itself is the revoked one. Both shapes resolve to the id being
                        // waited for.
                        String id = message.getBody() instanceof LYTRevokeMessageBody ? ((LYTRevokeMessageBody) message.getBody()).getMessageId() : message.getMsgId();
                        if (messageId.equals(id)) {
                            found[0] = revoke;
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    private List<String> history(String sessionId) {
        // Only message ids from the local store are compared, so the checks are independent of
        // message objects.
        return TestServers.ids(chat.synLocalMessage(sessionId, Integer.MAX_VALUE, 50, false));
    }

    @Test
    public void readReceiptsRevokeAndBurnAfterReading() throws Exception {
        final CJClient client = TestServers.login("rb-u1");
        chat = client.getChatManager();
        chat.addMessageListener(events);
        chat.addReadModelListener(events);
        // The second argument names the topic that peer.next reads below for the read-index frame.
        Peer peer = new Peer("rb-u2", "sdk_read");
        String peerTopic = TestServers.APPKEY + "/rb-u2";
        // The client builds the session id, so the peer addresses its frames with the same id the
        // client files the conversation under.
        String conversation = chat.createSessionId("rb-u2");

        // the client reads the peer's message: a read receipt to the peer, the read index to the service
        peer.send("1001", CHAT, "rb-u1", conversation, "did you read this?");
        LYTMessage asked = received("did you read this?");
        // The receipt carries the message id and the message's chat index as the read index. The
        // assertions read position 6 as the sender, 8 as the conversation and 11 as the JSON body.
        chat.sendReadReceiptMessage(LYTMessage.createReadReceiptMessage(asked.getMsgId(), asked.getChatIndex(), "rb-u2"));
        JsonArray receipt = peer.next(peerTopic, "1010");
        assertEquals("rb-u1", receipt.get(6).getAsString());
        assertEquals(conversation, receipt.get(8).getAsString());
        JsonObject readBody = JsonParser.parseString(receipt.get(11).getAsString()).getAsJsonObject();
        assertEquals(asked.getMsgId(), readBody.get("messageId").getAsString());
        assertEquals(asked.getChatIndex(), readBody.get("readIndex").getAsLong());
        // The read index goes out on a separate topic as one flat array, compared as a whole
        // string so that both order and value types matter.
        chat.sendReadMaxMessage(asked, "rb-u2");
        JsonArray max = peer.next("sdk_read", "1001");
        assertEquals("[\"3\",\"" + TestServers.APPKEY + "\",\"rb-u1\",\"" + conversation + "\"," + asked.getChatIndex() + ",\"rb-u2\"]", max.toString());

        // the peer reads the client's message: the client is told and the read message goes
        final LYTMessage readMe = send(CHAT, "rb-u2", "read me once");
        JsonArray delivered = peer.next(peerTopic, "1001");
        JsonObject read = new JsonObject();
        // The read index is taken from position 9 of the frame the peer actually got, so the
        // receipt refers to the index the delivered message carries.
        read.addProperty("readIndex", delivered.get(9).getAsLong());
        read.addProperty("messageId", readMe.getMsgId());
        peer.send("1010", CHAT, "rb-u1", conversation, read.toString());
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.read.isEmpty();
            }
        });
        assertEquals(readMe.getMsgId(), ((LYTReadMessageBody) events.read.get(0).getBody()).getMessageId());
        // A message the peer has read is expected to leave the local history.
        assertFalse(history(conversation).contains(readMe.getMsgId()));

        // revoke inside the window: the message goes here and the peer is told
        LYTMessage oops = send(CHAT, "rb-u2", "oops");
        // Reading the delivered frame confirms that the message went out before it is revoked.
        peer.next(peerTopic, "1001");
        assertTrue(history(conversation).contains(oops.getMsgId()));
        // build() sends the revoke. It is addressed here by chat type and peer, and by session id
        // in the late case below.
        chat.revokeMessage(CHAT, "rb-u2", oops.getMsgId()).build();
        assertEquals(1, revoked(oops.getMsgId())[1]);
        JsonArray revoke = peer.next(peerTopic, "1009");
        assertEquals(oops.getMsgId(), JsonParser.parseString(revoke.get(11).getAsString()).getAsJsonObject().get("messageId").getAsString());
        assertFalse(history(conversation).contains(oops.getMsgId()));

        // past the window by the server's clock: refused (0), the message stays
        JsonArray late = peer.send(TestServers.APPKEY + "/rb-u1", "1001", CHAT, "rb-u1", conversation, 90, System.currentTimeMillis() - 3 * 60 * 1000, "said long ago");
        received("said long ago");
        // The id comes from position 4 of the frame the peer built, because the test did not
        // create this message itself.
        chat.revokeMessage(conversation, late.get(4).getAsString()).build();
        assertEquals(0, revoked(late.get(4).getAsString())[1]);
        assertTrue(history(conversation).contains(late.get(4).getAsString()));

        // the peer takes back its own message: the client is told and drops it
        String typo = peer.send("1001", CHAT, "rb-u1", conversation, "typo").get(4).getAsString();
        received("typo");
        JsonObject takeBack = new JsonObject();
        takeBack.addProperty("messageId", typo);
        peer.send("1009", CHAT, "rb-u1", conversation, takeBack.toString());
        assertEquals(1, revoked(typo)[1]);
        assertFalse(history(conversation).contains(typo));

        // burn-after-reading in a group the peer makes (over HTTP, as its app does): on, messages in
        // that mode (theirs and ours), off again takes them away
        final String group = OtherUser.call("rb-u2", "group/create", "{\"groupName\":\"burners\",\"userIds\":[\"rb-u1\"]}")
                .getAsJsonObject().get("groupId").getAsString();
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != client.getGroupManager().getGroupInfoByGroupId(group);
            }
        });
        String groupTopic = TestServers.APPKEY + "/" + group;
        // The peer has to subscribe to the group topic to read the client's group frames.
        peer.subscribe(groupTopic);
        LYTMessage before = send(GROUP, group, "before the switch");
        // Position 2 of the frame is the read model: 0 before the switch, 1 while it is on.
        assertEquals(0, peer.next(groupTopic, "1001").get(2).getAsInt());
        chat.openEphemerality(GROUP, group);
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.modes.contains("open:" + group);
            }
        });
        // Switching on is also announced on the group topic, with the group id first; the open
        // callback must have fired before this frame is read.
        assertEquals(group, peer.next(groupTopic, "2591").get(0).getAsString());
        LYTMessage secret = send(GROUP, group, "burn me");
        assertEquals(1, secret.getReadModel());
        assertEquals(1, peer.next(groupTopic, "1001").get(2).getAsInt());
        // The peer's later frames carry read model 1, so its own message is in burn mode too.
        peer.readModel = 1;
        peer.send("1001", GROUP, group, group, "burn mine too");
        LYTMessage theirs = received("burn mine too");
        assertTrue(history(group).containsAll(Arrays.asList(secret.getMsgId(), theirs.getMsgId())));
        chat.closeEphemerality(GROUP, group);
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.modes.contains("close:" + group);
            }
        });
        assertEquals(group, peer.next(groupTopic, "2593").get(0).getAsString());
        // Closing drops every burn message from both sides and leaves only the one sent before the
        // switch. A message sent afterwards carries read model 0 again.
        assertEquals(Arrays.asList(before.getMsgId()), history(group));
        assertEquals(0, send(GROUP, group, "after the switch").getReadModel());
        peer.close();
    }
}
