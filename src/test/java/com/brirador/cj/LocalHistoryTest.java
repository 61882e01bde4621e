package com.brirador.cj;

import static org.junit.Assert.assertEquals;

import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.utils.HandleMessageUtils;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ChatZManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;
import com.dortevo.standin.TestServers;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The local history: the localMessage and localMessage2 forms (page, direction, read model,
 * system messages left out, nothing before the first local index) and the file search, over a
 * conversation stored as the client stores it on receive and on send.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalHistoryTest {

    private static final int CHAT = LYTMessage.ChatType.Chat.ordinal();

    private ChatManagerImpl chat;
    private String conversation;
    private String secretId;
    private String system;

    /** An online message from h2 as the server delivers it. */
    private void receive(MessageManagerImpl inbound, String msgId, String type, long chatIndex, String content) {
        inbound.onReceiveMessage(Peer.wire(type, CHAT, 0, msgId, "histKey", "h2", "h1", conversation, chatIndex, chatIndex * 1000, content).toString());
    }

    /**
     * User h1 with h2: texts 1-3 and a file 4 received, a burn-after-reading text 5 sent, and a
     * system line saved.
     */
    @Before
    public void storeAConversation() throws Exception {
        CJClient client = new CJClient();
        client.iniCJClient(RuntimeEnvironment.getApplication(), "histKey", "secret", "company", "h1", 0);
        client.getUserManager().login("h1");
        chat = client.getChatManager();
        MessageManagerImpl inbound = client.getMessageManager();
        conversation = chat.createSessionId("h2");
        receive(inbound, "t1", "1001", 1, "one");
        receive(inbound, "t2", "1001", 2, "two");
        receive(inbound, "t3", "1001", 3, "three");
        JsonObject file = new JsonObject();
        file.addProperty("fileName", "report-2024.pdf");
        file.addProperty("fileUrl", "http://127.0.0.1/files/report-2024.pdf");
        file.addProperty("size", "2048");
        receive(inbound, "f4", "1005", 4, file.toString());

        chat.openEphemerality(CHAT, "h2");
        LYTMessage secret = LYTMessage.createTxtSendMessage("burn after reading", "h2");
        chat.sendMessage(secret);
        secretId = secret.getMsgId();
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestServers.ids(chat.synLocalMessage(conversation, Integer.MAX_VALUE, 20, false)).contains(secretId);
            }
        });
        inbound.onSendSuccesMessage(HandleMessageUtils.getJsonString(secret, LYTMessage.getMessageType(secret)), 5, 5000);
        chat.closeEphemerality(CHAT, "h2");

        LYTMessage line = LYTMessage.createTxtSendMessage("h2 is typing", "h2");
        chat.saveSystemMessage(line, false);
        system = line.getMsgId();
    }

    /** Runs the request and waits for the list it delivers. */
    private List<String> load(ChatZManagerImpl request) throws Exception {
        return TestServers.ids(Reply.<List<LYTMessage>>of(request));
    }

    @Test
    public void pagesTheLocalHistoryByIndexDirectionAndReadModel() throws Exception {
        // every message older than index 5, oldest first; the system line (index 0) among them
        assertEquals(Arrays.asList(system, "t1", "t2", "t3", "f4"), load(chat.localMessage(CHAT, 8, "h2", 5, 10, false)));
        // a page of two before index 4, and after index 2 forwards
        assertEquals(Arrays.asList("t2", "t3"), load(chat.localMessage(8, conversation, 4, 2, false)));
        assertEquals(Arrays.asList("t3", "f4", secretId), load(chat.localMessage(conversation, 2, 10, true)));
        // read model 1 (burn after reading) and 0 (normal)
        assertEquals(Arrays.asList(secretId), load(chat.localMessage(CHAT, 1, "h2", Integer.MAX_VALUE, 10, false)));
        assertEquals(Arrays.asList(system, "t1", "t2", "t3", "f4"), load(chat.localMessage(CHAT, 0, "h2", Integer.MAX_VALUE, 10, false)));
        // system messages left out; nothing before the first local index
        assertEquals(Arrays.asList("t1", "t2", "t3", "f4", secretId), load(chat.localMessage(8, conversation, Integer.MAX_VALUE, 6, 10, false, true)));
        assertEquals(Arrays.asList("t1", "t2"), load(chat.localMessage(CHAT, 8, "h2", 3, 2, 2, false)));
        assertEquals(new ArrayList<String>(), load(chat.localMessage(CHAT, 8, "h2", 3, 1, 2, false)));
        // localMessage2: unfiltered for receive type 0, by read model otherwise
        assertEquals(Arrays.asList("f4", secretId), load(chat.localMessage2(CHAT, 0, "h2", Integer.MAX_VALUE, 2, false)));
        assertEquals(Arrays.asList(secretId), load(chat.localMessage2(CHAT, 1, "h2", Integer.MAX_VALUE, 2, false)));
    }

    @Test
    public void findsFilesByTypeAndName() throws Exception {
        String fileType = LYTMessage.Type.FILE.getName();
        assertEquals(Arrays.asList("f4"), load(chat.retrievalFile(CHAT, "h2", Integer.parseInt(fileType), "report")));
        assertEquals(new ArrayList<String>(), load(chat.retrievalFile(conversation, Integer.parseInt(fileType), "invoice")));
        assertEquals(new ArrayList<String>(), load(chat.retrievalFile(conversation, Integer.parseInt(LYTMessage.Type.IMAGE.getName()), "report")));
    }
}
