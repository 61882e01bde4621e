/*
 * Logs in one user, has a peer send three messages, then checks unread counts, server-side
 * sessions, and local clearing and deletion, in that order, on one conversation. Each step builds
 * on the state the step before left: the three arrivals, the one message kept unread by the reset,
 * and the room session added on the server. Server calls go through Reply.of, which waits for the
 * reply and fails on an error.
 */
package com.brirador.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.SessoinListInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.impl.ChatManagerImpl;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The sessions: unread counts and their reset (keeping the newest, do-not-disturb left out of
 * the total), a session added on the server and the server's session list taken in, clearing a
 * conversation and deleting its session.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionListTest {

    private static final int CHAT = LYTMessage.ChatType.Chat.ordinal();

    @Test
    public void keepsUnreadCountsAndSessionsWithTheServer() throws Exception {
        CJClient client = TestServers.login("sl-u1");
        final ChatManagerImpl chat = client.getChatManager();
        // Counts arrivals, so the test waits until all three messages are stored before it reads
        // unread counts.
        final AtomicInteger received = new AtomicInteger();
        chat.addMessageListener(new LYTMessageListener() {
            @Override
            public void onMessageReceived(LYTMessage lytMessage) {
                received.incrementAndGet();
            }
        });
        String conversation = chat.createSessionId("sl-u2");
        Peer friend = new Peer("sl-u2");
        for (String text : new String[]{"one", "two", "three"}) {
            friend.send("1001", CHAT, "sl-u1", conversation, text);
        }
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return received.get() == 3;
            }
        });

        // unread: the newest one kept unread, the conversation muted leaves the counted total
        assertEquals(3, chat.getUnreadMessagesCountBySessoinId(CHAT, "sl-u2"));
        // Of the three unread messages, 1 is kept unread: the newest.
        assertTrue(chat.resetMessageCountById(conversation, 1));
        assertEquals(1, chat.getUnreadMessagesCountBySessoinId(conversation));
        // With receive type 2 set, the session leaves getNumberofAllUnreadMessages (0) but still
        // counts in getAllUnreadMessagesCount (1).
        assertTrue(chat.changSessoinReceiveType(CHAT, "sl-u2", 2));
        assertEquals(0, chat.getNumberofAllUnreadMessages());
        assertEquals(1, chat.getAllUnreadMessagesCount());
        // Reset to 0 so that later steps see the session counted again.
        chat.changSessoinReceiveType(conversation, 0);

        // a room the user has not joined: its session added on the server comes with the server's list
        Peer host = new Peer("sl-u3");
        host.send("1001", LYTMessage.ChatType.ChatRoom.ordinal(), "sl-room", "sl-room", "room news");
        host.next(TestServers.APPKEY + "/sl-u3", "1000");
        List<String> added = Reply.of(chat.addSessionId(LYTMessage.ChatType.ChatRoom.ordinal(), "sl-room"));
        assertTrue(added.contains("sl-room"));
        // The room session exists only on the server; the local store has none yet.
        assertNull(chat.getSimpleLocalSession("sl-room"));
        SessoinListInfo info = Reply.of(chat.getSessionList());
        Map<String, LYTSessoinList> sessions = TestServers.byId(info);
        assertEquals("room news", ((LYTTextMessageBody) sessions.get("sl-room").getLytMessage().getBody()).getText());
        assertEquals(1, sessions.get("sl-room").getMsgCount());
        assertEquals("three", ((LYTTextMessageBody) sessions.get(conversation).getLytMessage().getBody()).getText());
        assertEquals(1, sessions.get(conversation).getMsgCount());
        // Two sessions: the conversation, whose count is still 1 after the reset, and the room
        // with its one message.
        assertEquals(2, info.getCount());

        // clearing keeps the session without its messages; deleting drops the session
        assertTrue(chat.clearMessage(CHAT, "sl-u2"));
        // Clearing empties the stored messages and the unread count, but the session stays, with
        // an empty last message.
        assertEquals(0, chat.synLocalMessage(conversation, Integer.MAX_VALUE, 20, false).size());
        assertNull(chat.getSimpleLocalSession(conversation).getLytMessage().getMsgId());
        assertEquals(0, chat.getUnreadMessagesCountBySessoinId(conversation));
        // After deletion the conversation is gone from the local list while the room session
        // remains.
        assertTrue(chat.deleteSessionById(conversation, false));
        Map<String, LYTSessoinList> left = TestServers.byId(Reply.of(chat.getLocalSessionlist()));
        assertFalse(left.containsKey(conversation));
        assertTrue(left.containsKey("sl-room"));
        friend.close();
        host.close();
    }
}
