/*
 * Logs in, subscribes one custom topic by its relative action name and one by its full
 * appkey-prefixed name, then sends a CMD message for each action. The listener records each
 * arrival as "action:to:content", and the test waits until both are seen.
 */
package com.brirador.cj;

import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZCMDMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Custom topics (relative and full) and CMD messages, sent on the topic their action names and
 * passed on by the service to "<appkey>/<action>".
 */
@RunWith(RobolectricTestRunner.class)
public class CmdMessageTest {

    @Test
    public void cmdMessagesReachCustomTopics() throws Exception {
        CJClient client = TestServers.login("u1");
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        client.getChatManager().addMessageListener(new LYTMessageListener() {
            @Override
            public void onCmdMessageReceived(String action, LYTMessage lytMessage) {
                LYTZCMDMessageBody body = (LYTZCMDMessageBody) lytMessage.getLytObject().getLytzMessageBody();
                // The recipient is part of the key, so each message must arrive with its own "to"
                // and not just its action.
                received.add(action + ":" + lytMessage.getTo() + ":" + body.getContent());
            }
        });
        client.getUserManager().subscribeCustomTopic("act1");
        // This is the full form: the topic is given with the appkey prefix, unlike "act1" above.
        client.getUserManager().subscribeCustomTopic2(TestServers.APPKEY + "/act2");

        client.getChatManager().sendCMDMessage(cmd("u2", "first", "act1"));
        client.getChatManager().sendCMDMessage(cmd("u3", "second", "act2"));
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The two messages may arrive in either order.
                return received.contains("act1:u2:first") && received.contains("act2:u3:second");
            }
        });
    }

    /**
     * The action inside the CMD body picks the topic the message is sent on; the "to" value
     * travels with the message.
     */
    private static LYTMessage cmd(String to, String content, String action) {
        LYTZMessage message = new LYTZMessage();
        message.setTo(to);
        message.setLytzMessageBody(new LYTZCMDMessageBody(content, action));
        return new LYTMessage(message);
    }
}
