package com.dortevo.sdk.sdkinfo;

import com.dortevo.sdk.SdkTestEnv;
import com.dortevo.sdk.compts.InfoSubmitActivity;
import com.dortevo.sdk.sdkCallBack.ChatMsgUnRead;
import com.dortevo.sdk.service.CJClientHolder;
import com.dortevo.sdk.service.SdkStore;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host's ChatMsgUnRead hears 0 without a session, the count of the online session's
 * messages that came since the chat was last open when the SDK starts again, and 0 once the
 * chat is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreadCountTest {
    private final List<Long> counts = Collections.synchronizedList(new ArrayList<Long>());

    private void awaitCount(final long count) throws Exception {
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return counts.contains(count);
            }
        });
    }

    @Test
    public void theHostHearsTheUnreadCountOfTheOnlineSession() throws Exception {
        SdkRunningClient.getInstance().setChatMsgUnRead(new ChatMsgUnRead() {
            @Override
            public void onChatMsgUnRead(long count) {
                counts.add(count);
            }
        });
        SdkTestEnv.init();
        awaitCount(0);

        // the visitor asks and closes the chat; the robot's guide and answer come after
        ActivityController<InfoSubmitActivity> chat = SdkTestEnv.openChat();
        SdkTestEnv.awaitRow(chat.get(), "You may want to ask:");
        SdkTestEnv.sendText(chat.get(), "What are your opening hours?");
        chat.pause().stop().destroy();
        SdkTestEnv.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String room = SdkStore.getRoomId();
                return null != room && 3 == TestServers.server().getCs().room(room).getAsJsonArray("chats").size()
                        && 2 == CJClientHolder.getClient().getChatManager().getUnreadMessagesCountBySessoinId(room);
            }
        });

        // the host starts the SDK again, as on the app's next start
        counts.clear();
        SdkTestEnv.init();
        awaitCount(2);

        counts.clear();
        SdkTestEnv.openChat();
        awaitCount(0);
    }
}
