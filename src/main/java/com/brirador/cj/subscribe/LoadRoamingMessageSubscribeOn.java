/*
 * Loads a page of a session's messages, choosing between a server sync and the local store; apart
 * from one shortcut, every path ends by reading the local store. A first load, marked by
 * firstChatIndex equal to Integer.MAX_VALUE, goes straight to the server. Otherwise the locally
 * stored chat indices are checked for an unbroken run of count entries, and the server is skipped
 * when they form one. After a server reply, handleMessage fills gaps in the returned indices with
 * placeholder messages and hands everything to the session manager. getLocalMessage then reads the
 * page from the local table and calls onSuccess.
 */
package com.brirador.cj.subscribe;

import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTSynchronus;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadRoamingMessageSubscribeOn extends CJMChatManager {

    private final int chatType;
    /**
     * When true, subscribeActual returns at once and the listener is never called.
     */
    private boolean toBackQuery;
    private long firstChatIndex;
    private long count;
    private int localIndex = 894554664;
    private int readModel;
    private String sessionId;

    public LoadRoamingMessageSubscribeOn(int chatType, SessionManagerImpl sessionManager, SocialConfig mSocialConfig, int readModel, String sessionId, long firstChatIndex, int localIndex, long count, boolean toBackQuery) {
        super(sessionManager, mSocialConfig);
        this.sessionId = sessionId;
        this.firstChatIndex = firstChatIndex;
        this.count = count;
        this.toBackQuery = toBackQuery;
        this.readModel = readModel;
        this.localIndex = localIndex;
        this.chatType = chatType;
    }
    @Override
    protected synchronized void subscribeActual(final LYTListener listener) {
        if (toBackQuery)
            return;
        LYTSynchronus synchronus = new LYTSynchronus();
        synchronus.chatIndex = firstChatIndex;
        synchronus.count = (int) count;
        synchronus.userId = mSocialConfig.getUserId();
        synchronus.sessionId = sessionId;
        synchronus.flag = readModel;
        final boolean first;
        synchronus.chatType = chatType;
        synchronus.first = false;
        // Integer.MAX_VALUE as the start index marks the first page: it sets the request's first
        // flag and skips the local index check.
        if (firstChatIndex == Integer.MAX_VALUE) {
            synchronus.first = true;
        }
        // first is assigned inside the condition and passed on, so the server reply is handled as
        // a first load or not.
        if (first = synchronus.first) {
            //从服务端拉取消息
            getMessage(synchronus, first);
        } else {
            List<Long> lytMessageList;
            synchronus.first = false;
            // Chat indices already stored locally for the requested range.
            lytMessageList = sessionManager.queryMessageIndex(sessionId, firstChatIndex, count, toBackQuery);

            // A start index of 1 hands the listener whatever list of indices the query returned,
            // not messages, with no server call.
            if (firstChatIndex == 1) {
                onSuccess(lytMessageList);
            } else if (null != lytMessageList && lytMessageList.size() > 0) {
                if (!toBackQuery){//历史查询
                    Collections.reverse(lytMessageList);
                }
                // Contiguity check. With count 20 and indices running from 101 first to 120 last,
                // 120 - 101 = 19 = count - 1, so the page comes from local storage. A run from 101
                // to 125 gives 24 and triggers a server sync instead.
                if (lytMessageList.get(lytMessageList.size() - 1) - lytMessageList.get(0) == count - 1) {
                    getLocalMessage();
                } else {
                    getMessage(synchronus, first);
                }
            } else {
                // No stored indices for the range means the page is fetched from the server.
                getMessage(synchronus, first);
            }
        }
    }

    /**
     * 从服务端批量拉取消息
     * @param synchronus
     */
    private void getMessage(final LYTSynchronus synchronus, final boolean first) {
        getApi().synchronusMessage(synchronus).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String  body) {
                // An empty body, an empty list or a false result from handleMessage falls back to
                // the local read, as do parse and transport errors.
                if (!TextUtils.isEmpty(body)) {
                    serializationArray(body, LYTZMessage.class, new OnResponseListener<List<LYTZMessage>>() {
                        @Override
                        public void onResponseSuccess(List<LYTZMessage> zMessages) {
                            if (null != zMessages && zMessages.size() > 0) {
                                // The log only marks a true result from handleMessage; the local
                                // read follows either way.
                                if(handleMessage(zMessages, null, first)){
                                    Log.e("getMessage", "handleMessage");
                                }
                            }
                            getLocalMessage();
                        }
                        @Override
                        public void onResponseError(Throwable t) {
                            getLocalMessage();
                        }
                    });
                } else {
                    getLocalMessage();
                }
            }
            @Override
            public void doFailureCallback(int code, Headers headers, String body, Throwable t) {
                getLocalMessage();
            }
        });
    }

    /**
     * Reverses the reply in place, collects its chat indices in that order and takes the
     * conversation id from the last message, replacing the argument. For each index that getList
     * finds missing between neighbours, it appends a placeholder with chat type 4 and that index.
     * The session manager therefore gets real and placeholder messages in one list. An empty
     * conversation id adds no placeholders.
     */
    private boolean handleMessage(List<LYTZMessage> lytzMessages, String conversationId, boolean first) {
        Collections.reverse(lytzMessages);

        List<Long> zIndexList = new ArrayList<>();
        for (LYTZMessage lytzMessage : lytzMessages) {
            conversationId = lytzMessage.getConversationId();
            zIndexList.add(lytzMessage.getChatIndex());
        }
        for (long chatIndex : getList(zIndexList)) {
            if (!TextUtils.isEmpty(conversationId)){
                LYTMessage lytMessage = LYTMessage.createLosesMessage("buwei", "G10001");
                lytMessage.setChatType(4);
                lytMessage.setConversationId(conversationId);
                lytMessage.setIndex(chatIndex);
                lytzMessages.add(lytMessage.getLytObject());
            }
        }
        return sessionManager.handleRemoteMessages(lytzMessages, first);
    }

    /**
     * Returns every index missing between neighbouring entries. For [3, 4, 7, 8], the step from 4
     * to 7 is 3, so j is 2 and the loop adds 7 - 1 = 6 and 7 - 2 = 5, giving [6, 5]. A step of 0
     * or a negative step adds nothing, because the inner loop does not run. Fewer than two entries
     * gives an empty list.
     */
    private List<Long> getList(List<Long> list){
        List<Long> integers = new ArrayList<>();
        for (int i = 0; i < list.size() - 1; i++) {
            long chatIndex = list.get(i + 1);
            long result = list.get(i + 1) - list.get(i);
            if (result != 1) {
                long j = result - 1;
                Log.e("MainActivity", "::j:" + j);
                for(int j1 = 1; j1 <= j; j1++){
                    integers.add(chatIndex - j1);
                }
            }
        }
        return integers;
    }

    private void getLocalMessage () {
        // Reads from the table named by getTableName() plus the session id, using the same start
        // index, count and direction as the request.
        List<LYTMessage> lytMessageList = sessionManager.localMessage2(getTableName() + sessionId, firstChatIndex, count, toBackQuery);
        Log.e("lytMessageList", "size:"+lytMessageList.size());
        onSuccess(lytMessageList);
    }

}
