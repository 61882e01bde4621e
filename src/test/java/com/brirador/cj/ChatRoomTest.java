/*
 * Logs in one user, records room-join callbacks and message callbacks in synchronized lists, then
 * makes the user a room member by subscribing and sending a first room message. It then checks the
 * room list the server returns and has a Peer talk in the same room, waiting for its join and text
 * to arrive. Finally it reads the client's read acknowledgement from the Peer's "sdk_read"
 * subscription.
 */
package com.brirador.cj;

import static org.junit.Assert.assertEquals;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.LYTChatMember;
import com.brirador.cj.bean.LYTChatRoom;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.listener.CJChatRoomListener;
import com.dortevo.standin.TestServers;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Chat rooms - the user's room list, a subscribed room, and the chat room listener told of
 * members joining.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    @Test
    public void listsTheUsersRoomsAndReportsMembersAddedToASubscribedRoom() throws Exception {
        final CJClient client = TestServers.login("room-u1");
        // Written from the listener callbacks while awaitTrue polls it, hence a synchronized list;
        // entries are "chatId:userId".
        final List<String> joined = Collections.synchronizedList(new ArrayList<String>());
        client.getChatRoomManeger().addChatRoomlListener(new CJChatRoomListener() {
            @Override
            public void onAddMembersToChatRoom(String chatId, List<LYTChatMember> member) {
                for (LYTChatMember m : member) {
                    joined.add(chatId + ":" + m.userId);
                }
            }
        });
        final List<LYTMessage> changed = Collections.synchronizedList(new ArrayList<LYTMessage>());
        final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
        client.getChatManager().addMessageListener(new LYTMessageListener() {
            @Override
            public void onMessageChanged(LYTMessage lytMessage, int tag) {
                // Only the SEND_SUCCESS state is kept, so a non-empty list means the hello was
                // accepted by the service.
                if (tag == CJBaseChatManager.SendState.SEND_SUCCESS.ordinal()) {
                    changed.add(lytMessage);
                }
            }

            @Override
            public void onMessageReceived(LYTMessage lytMessage) {
                texts.add(lytMessage.conversationId() + ":" + ((LYTTextMessageBody) lytMessage.getBody()).getText());
            }
        });

        // subscribing the room, then the first words there make the user a member
        client.getUserManager().subscribeChatRoomTopic("room6");
        LYTMessage hello = LYTMessage.createTxtSendMessage("hello room", "room6");
        // The chat type is set to ChatRoom so the message goes out as a room message and not a
        // one-to-one chat.
        hello.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
        client.getChatManager().sendMessage(hello);
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the join report for this user and the confirmed send
                // of the hello.
                return joined.contains("room6:room-u1") && !changed.isEmpty();
            }
        });

        Reply<List<LYTChatRoom>> rooms = new Reply<List<LYTChatRoom>>();
        client.getChatRoomManeger().findIndividRooms().listener(rooms);
        // Exactly one room is expected, the one joined above.
        assertEquals(1, rooms.get().size());
        assertEquals("room6", rooms.get().get(0).getRoomId());

        // another user joins by talking in the room; the client acknowledges the event
        Peer other = new Peer("room-u2", "sdk_read");
        other.send("1001", LYTMessage.ChatType.ChatRoom.ordinal(), "room6", "room6", "hi all");
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return joined.contains("room6:room-u2") && texts.contains("room6:hi all");
            }
        });
        // Two joins means each user was reported once, with no repeat for room-u1.
        assertEquals(2, joined.size());
        // One text means the user's own hello is not delivered back through onMessageReceived.
        assertEquals(1, texts.size());
        JsonArray ack = other.next("sdk_read", "2203");
        // In the "2203" acknowledgement, field 2 is the acknowledging user and field 3 the room.
        assertEquals("room-u1", ack.get(2).getAsString());
        assertEquals("room6", ack.get(3).getAsString());
        other.close();
    }
}
