/*
 * Asks the server for offline messages of the rooms and groups the user belongs to, chosen by the
 * function value in the config. start() reads mSocialConfig.function and calls group(),
 * getChatRoom() or both. Each of these fetches a list through its manager's listener and passes
 * the collected ids to sessionManager.sendOfflineMessage in one call. The session, chat room and
 * group managers and the config are set once in the constructor and shared by these methods, and
 * function 1 also sends a read receipt for each transfer message found locally.
 */
package com.brirador.cj.subscribe;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.LYTValueListener;
import com.brirador.cj.SocialConfig;
import retrofit2.Response;
import com.brirador.cj.bean.LYTChatRoom;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.ChatRoomManagerImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求离线消息
 */
public class RequestOfflineMessagesSubscribeOn extends CJBaseManager {

    /**
     * Either manager may be null; getChatRoom() and group() then do nothing at all.
     */
    private final ChatRoomManagerImpl chatRoomManager;
    private final GroupManagerImpl groupManager;


    /**
     * sessionManager and mSocialConfig are inherited fields filled here; start() needs
     * mSocialConfig, and the listener callbacks below use sessionManager.
     */
    public RequestOfflineMessagesSubscribeOn(SessionManagerImpl sessionManagerImpl, ChatRoomManagerImpl chatRoomManager,
                                             GroupManagerImpl groupManager,SocialConfig mSocialConfig) {
        this.sessionManager = sessionManagerImpl;
        this.chatRoomManager = chatRoomManager;
        this.groupManager = groupManager;
        this.mSocialConfig = mSocialConfig;
    }

    public void start() {
        if (null == mSocialConfig) {
            return;
        }
        // Function 1 runs the group request plus read receipts, 2 runs the chat room request, and
        // 3 runs both requests without read receipts; any other value does nothing.
        switch (mSocialConfig.function) {
            case 1:
                group();
                // Each message returned by queryTransferMessage(null) gets a read receipt built
                // from its message id, chat index and recipient; a null or empty result sends
                // none.
                List<LYTMessage> list = sessionManager.queryTransferMessage(null);
                if (null != list && list.size() > 0) {
                    for (LYTMessage lytMessage : list) {
                        LYTMessage message = LYTMessage.createReadReceiptMessage(lytMessage.getMessageId(), lytMessage.getChatIndex(), lytMessage.getTo());
                        sessionManager.sendReadReceiptMessage(message);
                    }
                }
                break;
            case 2:
                getChatRoom();
                break;
            case 3:
                group();
                getChatRoom();
                break;
        }
    }

    //请求离线消息显示在会话列表
    private void getChatRoom() {
        if (null != chatRoomManager) {
            // The outer catch covers findIndividRooms() and the listener registration; failures
            // inside onSuccess are caught separately below.
            try {
                chatRoomManager.findIndividRooms().listener(new LYTValueListener<List<LYTChatRoom>>() {
                    @Override
                    public void onSuccess(List<LYTChatRoom> lytChatRooms) {
                        try {
                            if (null != lytChatRooms && lytChatRooms.size() > 0) {
                                List<String> list = new ArrayList<>();
                                for (LYTChatRoom lytChatRoom : lytChatRooms) {
                                    // Every room id is added to the offline request, even an empty
                                    // one, but only non-empty ids are subscribed as topics. For
                                    // rooms A, "" and B, all three ids go to sendOfflineMessage
                                    // and two topics are subscribed.
                                    list.add(lytChatRoom.getRoomId());
                                    if (null != sessionManager && !TextUtils.isEmpty(lytChatRoom.getRoomId())) {
                                        sessionManager.subscribeChatRoomTopic(lytChatRoom.getRoomId());
                                    }
                                }
                                sessionManager.sendOfflineMessage(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Errors are only logged, so no offline request is made for the rooms.
                        Log.e("RequestOfflin", "" + error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //请求离线消息显示在会话列表
    private void group() {
        if (null != groupManager) {
            groupManager.groupList().listener(new LYTValueListener<List<LYTGroupInfo>>() {
                @Override
                public void onSuccess(List<LYTGroupInfo> groupInfos) {
                    // An empty group list still leads to one sendOfflineMessage call, with an
                    // empty id list.
                    List<String> listGroup = new ArrayList<>();
                    for (LYTGroupInfo lytGroupInfo : groupInfos) {
                        listGroup.add(lytGroupInfo.getGroupId());
                    }
                    sessionManager.sendOfflineMessage(listGroup);
                }

                @Override
                public void onError(Throwable error) {
                    Log.e("RequestOfflin", "" + error);
                }
            });
        }
    }

    /**
     * Runs a blocking groupList() call on the AsyncTask worker thread, parses a successful body
     * into LYTGroupInfo and returns null in every case. The pre-, post- and progress overrides
     * only call super.
     */
    class RequestOfflineMessagesTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<String> s) {
            super.onPostExecute(s);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            try {
                Response execute = getApi().groupList().execute();
                if (execute.isSuccessful()) {
                    LYTGroupInfo lytGroupInfo = LYTGsonUtil.parseJsonWithGson((String) execute.body(), LYTGroupInfo.class);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
