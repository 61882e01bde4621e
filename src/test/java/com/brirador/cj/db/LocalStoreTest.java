package com.brirador.cj.db;

import static com.dortevo.standin.TestServers.awaitTrue;
import static com.dortevo.standin.TestServers.byId;
import static com.dortevo.standin.TestServers.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.CJClient;
import com.brirador.cj.Peer;
import com.brirador.cj.Reply;
import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.SessoinListInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.cj.utils.HandleMessageUtils;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Messages reach the local store the way the IM client saves them on receive (an online message
 * parsed by the message manager) and on send (the chat manager, then the server's receipt), and
 * are read back through the chat manager.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    private ChatManagerImpl chat;
    private MessageManagerImpl inbound;

    /**
     * A client of user "me" under its own appkey; login makes the user's tables.
     */
    private void start(String appkey, String me) {
        CJClient client = new CJClient();
        client.iniCJClient(RuntimeEnvironment.getApplication(), appkey, "secret", "company", me, 0);
        client.getUserManager().login(me);
        chat = client.getChatManager();
        inbound = client.getMessageManager();
    }

    /**
     * An online text message as the server delivers it.
     */
    private void receive(String appkey, String msgId, String from, String to, String conversationId, long chatIndex, long time, String text) {
        inbound.onReceiveMessage(Peer.wire("1001", 0, 0, msgId, appkey, from, to, conversationId, chatIndex, time, text).toString());
    }

    /**
     * Sends and waits until the send has stored the message (before it goes out over MQTT).
     */
    private LYTMessage send(final String to, String text, final int stored) throws Exception {
        LYTMessage message = LYTMessage.createTxtSendMessage(text, to);
        chat.sendMessage(message);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history(to).size() == stored;
            }
        });
        return message;
    }

    private List<LYTMessage> history(String to) {
        return chat.synLocalMessage(chat.createSessionId(to), Integer.MAX_VALUE, 20, false);
    }

    private static String text(LYTMessage message) {
        return ((LYTTextMessageBody) message.getBody()).getText();
    }

    private SessoinListInfo sessionList() throws Exception {
        return Reply.of(chat.getLocalSessionlist());
    }

    @Test
    public void keepsTheHistorySessionsAndUnreadCountsOfTwoConversations() throws Exception {
        start("key1", "u1");
        String withU2 = chat.createSessionId("u2");
        String withU3 = chat.createSessionId("u3");

        receive("key1", "m1", "u2", "u1", withU2, 1, 1000, "hello");
        receive("key1", "m4", "u3", "u1", withU3, 1, 1500, "hi from u3");
        receive("key1", "m2", "u2", "u1", withU2, 2, 2000, "how are you");
        LYTMessage answer = send("u2", "fine", 3);
        // the server's receipt gives the answer its place
        inbound.onSendSuccesMessage(HandleMessageUtils.getJsonString(answer, LYTMessage.getMessageType(answer)), 3, 3000);

        List<LYTMessage> history = history("u2");
        assertEquals(Arrays.asList("m1", "m2", answer.getMsgId()), ids(history));
        assertEquals("how are you", text(history.get(1)));
        assertEquals("fine", text(history.get(2)));
        assertEquals(3, history.get(2).getChatIndex());
        assertEquals(CJBaseChatManager.SendState.SEND_SUCCESS.ordinal(), history.get(2).getSendState());
        // one page back from index 3
        assertEquals(Arrays.asList("m2"), ids(chat.synLocalMessage(withU2, 3, 1, false)));
        assertEquals(Arrays.asList("m4"), ids(history("u3")));

        SessoinListInfo info = sessionList();
        assertEquals(3, info.getCount());
        Map<String, LYTSessoinList> sessions = byId(info);
        assertEquals(2, sessions.size());
        assertEquals(answer.getMsgId(), sessions.get(withU2).getLytMessage().getMsgId());
        assertEquals(CJBaseChatManager.SendState.SEND_SUCCESS.ordinal(), sessions.get(withU2).getLytMessage().getSendState());
        assertEquals(2, sessions.get(withU2).getMsgCount());
        assertEquals("m4", sessions.get(withU3).getLytMessage().getMsgId());
        assertEquals("hi from u3", text(sessions.get(withU3).getLytMessage()));
        assertEquals(1, sessions.get(withU3).getMsgCount());

        assertEquals(2, chat.getUnreadMessagesCountBySessoinId(withU2));
        assertEquals(1, chat.getUnreadMessagesCountBySessoinId(withU3));
        assertEquals(3, chat.getAllUnreadMessagesCount());
        assertTrue(chat.resetMessageCountById(withU2));
        assertEquals(0, chat.getUnreadMessagesCountBySessoinId(withU2));
        assertEquals(1, chat.getAllUnreadMessagesCount());
        assertEquals(1, sessionList().getCount());
    }

    @Test
    public void aFailedSendIsFoundAndItsDeleteGivesTheSessionBackItsLastMessage() throws Exception {
        start("key2", "u5");
        String withU6 = chat.createSessionId("u6");
        receive("key2", "r1", "u6", "u5", withU6, 7, 1000, "are you there");
        LYTMessage lost = send("u6", "lost words", 2);
        inbound.onSendErrorMessage(HandleMessageUtils.getJsonString(lost, LYTMessage.getMessageType(lost)));

        List<LYTMessage> history = history("u6");
        assertEquals(Arrays.asList("r1", lost.getMsgId()), ids(history));
        assertEquals(CJBaseChatManager.SendState.SEND_ERROR.ordinal(), history.get(1).getSendState());
        assertEquals(CJBaseChatManager.SendState.SEND_ERROR.ordinal(), chat.getSimpleLocalSession(withU6).getLytMessage().getSendState());

        assertEquals(Arrays.asList(lost.getMsgId()), ids(Reply.<List<LYTMessage>>of(chat.retrievalMessage(withU6, "lost"))));

        assertTrue(chat.deleteMesaageByMessageId(withU6, lost.getMsgId(), 0));
        assertEquals(Arrays.asList("r1"), ids(history("u6")));
        LYTSessoinList session = chat.getSimpleLocalSession(withU6);
        assertNotNull(session);
        assertEquals("r1", session.getLytMessage().getMsgId());
        assertEquals(1, session.getMsgCount());
    }
}
