package com.brirador.cj.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTReadMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.cj.listener.LYTUserInfoListener;
import com.brirador.cj.cj.listener.NotificationListener;
import com.brirador.cj.cj.listener.ReadModelListener;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ChatZManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.subscribe.AddSessionIdSubscribeOn;
import com.brirador.cj.subscribe.HistoryMessageSubscribeOn;
import com.brirador.cj.subscribe.LoadRoamingMessageSubscribeOn;
import com.brirador.cj.subscribe.LocalLawyerMessageSubscribeOn;
import com.brirador.cj.subscribe.LocalMessageSubscribeOn;
import com.brirador.cj.subscribe.LocalMessageSubscribeOn2;
import com.brirador.cj.subscribe.LocalSessionlistSubscribeOn;
import com.brirador.cj.subscribe.RetrievalFileSubscribeOn;
import com.brirador.cj.subscribe.RetrievalMessageSubscribeOn;
import com.brirador.cj.subscribe.RevokeMessageSubscribeOn;
import com.brirador.cj.subscribe.SessionListSubscribeOn;
import com.brirador.cj.utils.CJMd5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;

public abstract class CJBaseChatManager extends CJBaseManager implements ChatManagerImpl {

    /**
     * Listener lists ignore duplicates through contains before add. Notifications post one handler
     * task per listener, so a listener added after a loop starts misses that event.
     */
    protected List<LYTMessageListener> messageListeners = Collections.synchronizedList(new ArrayList<>());
    protected List<ReadModelListener> readModelListeners = Collections.synchronizedList(new ArrayList<>());
    protected List<NotificationListener> notificationListeners = Collections.synchronizedList(new ArrayList<>());
    private CJZBaseChatManager cjzChatManager;

    /**
     * 获取本地组列表
     *
     * @return
     */
    @Override
    public ChatZManagerImpl getLocalGroupList() {
        return null;
    }

    @Override
    public ChatZManagerImpl getLocalSessionlist() {

        return new LocalSessionlistSubscribeOn(sessionManager, mSocialConfig);
    }

    /**
     * 删除会话
     *
     * @param sessionId
     * @param b
     * @return
     */
    @Override
    public boolean deleteSessionById(String sessionId, boolean b) {

        return sessionManager.deleteSessionById(getTableName(), sessionId);
    }

    /**
     * 监听事件
     *
     * @param listener
     */
    @Override
    public void bindListener(LYTListener listener) {

    }

    /**
     * 设置用户信息
     *
     * @param listener
     */
    @Override
    public void setUserInfoListener(LYTUserInfoListener listener) {

    }

    /**
     * 重置会话未读消息数量
     *
     * @param chatType
     * @param to
     * @param b
     * @return
     */
    @Override
    public boolean resetMessageCountById(int chatType, String to, int b) {
        String sessoinId = getSessoinId(chatType, to);
        return resetMessageCountById(sessoinId, b);
    }

    /**
     * @param sessionId
     * @param b
     * @return
     */
    @Override
    public boolean resetMessageCountById(String sessionId, int b) {

        // Per-session calls pass the table name joined with the session id, such as "T" plus "abc"
        // giving "Tabc". Session-list calls pass the table name and the session id separately.
        return sessionManager.resetMessageCountById(getTableName() + sessionId, b);
    }


    /**
     * 已读消息监听
     *
     * @param message
     */
    @Override
    public void onReadMessage(LYTMessage message) {


    }

    /**
     * @param listener
     */
    @Override
    public void addReadModelListener(ReadModelListener listener) {

        if (!readModelListeners.contains(listener)) {
            readModelListeners.add(listener);
        }

    }


    /**
     * @param listener
     */
    @Override
    public void removeReadMoudeListener(ReadModelListener listener) {
        if (readModelListeners.contains(listener)) {
            readModelListeners.remove(listener);
        }
    }

    /**
     * 清楚阅后即焚消息
     */
    @Override
    public void onClearEphemeralityMessage(String sessionId) {
        for (ReadModelListener readModelListener : new ArrayList<>(readModelListeners)) {
            // Each listener gets its own handler post, so callbacks run later on the handler's
            // thread, not during this call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    readModelListener.clearEphemeralityMessage(sessionId);
                }
            });
        }
    }

    /**
     * 自定义消息
     *
     * @param message
     */
    @Override
    public void onCustomMessage(LYTMessage message) {
        for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onCustomMessage(message);
                }
            });
        }
    }

    /**
     * 离线消息
     *
     * @param message
     */
    @Override
    public void onChatOffLineMessage(LYTMessage message) {

        for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onChatOffLineMessage(message);
                }
            });
        }
    }

    /**
     * 修改语音状态
     *
     * @param sessionId
     * @param messageId
     * @param state
     * @return
     */
    @Override
    public boolean updateVoiceState(String sessionId, String messageId, int state) {
        return sessionManager.updateVoiceState(getTableName() + sessionId, messageId, state);
    }

    /**
     * 发送离线消息
     *
     * @param sessionIds
     */
    @Override
    public void sendOfflineMessage(List<String> sessionIds) {
        // The offline request is built from the session ids with the current appkey and user id.
        cjzChatManager.sendOfflineMessage(MessageUtils.getOfflineMessage(sessionIds, getAppkey(), getUseId()));
    }

    /**
     * 保存消息到会话
     *
     * @param message
     */
    @Override
    public boolean saveSession(LYTMessage message) {
        try {
            LYTMessage sessionLYTMessage = LYTMessage.getSessionLYTMessage(message, getAppkey(), getUseId());
            return sessionManager.saveSession(getTableName(), sessionLYTMessage, getUseId());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新会话
     *
     * @param message
     */
    @Override
    public boolean updateSession(LYTMessage message) {
        try {
            LYTMessage sessionLYTMessage = LYTMessage.getSessionLYTMessage(message, getAppkey(), getUseId());
            return sessionManager.updateSession(getTableName(), sessionLYTMessage, getUseId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 更新会话已读，未读状态
     *
     * @param sessionId
     * @param state
     * @return
     */
    @Override
    public boolean updateSessionRead(String sessionId, int state) {
        try {
            return sessionManager.updateSessionRead(getTableName(), sessionId, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 更改消息发送状态
     *
     * @param message
     * @param state
     */
    @Override
    public void changMessageSendState(LYTMessage message, int state) {
        for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onMessageChanged(message, state);
                }
            });
        }

    }

    /**
     * 发送回执消息
     *
     * @param content
     */
    @Override
    public void sendReceiveMessage(String content) {
        cjzChatManager.sendMessage("sdk_receive", content, false);
    }

    /**
     * 更新艾特状态
     *
     * @param chatype
     * @param to
     * @param messageId
     * @param state
     * @return
     */
    @Override
    public boolean updateAtState(int chatype, String to, String messageId, int state) {
        String sessoinId = getSessoinId(chatype, to);
        return updateAtState(sessoinId, messageId, state);
    }

    /**
     * 更新艾特状态
     *
     * @param sessionId
     * @param messageId
     * @param state
     * @return
     */
    @Override
    public boolean updateAtState(String sessionId, String messageId, int state) {
        return sessionManager.updateAtState(getTableName() + sessionId, messageId, state);
    }


    /**
     * 更新视频状态
     *
     * @param sessionId
     * @param messageId
     * @param state
     * @return
     */
    @Override
    public boolean updateVideoState(String sessionId, String messageId, int state) {
        return sessionManager.updateVideoState(getTableName() + sessionId, messageId, state);
    }

    /**
     * 根据消息id ,删除消息
     *
     * @param messageId
     * @return
     */
    @Override
    public boolean deleteMesaageByMessageId(int chatType, String messageId, String to) {
        String sessoinId = getSessoinId(chatType, to);
        return deleteMesaageByMessageId(sessoinId, messageId);
    }

    /**
     * 根据消息id ,删除消息
     *
     * @param sessionId
     * @param messageId
     * @return
     */
    @Override
    public boolean deleteMesaageByMessageId(String sessionId, String messageId) {
        // The session id goes to the store without the table-name prefix used by most per-session
        // calls.
        return sessionManager.deleteMesaageByMessageId(sessionId, messageId);
    }

    /**
     * 根据消息id ,删除消息
     *
     * @param chatType
     * @param messageId
     * @param type
     * @return
     */
    @Override
    public boolean deleteMesaageByMessageId(int chatType, String messageId, String to, int type) {
        String sessoinId = getSessoinId(chatType, to);
        return deleteMesaageByMessageId(sessoinId, messageId, type);
    }

    /**
     * 根据消息id ,删除消息
     *
     * @param sessionId
     * @param messageId
     * @param type
     * @return
     */
    @Override
    public boolean deleteMesaageByMessageId(String sessionId, String messageId, int type) {
        return sessionManager.deleteMesaageByMessageId(sessionId, messageId, type);
    }

    /**
     * 重置会话未读数量
     *
     * @param chatType
     * @param to
     * @return
     */
    @Override
    public boolean resetMessageCountById(int chatType, String to) {
        String sessoinId = getSessoinId(chatType, to);
        return resetMessageCountById(sessoinId);
    }

    /**
     * 重置会话未读数量
     *
     * @param sessionId
     * @return
     */
    @Override
    public boolean resetMessageCountById(String sessionId) {

        return sessionManager.resetMessageCountById(getTableName() + sessionId);
    }


    /**
     * 根据文件名查询文件
     *
     * @param fileName
     * @param chatType
     * @param to
     * @return
     */
    @Override
    public ChatZManagerImpl retrievalFile(int chatType, String to, int type, String fileName) {
        String sessoinId = getSessoinId(chatType, to);
        return retrievalFile(sessoinId, type, fileName);
    }

    /**
     * 查询文件
     *
     * @param sessionId
     * @param fileName
     * @return
     */
    @Override
    public RetrievalFileSubscribeOn retrievalFile(String sessionId, int type, String fileName) {

        return new RetrievalFileSubscribeOn(sessionManager, mSocialConfig, sessionId, type, fileName);
    }

    /**
     * 根据消息ID查询消息
     *
     * @param messageId
     * @param chatType
     * @param to
     * @return
     */
    @Override
    public ChatZManagerImpl retrievalMessage(int chatType, String to, String messageId) {
        String sessoinId = getSessoinId(chatType, to);
        return retrievalMessage(sessoinId, messageId);
    }

    /**
     * 根据消息id查询消息
     *
     * @param sessionId
     * @param messageId
     * @return
     */
    @Override
    public ChatZManagerImpl retrievalMessage(String sessionId, String messageId) {

        return new RetrievalMessageSubscribeOn(sessionManager, mSocialConfig, sessionId, messageId);
    }

    /**
     * 更新阅读阅后即焚状态
     *
     * @param chatType
     * @param to
     * @param messageId
     * @param endTime
     * @return
     */
    @Override
    public boolean updateReadMessageSecretTimer(int chatType, String to, String messageId, long endTime, int stateDurtion) {
        String sessoinId = getSessoinId(chatType, to);
        return updateReadMessageSecretTimer(sessoinId, messageId, endTime, stateDurtion);
    }

    /**
     * 更新阅读阅后即焚信息状态
     *
     * @param sessionId
     * @param messageId
     * @param endTime
     * @return
     */
    @Override
    public boolean updateReadMessageSecretTimer(String sessionId, String messageId, long endTime, int stateDurtion) {
        return sessionManager.updateReadMessageSecretTimer(getTableName() + sessionId, messageId, endTime, stateDurtion);
    }

    /**
     * 保存文件本地位置
     *
     * @param chatType
     * @param to
     * @param messageId
     * @param path
     * @return
     */
    @Override
    public boolean saveFileLocalPath(int chatType, String to, String messageId, String path) {
        String sessoinId = getSessoinId(chatType, to);
        return saveFileLocalPath(sessoinId, messageId, path);
    }

    /**
     * 保存文件本地位置
     *
     * @param sessionId
     * @param messageId
     * @param path
     * @return
     */
    @Override
    public boolean saveFileLocalPath(String sessionId, String messageId, String path) {


        return sessionManager.saveFileLocalPath(getTableName() + sessionId, messageId, path);
    }

    /**
     * 清空聊天
     *
     * @param chatType
     * @param to
     * @return
     */
    @Override
    public boolean clearMessage(int chatType, String to) {
        String sessoinId = getSessoinId(chatType, to);
        return clearMessage(sessoinId);
    }

    /**
     * 清空聊天
     *
     * @param sessionId
     * @return
     */
    @Override
    public boolean clearMessage(String sessionId) {

        // Runs in the background without waiting: if a message with read model 8 is found, a
        // read-max report is sent for it with an empty "to". The local clear below does not wait
        // for this.
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                LYTMessage message = sessionManager.getLastMessageByReadModel(getTableName(), 8);
                if (null != message) {
                    sendReadMaxMessage(message, "");
                }

            }
        });

        //清除会话列表消息
        if (sessionManager.clearSessoinMessage(getTableName(), sessionId)) {
            return sessionManager.clearMessage(sessionId);
        }
        Log.e("CJBaseChatManager", "清除会话列表最后一条消息失败");
        return sessionManager.clearMessage(sessionId);
    }

    /**
     * 重新修改排序
     *
     * @param chatType
     * @param to
     * @param i
     * @return
     */
    @Override
    public boolean changSessoinOrder(int chatType, String to, int i) {
        String sessoinId = getSessoinId(chatType, to);
        return changSessoinOrder(sessoinId, i);
    }

    /**
     * 重新修改排序
     *
     * @param sessoinId
     * @param i
     * @return
     */
    @Override
    public boolean changSessoinOrder(String sessoinId, int i) {
        return sessionManager.changSessoinOrder(getTableName(), sessoinId, i);
    }

    /**
     * 修改免打扰状态
     *
     * @param chatType
     * @param to
     * @param state
     * @return
     */
    @Override
    public boolean changSessoinReceiveType(int chatType, String to, int state) {
        String sessoinId = getSessoinId(chatType, to);
        return changSessoinReceiveType(sessoinId, state);
    }

    /**
     * 修改免打扰状态
     *
     * @param sessionId
     * @param state
     * @return
     */
    @Override
    public boolean changSessoinReceiveType(String sessionId, int state) {
        return sessionManager.changSessoinReceiveType(getTableName(), sessionId, state);

    }

    /**
     * 获取指定会话的未读消息数
     *
     * @param chatType
     * @param to
     * @return
     */
    @Override
    public long getUnreadMessagesCountBySessoinId(int chatType, String to) {
        String sessoinId = getSessoinId(chatType, to);
        return getUnreadMessagesCountBySessoinId(sessoinId);
    }

    @Override
    public void updateSessoinReceiveType(String sessionId, int receiveType) {
    }

    /**
     * 消息撤回
     *
     * @param message
     * @return
     */
    @Override
    public ChatZManagerImpl revokeMessage(LYTMessage message) {

        return new RevokeMessageSubscribeOn(sessionManager, mSocialConfig, message.conversationId(), message.getMessageId());
    }


    /**
     * 消息撤回
     *
     * @param chatType
     * @param to
     * @param messageId
     * @return
     */
    @Override
    public ChatZManagerImpl revokeMessage(int chatType, String to, String messageId) {
        String sessoinId = getSessoinId(chatType, to);
        return revokeMessage(sessoinId, messageId);
    }

    /**
     * 消息撤回
     *
     * @param sessionId
     * @param messageId
     * @return
     */
    @Override
    public ChatZManagerImpl revokeMessage(String sessionId, String messageId) {

        return new RevokeMessageSubscribeOn(sessionManager, mSocialConfig, sessionId, messageId);
    }

    /**
     * 获取所有会话的未读消息数
     *
     * @return
     */
    @Override
    public long getNumberofAllUnreadMessages() {
        return sessionManager.getNumberofAllUnreadMessages(getTableName());
    }

    /**
     * 获取会话未读数
     *
     * @param sessoinId
     * @return
     */
    @Override
    public long getUnreadMessagesCountBySessoinId(final String sessoinId) {
        // Blocks the calling thread until the LYTClient task returns. Interruption or failure
        // yields 0, and a missing sessionManager yields 0L. The cast to long requires the task to
        // return a Long.
        Future<Object> submit = LYTClient.get().submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (null != sessionManager) {

                    return sessionManager.getUnreadMessagesCountBySessoinId(sessoinId);
                }
                return 0L;
            }
        });

        Object size = null;
        try {
            size = submit.get();
            if (!TextUtils.isEmpty(size.toString())) {

                return (long) size;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * 获取所有的未读消息数
     *
     * @return
     */
    @Override
    public long getAllUnreadMessagesCount() {
        // Blocks the caller the same way as the per-session count and falls back to 0 on
        // interruption or failure.
        Future<Object> submit = LYTClient.get().submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return sessionManager.getAllUnreadMessagesCount(getTableName());
            }
        });
        Object size = null;
        try {
            size = submit.get();
            if (!TextUtils.isEmpty(size.toString())) {

                return (long) size;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * 系统消息保存会话
     *
     * @param chatType
     * @param to
     * @param i
     */
    @Override
    public void saveSystemSession(int chatType, String to, int i) {
        //系统消息保存会话
        if (null != to && !TextUtils.isEmpty(to)) {
            saveSystemSession(to, to, i);
        } else if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            saveSystemSession(createSessionId(getUseId(), getAppkey() + getCompanyCode()), getAppkey() + getCompanyCode(), i);
        }

    }

    /**
     * 保存系统消息会话
     *
     * @param sessionId
     * @param sessionName
     * @param i
     * @return
     */
    @Override
    public boolean saveSystemSession(String sessionId, String sessionName, int i) {
        //添加到会话列表

        if (sessionManager.saveSession(getTableName(), sessionId, 1, sessionName)) {
            // The sort order is changed through the GroupChat type so the given session id is used
            // as is and not hashed again.
            changSessoinOrder(LYTMessage.ChatType.GroupChat.ordinal(), sessionId, i);

        }
        // Always returns true, whether or not the session was saved.
        return true;
    }


    /**
     * 保存会话
     */
    @Override
    public void saveSessoin(String companyCode, int i) {
        // The name is companyCode field, then appkey, then the argument. That is a different order
        // from saveSystemSession(int, ...), so the two produce different sessions.
        saveSystemSession(createSessionId(getUseId(), getCompanyCode() + getAppkey() + companyCode), getCompanyCode() + getAppkey() + companyCode, i);
    }

    /**
     * 获取会话ID
     *
     * @param chatType
     * @param to
     * @return
     */
    private String getSessoinId(int chatType, String to) {
        String sessoinId = to;
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessoinId = createSessionId(to);
        }
        return sessoinId;
    }

    /**
     * 创建会话ID
     *
     * @return
     */
    @Override
    public String createSessionId(String to) {
        return createSessionId(getUseId(), to);
    }

    /**
     * 获取会话id
     *
     * @param from
     * @param to
     * @return
     */
    @Override
    public String createSessionId(String from, String to) {
        // Both participants produce the same id: the pair is joined with the lower id first (as
        // ranked by compare), then hashed, so A-to-B and B-to-A land in one session. For example,
        // from "12" and to "3" give "312" before hashing, because "12" ranks higher by length.
        // Changing the join order or the hash changes every single-chat session id and orphans
        // stored sessions.
        String sessionId = from + to;
        if (compare(from, to) > 0) {
            sessionId = to + from;
        }
        return CJMd5Utils.md5Hex(sessionId);

    }

    /**
     * 比较两个ID（只保留字母和数字）：先比长度，再逐字符比较，相等时返回1
     *
     * @param from
     * @param to
     * @return
     */
    private int compare(String from, String to) {
        String fromId = from.replaceAll("[^0-9a-zA-Z]", "");
        String toId = to.replaceAll("[^0-9a-zA-Z]", "");
        if (fromId.length() > toId.length()) {
            return 1;
        }
        if (fromId.length() < toId.length()) {
            return -1;
        }
        char[] fromChars = fromId.toCharArray();
        char[] toChars = toId.toCharArray();
        for (int index = 0; index < fromChars.length; index++) {
            if (fromChars[index] < toChars[index]) {
                return -1;
            }
            if (fromChars[index] > toChars[index]) {
                return 1;
            }
        }
        return 1;
    }

    /**
     * 获取会话个到列表
     *
     * @return
     */
    @Override
    public ChatZManagerImpl getSessionList() {

        return new SessionListSubscribeOn(sessionManager, mSocialConfig);
    }

    @Override
    public ChatZManagerImpl addSessionId(int chatType, String to) {

        String sessoinId = to;
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessoinId = createSessionId(to);
        }
        return new AddSessionIdSubscribeOn(sessoinId, sessionManager, mSocialConfig);
    }

    /**
     * 获取会话下的最大順序号
     *
     * @param sessionId
     * @return
     */
    @Override
    public long getChatIndex(String sessionId) {
        return sessionManager.getChatIndex(getTableName() + sessionId);
    }

    /**
     * 本地加载历史消息
     *
     * @return
     */
    @Override
    public List<LYTMessage> synLocalMessage(int chatType, int receiveType, String to, long chatIndex, long times, boolean timesType) {
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            to = createSessionId(to);
        }
        return synLocalMessage(receiveType, to, chatIndex, times, timesType);
    }

    /**
     * 本地加载历史消息
     */
    @Override
    public ChatZManagerImpl localMessage2(int chatType, int receiveType, String to, long chatIndex, long times, boolean timesType) {

        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            to = createSessionId(to);
        }

        // Receive type 0 uses LocalMessageSubscribeOn2; every other value uses
        // LocalMessageSubscribeOn.
        if (receiveType == 0) {
            return new LocalMessageSubscribeOn2(sessionManager, mSocialConfig, receiveType, to, chatIndex, times, timesType);
        } else {

            return new LocalMessageSubscribeOn(sessionManager, mSocialConfig, receiveType, to, chatIndex, times, timesType);
        }
    }

    /**
     * 加载漫游数据
     *
     * @return
     */
    @Override
    public ChatZManagerImpl loadRoamingMessage(int chatType, int type, String to, long chatIndex, int customizeCount, long chatEndIndex, boolean first) {

        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            to = createSessionId(to);
        }
        // The request's slots are (firstChatIndex, localIndex, count, toBackQuery); a first load is
        // asked with Integer.MAX_VALUE, and roaming only pages back.
        return new LoadRoamingMessageSubscribeOn(chatType, sessionManager, mSocialConfig, type, to, first ? Integer.MAX_VALUE : chatIndex, (int) chatEndIndex, customizeCount, false);

    }

    @Override
    public ChatZManagerImpl loadRoamingMessage(String sesssionId, long chatIndex, int customizeCount, long chatEndIndex, boolean first) {
        return null;
    }


    @Override
    public ChatZManagerImpl localLawyerMessage(String sessionId, long chatIndex, long times, boolean timesType) {
        return new LocalLawyerMessageSubscribeOn(sessionManager, mSocialConfig, sessionId, chatIndex, times, timesType);
    }

    @Override
    public List<LYTMessage> synLocalMessage(String sessionId, long chatIndex, long times, boolean timesType) {
        return synLocalMessage(8, sessionId, chatIndex, times, timesType);
    }

    @Override
    public ChatZManagerImpl localMessage(int chatType, int receiveType, String to, long chatIndex, long times, boolean timesType) {
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            to = createSessionId(to);
        }

        return localMessage(receiveType, to, chatIndex, times, timesType);

    }


    /**
     * 本地加载历史消息
     *
     * @return
     */
    @Override
    public ChatZManagerImpl localMessage(int chatType, int receiveType, String to, long chatIndex, int time, long endTime, boolean timesType) {
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            to = createSessionId(to);
        }
        return localMessage(receiveType, to, chatIndex, time, endTime, timesType);

    }


    @Override
    public ChatZManagerImpl localMessage(int type, String to, long chatIndex, long times, boolean timesType) {

        return new LocalMessageSubscribeOn(sessionManager, mSocialConfig, type, to, chatIndex, times, timesType);

    }

    @Override
    public ChatZManagerImpl localMessage(String to, long chatIndex, long times, boolean timesType) {
        return localMessage(8, to, chatIndex, times, timesType);
    }

    @Override
    public ChatZManagerImpl localMessage(int type, String to, long chatIndex, int time, long endTime, boolean timesType) {

        return new LocalMessageSubscribeOn(sessionManager, mSocialConfig, type, to, chatIndex, time, endTime, timesType);

    }

    @Override
    public ChatZManagerImpl localMessage(int type, String to, long chatIndex, int time, long endTime, boolean timesType, boolean isBombed) {

        return new LocalMessageSubscribeOn(sessionManager, mSocialConfig, type, to, chatIndex, time, endTime, timesType, isBombed);

    }

    /**
     * 本地加载历史消息
     *
     * @param sessionId
     * @param chatIndex
     * @param times
     * @param timesType
     * @return
     */
    @Override
    public List<LYTMessage> synLocalMessage(int receiveType, String sessionId, long chatIndex, long times, boolean timesType) {
        List<LYTMessage> localMessage = null;
        // Receive types 0 and 1 use the filtered query; any other value, such as the 8 passed by
        // the overload below, loads without that filter.
        if (receiveType == 0 || receiveType == 1) {
            localMessage = sessionManager.localMessage(receiveType, getTableName() + sessionId, chatIndex, times, timesType);
        } else {

            localMessage = sessionManager.localMessage(getTableName() + sessionId, chatIndex, times, timesType);
        }

        return localMessage;
    }

    /**
     * 历史消息
     *
     * @param sessoinId
     * @param messageId
     * @param size
     * @return
     */
    @Override
    public ChatZManagerImpl historyMessage(String sessoinId, long messageId, int size) {
        return new HistoryMessageSubscribeOn(sessoinId, messageId, size, sessionManager, mSocialConfig);
    }

    @Override
    public void setConfig(SocialConfig socialConfig) {
        this.mSocialConfig = socialConfig;
        // The config is forwarded only when a cjzChatManager is present; mSocialConfig is always
        // replaced.
        if (null != cjzChatManager) {
            cjzChatManager.setSocialConfig(socialConfig);
        }
    }

    @Override
    public void setManager(SessionManagerImpl sessionManager) {
        this.sessionManager = sessionManager;
    }

    public CJBaseChatManager(CJZBaseChatManager cjzBaseChatManager, Context context) {
        this.cjzChatManager = cjzBaseChatManager;
        setContext(context);
    }

    @Override
    public void addMessageListener(LYTMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    @Override
    public void removeMessageListener(LYTMessageListener listener) {

        if (messageListeners.contains(listener)) {
            messageListeners.remove(listener);
        }

    }


    @Override
    public void addNoticeListener(NotificationListener listener) {
        if (!notificationListeners.contains(listener)) {
            notificationListeners.add(listener);
        }

    }

    @Override
    public void removeNoticeListener(NotificationListener listener) {

        if (notificationListeners.contains(listener)) {
            notificationListeners.remove(listener);
        }

    }

    @Override
    public void onSyChatMessage(LYTMessage message) {


    }

    /**
     * 收到撤回消息
     *
     * @param message
     */
    @Override
    public void onRevokeMessage(LYTMessage message, int code) {

    }

    @Override
    public void onNotifyUI() {
        for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onLineRefreshUI();
                }
            });

        }
    }

    @Override
    public void onCMDMessage(final String topic, final LYTMessage message) {
        for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onCmdMessageReceived(topic, message);
                }
            });
        }
    }

    @Override
    public void sendCMDMessage(LYTMessage message, String routingKey) {
        // The conversation id is the raw "to", without hashing, even for single chats.
        message.getLytObject().setFromId(getUseId());
        message.getLytObject().setConversationId(message.getTo());
        message.getLytObject().setAppkey(mSocialConfig.appkey);
        cjzChatManager.sendCMDMessage(message, routingKey);
    }

    @Override
    public void sendCMDMessage(LYTMessage message) {
        message.getLytObject().setFromId(getUseId());
        message.getLytObject().setConversationId(message.getTo());
        message.getLytObject().setAppkey(mSocialConfig.appkey);
        cjzChatManager.sendCMDMessage(message);
    }


    /**
     * 做消息的读取
     *
     * @param lytMessages
     */
    @Override
    public void sendFileReceipt(final LYTMessage lytMessages) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                lytMessages.setFromId(mSocialConfig.getUserId());
                lytMessages.getLytObject().setAppkey(mSocialConfig.appkey);
                lytMessages.getLytObject().setIsRead(1);
                // Only single chats get a hashed conversation id; other types keep the one already
                // set. The receipt is always marked read and sent from the worker thread.
                if (lytMessages.getChatType() == LYTMessage.ChatType.Chat) {
                    String sessoinId = createSessionId(lytMessages.getTo());
                    lytMessages.setConversationId(sessoinId);

                }
                cjzChatManager.sendMessage(lytMessages, false);
            }
        });

    }

    /**
     * 发送消息
     */
    @Override
    public void sendMessage(final LYTMessage lytMessages) {

        // An exception thrown while preparing the message is only printed, and the send still goes
        // ahead with whatever state the message reached.
        try {

            if (handleSendMessage(lytMessages)) return;

        } catch (Exception e) {
            e.printStackTrace();
        }
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {

                // Listeners are notified of the current send state on the handler.
                // updateMessageType and the network send continue on the worker thread without
                // waiting for that post to run.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {

                            if (null != lytMessages) {

                                messageListener.onMessageChanged(lytMessages, lytMessages.getSendState());
                            }
                        }
                    }
                });

                LYTMessage lytMessage = updateMessageType(lytMessages);

                cjzChatManager.sendNormalMessage(lytMessage);

            }
        });

    }

    /**
     * 转发图片（原图）
     *
     * @param message
     * @return
     */
    @Override
    public void sendOriginalImageMessage(LYTMessage message) {
        // Same sequence as sendMessage, but the message is sent through the original-image path.
        try {
            if (handleSendMessage(message)) return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {

                            if (null != message) {

                                messageListener.onMessageChanged(message, message.getSendState());
                            }
                        }
                    }
                });

                LYTMessage lytMessage = updateMessageType(message);

                cjzChatManager.sendOriginalImageMessage(lytMessage);

            }
        });

    }

    /**
     * 转发信息体更新
     *
     * @param lytMessage
     * @return
     */
    public abstract LYTMessage updateMessageType(LYTMessage lytMessage);


    @Override
    public boolean saveRobotMessage(final LYTMessage lytMessage, String targetAppKey, boolean isSend) {

        // Robot messages are always filed as a single chat with the target app key, so the
        // conversation id is the hashed pair of the user and that key.
        lytMessage.setConversationId(createSessionId(targetAppKey));
        lytMessage.setChatType(LYTMessage.ChatType.Chat.ordinal());
        // Blocks until the save finishes. Only the message save decides the result; the session
        // save result is ignored. Cancellation, interruption or failure return false.
        Future<Boolean> submit = LYTClient.get().submit(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                sessionManager.saveSession(getTableName(), lytMessage, getUseId());
                return sessionManager.saveSystemMessage(getTableName() + lytMessage.conversationId(), lytMessage);
            }
        });
        boolean b = false;
        if (!submit.isCancelled()) {

            try {
                b = submit.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * 保存系统消息
     *
     * @param message
     */
    @Override
    public boolean saveSystemMessage(final LYTMessage message, boolean isMessage) {
        message.setFromId(getUseId());
        message.getLytObject().setAppkey(getAppkey());
        message.setConversationId(getSessoinId(message.getChatType().ordinal(), message.getTo()));
        //修改用户保存会话
        boolean b = sessionManager.saveSession(getTableName(), message, getUseId());
        if (b) {

            sessionManager.saveSystemMessage(getTableName() + message.conversationId(), message);

            if (isMessage) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {
                            if (null != message) {
                                messageListener.onMessageReceived(message);
                            }
                        }
                    }
                });
            }


            return true;

        }
        Log.e("CJBaseChatManager", "::系统消息保存会话列表失败");
        // Returns true even when the session save failed; the failure is only logged.
        return true;
    }

    /**
     * 处理远程消息
     *
     * @param lytZ
     * @param b
     */
    @Override
    public boolean handleRemoteMessages(List<LYTZMessage> lytZ, boolean b) {

        // Returns false when no cjzChatManager is set; otherwise the result comes from
        // cjzChatManager.
        if (null != cjzChatManager) {

            return cjzChatManager.handleRemoteMessages(lytZ, b);
        }
        return false;
    }


    /**
     * 获取最后的一条上传视频
     *
     * @param chatType
     * @param sesssionId
     * @return
     */
    @Override
    public LYTMessage getLastVideoMessage(int chatType, String sesssionId) throws ExecutionException, InterruptedException {
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sesssionId = createSessionId(sesssionId);
        }
        return getLastVideoMessage(sesssionId);
    }

    /**
     * 获取最后的一条上传视频
     *
     * @param sesssionId
     * @return
     */
    @Override
    public LYTMessage getLastVideoMessage(final String sesssionId) throws ExecutionException, InterruptedException {
        LYTMessage message = null;
        Future<Object> submit = LYTClient.get().submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return sessionManager.getLastVideoMessage(getTableName() + sesssionId);
            }
        });
        // Blocks until the lookup finishes and passes interruption or failure on to the caller.
        // Any result that is not an LYTMessage yields null.
        Object o = submit.get();
        if (o instanceof LYTMessage) {
            message = (LYTMessage) o;
        }
        return message;
    }

    /**
     * @param chatType
     * @param to
     * @return
     */
    @Override
    public int clearDeletableSecret(int chatType, String to) {
        String sessoinId = getSessoinId(chatType, to);
        return clearDeletableSecret(sessoinId);
    }

    @Override
    public int clearDeletableSecret(String sessoindId) {
        return sessionManager.clearDeletableSecret(getTableName() + sessoindId);
    }

    /***
     * 根据艾特状态表查询艾特状态
     * @param chatType
     * @param to
     * @param chatState
     * @return
     */
    @Override
    public List<LYTMessage> getATMessageByATState(int chatType, String to, int chatState) {
        String sessoinId = getSessoinId(chatType, to);
        return getATMessageByATState(sessoinId, chatState);
    }

    @Override
    public List<LYTMessage> getATMessageByATState(String sessoinId, int chatState) {
        return sessionManager.getATMessageByATState(getTableName() + sessoinId, chatState);
    }

    /**
     * 发送消息已读
     *
     * @param message
     */
    @Override
    public void sendReadReceiptMessage(final LYTMessage message) {

        message.getLytObject().setAppkey(getAppkey());
        message.setFromId(getUseId());
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                //单聊做消息的移动
                if (message.getChatType() == LYTMessage.ChatType.Chat) {
                    String sessoinId = createSessionId(message.getTo());
                    message.setConversationId(sessoinId);
                    message.setFromId(mSocialConfig.getUserId());
                    LYTMessageBody body = message.getBody();
                    if (body instanceof LYTReadMessageBody) {

                        LYTReadMessageBody lytMessageBody = (LYTReadMessageBody) body;

                        if (!TextUtils.isEmpty(lytMessageBody.getMessageId())) {

                            sessionManager.transferMessage(message.conversationId(), null, lytMessageBody.getMessageId());

                        }
                    }

                }
                cjzChatManager.sendMessage(message, true);
            }
        });
    }


    @Override
    public void sendGroupReadModelMessage(LYTMessage message) {

    }

    /**
     * 发送阅读最大值
     */
    @Override
    public void sendReadMaxMessage(LYTMessage message, String to) {
        String jsonString = getReadJsonString(message, to);
        cjzChatManager.sendReadMaxMessage(jsonString);
    }

    /**
     * Builds a positional array: [[message type], ["3", appkey, userId, conversationId, chatIndex,
     * to]]. The receiver reads by position, so the element order must not change.
     */
    protected String getReadJsonString(LYTMessage message, String to) {

        JSONArray array = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        JSONArray jsonArray2 = new JSONArray();

        array.put(jsonArray1);
        array.put(jsonArray2);

        jsonArray1.put(LYTMessage.getMessageType(message));

        jsonArray2.put("3");
        jsonArray2.put(getAppkey());
        jsonArray2.put(getUseId());
        jsonArray2.put(message.getLytObject().getConversationId());
        jsonArray2.put(message.getChatIndex());
        jsonArray2.put(to);

        return array.toString();
    }

    @Override
    public <T> void sendRead(final LYTMResult<T> result) {
        String jsonString = MessageUtils.getReadJsonString(result, getAppkey(), getUseId());
        cjzChatManager.sendRead(jsonString);
    }


    @Override
    public void onReceiveMessage(final LYTMessage message) {

        for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onMessageReceived(message);
                }
            });
        }

    }


    @Override
    public LYTSessoinList getSimpleLocalSession(int chatType, String companyId) {
        String sessoinId = getSessoinId(chatType, companyId);

        return getSimpleLocalSession(sessoinId);
    }

    /**
     * 获取简单的会话信息
     *
     * @param sessionId
     * @return
     */
    @Override
    public LYTSessoinList getSimpleLocalSession(String sessionId) {

        // The table name is passed for all three table arguments.
        return sessionManager.getSimpleLocalSession(getTableName(), getTableName(), getTableName(), sessionId);
    }

    /**
     * 开启阅后即焚
     *
     * @param chatType
     * @param sessionId
     */
    @Override
    public void openEphemerality(int chatType, String sessionId) {
        // The three read-model commands are built the same way and differ only in the code string
        // passed here. The conversation id follows getSessoinId, so single chats are hashed.
        LYTMessage message = LYTMessage.createReadModelMessage("2591", chatType, sessionId);
        message.setFromId(getUseId());
        message.getLytObject().setAppkey(getAppkey());
        message.setConversationId(getSessoinId(chatType, sessionId));
        cjzChatManager.sendGroupReadModelMessage(getTableName(), message);
    }

    @Override
    public void openEphemerality(String sessionId) {


    }

    /**
     * 立即清除阅后即焚
     *
     * @param chatType
     * @param sessionId
     */
    @Override
    public void clearEphemeralityMessage(int chatType, String sessionId) {
        LYTMessage message = LYTMessage.createReadModelMessage("2592", chatType, sessionId);
        message.setFromId(getUseId());
        message.getLytObject().setAppkey(getAppkey());
        message.setConversationId(getSessoinId(chatType, sessionId));
        cjzChatManager.sendGroupReadModelMessage(getTableName(), message);
    }

    /**
     * 清除本地阅后即焚消息
     */
    @Override
    public void clearEphemeralityMessage(String sessionId) {
        sessionManager.clearEphemeralityMessage(sessionId);
    }


    /**
     * 关闭阅后及焚
     *
     * @param chatType
     * @param sessionId
     */
    @Override
    public void closeEphemerality(int chatType, String sessionId) {
        LYTMessage message = LYTMessage.createReadModelMessage("2593", chatType, sessionId);
        message.setFromId(getUseId());
        message.getLytObject().setAppkey(getAppkey());
        message.setConversationId(getSessoinId(chatType, sessionId));
        cjzChatManager.sendGroupReadModelMessage(getTableName(), message);
    }

    @Override
    public void closeEphemerality(String sessionId) {

    }

    @Override
    public void onRemoveActiveById(final long id) {

        for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onRemoveActiveById(id);
                }
            });

        }
    }

    @Override
    public void onRemoveVotingById(final Integer id) {

        for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onRemoveVotingById(id);
                }
            });

        }
    }

    @Override
    public void onBombBoxMessage(final LYTMessage message) {


        for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onBombBoxMessage(message);
                }
            });

        }
    }

    @Override
    public void onPushMessage(final LYTMessage lytMessage) {

        for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onPushMessage(lytMessage);
                }
            });

        }


    }

    /**
     * 发送消息
     *
     * @param topic
     * @param message
     * @param b
     */
    @Override
    public void sendMessage(String topic, LYTMessage message, boolean b) {
        // The topic is namespaced as "appkey/topic".
        cjzChatManager.sendCustomMessage(getAppkey() + "/" + topic, message, b);
    }

    /**
     * Prepares a message before sending and returns true only when the send must stop. That
     * happens for a chat room message with an empty sender: it is marked SEND_ERROR and listeners
     * are notified. Every other path returns false and the caller goes on to send.
     */
    private boolean handleSendMessage(LYTMessage message) {
        message.getLytObject().setIsRead(1);
        message.getLytObject().setAppkey(mSocialConfig.appkey);
        message.getLytObject().setFromId(mSocialConfig.getUserId());
        // A resend of a failed message deletes the stored copy under its existing conversation id
        // and flags it as a resend. The conversation id is not recomputed on this path.
        if (message.getSendState() == SendState.SEND_ERROR.ordinal()) {
            deleteMesaageByMessageId(message.conversationId(), message.getMessageId());
            message.setResend(true);
        } else {
            if (message.getChatType() == LYTMessage.ChatType.Chat) {
                // MASSAIDES messages in a single chat are filed under the session made with the
                // fixed id "900000", whatever their "to" is.
                if (message.getLytObject().getLytzMessageBody().getMessageType().equals(LYTMessage.Type.MASSAIDES.getName())) {
                    String sessoinId = createSessionId("900000");
                    message.setConversationId(sessoinId);
                } else {
                    String sessoinId = createSessionId(message.getTo());
                    message.setConversationId(sessoinId);
                    int readModes = sessionManager.getReadModel(message.conversationId());
                    message.setReadModel(readModes);


                }
            } else if (message.getChatType() == LYTMessage.ChatType.ChatRoom) {

                message.setConversationId(message.getTo());
                if (TextUtils.isEmpty(message.getFrom())) {
                    message.setSendSate(SendState.SEND_ERROR.ordinal());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (LYTMessageListener messageListener : new ArrayList<>(messageListeners)) {
                                if (null != message) {
                                    messageListener.onMessageChanged(message, message.getSendState());
                                }
                            }
                        }
                    });
                    return true;

                }

                int readModelMge = sessionManager.getReadModel(message.conversationId());

                message.setReadModel(readModelMge);


            } else if (message.getChatType() == LYTMessage.ChatType.GroupChat) {

                message.setConversationId(message.getTo());

                int readModelMge = sessionManager.getReadModel(message.conversationId());

                message.setReadModel(readModelMge);

            } else if (message.getChatType() == LYTMessage.ChatType.COMMENT) {
                message.setConversationId(message.getTo());
            }
        }

        String sessionId = getTableName() + message.getLytObject().getConversationId();
        long chatIndex = sessionManager.getChatIndex(sessionId);
        // An empty session reports index 0. That is raised to 1, so a sent message never carries
        // index 0.
        if (chatIndex == 0) {
            chatIndex = 1;
        }
        message.getLytObject().setChatIndex(chatIndex);
        // The state is set to SEND_IN before the session row is saved, so the session list records
        // the message as in progress. A failed session save is only logged and does not stop the
        // send.
        message.setSendSate(SendState.SEND_IN.ordinal());
        //修改用户保存会话

        if (!sessionManager.saveSession(getTableName(), message, getUseId())) {
            Log.e("CJBaseChatManager", "保存会话列表失败");
        }
        return false;
    }

    /**
     * 发送撤回消息
     *
     * @param lytMessage
     */
    @Override
    public void sendRevokeMessage(LYTMessage lytMessage) {

        // Uses the current chat index as it is, without the raise from 0 to 1 that
        // handleSendMessage applies. A failed session save is only logged before sending.
        LYTMessage message = LYTMessage.createRevokeSendMessage(lytMessage.getMsgId(), lytMessage.getTo());
        message.setChatType(lytMessage.getChatType().ordinal());
        message.setFromId(mSocialConfig.getUserId());
        message.getLytObject().setAppkey(mSocialConfig.appkey);
        message.setConversationId(lytMessage.conversationId());
        String sessionId = getTableName() + message.getLytObject().getConversationId();
        long chatIndex = sessionManager.getChatIndex(sessionId);
        message.getLytObject().setChatIndex(chatIndex);
        //修改用户保存会话
        if (!sessionManager.saveSession(getTableName(), message, getUseId())) {
            Log.e("CJBaseChatManager", "保存会话列表失败");
        }
        cjzChatManager.sendNormalMessage(message);
    }

    /**
     * Send states are stored and compared by ordinal, so flag holds 0 and SEND_IN, SEND_SUCCESS
     * and SEND_ERROR are 1, 2 and 3. Reordering or inserting constants changes the meaning of
     * stored values.
     */
    public enum SendState {
        flag, SEND_IN, SEND_SUCCESS, SEND_ERROR;

    }
}
