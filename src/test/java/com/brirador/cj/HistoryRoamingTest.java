package com.brirador.cj;

import static org.junit.Assert.assertEquals;

import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ChatZManagerImpl;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pages of a conversation kept by the server, through the server history and through
 * roaming, saved in the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRoamingTest {

    private static final int ROOM = LYTMessage.ChatType.ChatRoom.ordinal();

    /** The other user says each text in the room, and the server has taken each one. */
    private static void talk(Peer peer, String room, String... texts) throws Exception {
        for (String text : texts) {
            peer.send("1001", ROOM, room, room, text);
            peer.next(TestServers.APPKEY + "/" + peer.userId, "1000");
        }
    }

    private static List<String> texts(List<LYTMessage> messages) {
        List<String> texts = new ArrayList<>();
        for (LYTMessage message : messages) {
            texts.add(((LYTTextMessageBody) message.getBody()).getText());
        }
        return texts;
    }

    private static List<String> load(ChatZManagerImpl request) throws Exception {
        return texts(Reply.<List<LYTMessage>>of(request));
    }

    @Test
    public void loadsServerHistoryAndRoamingPagesIntoTheLocalStore() throws Exception {
        CJClient client = TestServers.login("hr-u1");
        ChatManagerImpl chat = client.getChatManager();
        Peer peer = new Peer("hr-u2");

        // server history: the latest page, then the page before it, each saved here
        talk(peer, "hr-room", "a1", "a2", "a3", "a4", "a5");
        assertEquals(Arrays.asList("a3", "a4", "a5"), load(chat.historyMessage("hr-room", 0, 3)));
        assertEquals(Arrays.asList("a3", "a4", "a5"), texts(chat.synLocalMessage("hr-room", Integer.MAX_VALUE, 10, false)));
        assertEquals(Arrays.asList("a1", "a2"), load(chat.historyMessage("hr-room", 3, 2)));
        assertEquals(Arrays.asList("a1", "a2", "a3", "a4", "a5"), texts(chat.synLocalMessage("hr-room", Integer.MAX_VALUE, 10, false)));

        // roaming: a first load of the newest three, then the older ones, each saved here
        talk(peer, "hr-room2", "b1", "b2", "b3", "b4", "b5");
        assertEquals(Arrays.asList("b3", "b4", "b5"), load(chat.loadRoamingMessage(ROOM, 8, "hr-room2", 0, 3, 0, true)));
        assertEquals(Arrays.asList("b1", "b2"), load(chat.loadRoamingMessage(ROOM, 8, "hr-room2", 3, 3, 0, false)));
        assertEquals(Arrays.asList("b1", "b2", "b3", "b4", "b5"), texts(chat.synLocalMessage("hr-room2", Integer.MAX_VALUE, 10, false)));
        // a conversation the server keeps nothing of: the local store answers
        assertEquals(Arrays.asList(), load(chat.loadRoamingMessage(ROOM, 8, "hr-room3", 0, 3, 0, true)));
        peer.close();
    }
}
