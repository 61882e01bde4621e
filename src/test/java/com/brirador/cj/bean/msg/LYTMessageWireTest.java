package com.brirador.cj.bean.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.LYTClient;
import com.brirador.cj.base.impl.BasicMessage;
import com.brirador.cj.cj.utils.HandleMessageUtils;
import com.brirador.cj.cj.utils.MessageUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A text message goes to its wire JSON the way the send path builds it and comes back through
 * the parser of the receive path with the same fields.
 */
@RunWith(RobolectricTestRunner.class)
public class LYTMessageWireTest {

    @Test
    public void textMessageRoundTripsThroughItsWireJson() {
        String text = "{\"itp\":1,\"wds\":\"hello\",\"curcs\":0}";
        LYTMessage sent = LYTMessage.createTxtSendMessage(text, "room42");
        sent.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
        // what CJBaseChatManager.handleSendMessage fills in before sending
        sent.getLytObject().setIsRead(1);
        sent.getLytObject().setAppkey("key1");
        sent.setFromId("visitor7");
        sent.setConversationId(sent.getTo());
        sent.getLytObject().setAttr("a1");

        // CJZBaseChatManager.sendMessage
        String json = HandleMessageUtils.getJsonString(sent, LYTMessage.getMessageType(sent));
        assertNotNull(json);

        // CJZBaseChatManager.onLineReceiveMessage, then HandleMessageImpl.onHandleMessage
        JsonArray wire = new JsonParser().parse(json).getAsJsonArray();
        String type = wire.get(0).getAsString();
        assertEquals("1001", type);
        assertTrue(LYTClient.strategyMap.get(type) instanceof BasicMessage);
        LYTMessage received = MessageUtils.getLYTMessage(wire, type);

        assertNotNull(received);
        assertTrue(received.getBody() instanceof LYTTextMessageBody);
        assertEquals(text, ((LYTTextMessageBody) received.getBody()).getText());
        assertEquals(type, received.getMessageType());
        assertEquals(LYTMessage.ChatType.ChatRoom, received.getChatType());
        assertEquals(3, received.getOS());
        assertEquals(0, received.getLytObject().getIsDestroy());
        assertEquals(1, received.getLytObject().getIsRead());
        assertEquals(sent.getMsgId(), received.getMsgId());
        assertEquals("key1", received.getLytObject().getAppkey());
        assertEquals("visitor7", received.getFrom());
        assertEquals("room42", received.getTo());
        assertEquals("room42", received.conversationId());
        assertEquals(sent.getMsgTime(), received.getMsgTime());
        assertEquals("a1", received.getLytObject().getAttr());
    }
}
