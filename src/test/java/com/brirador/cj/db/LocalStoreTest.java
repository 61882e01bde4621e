package com.brirador.cj.db;

import static com.dortevo.standin.TestServers.awaitTrue;
import static com.dortevo.standin.TestServers.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.CJClient;
import com.brirador.cj.Peer;
import com.brirador.cj.Reply;
import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.utils.HandleMessageUtils;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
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
