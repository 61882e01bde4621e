/*
 * Declares the chat operations a manager offers on top of ManagerImpl: listener registration,
 * sending each kind of message, callbacks for incoming events, and reads, edits and deletes of
 * locally stored messages and sessions keyed by session id. Many operations come as overloads with
 * and without a leading int type. Where one of a pair is deprecated, it is always the typed form.
 * Most load, search and revoke methods return a ChatZManagerImpl rather than data. synLocalMessage
 * returns a List, and the untyped retrievalFile returns a RetrievalFileSubscribeOn.
 */
package com.brirador.cj.impl;

import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.cj.listener.LYTUserInfoListener;
import com.brirador.cj.cj.listener.NotificationListener;
import com.brirador.cj.cj.listener.ReadModelListener;
import com.brirador.cj.subscribe.RetrievalFileSubscribeOn;

import java.util.List;
import java.util.concurrent.ExecutionException;

public interface ChatManagerImpl extends ManagerImpl {
    void onReceiveMessage(final LYTMessage message);

    void addMessageListener(LYTMessageListener listener);

    void removeMessageListener(LYTMessageListener listener);

    void addNoticeListener(NotificationListener listener);

    void removeNoticeListener(NotificationListener listener);

    void addReadModelListener(ReadModelListener listener);

    /**
     * This takes the same ReadModelListener type that addReadModelListener accepts, so it is the
     * matching remover whatever its spelling.
     */
    void removeReadMoudeListener(ReadModelListener listener);

    void sendMessage(LYTMessage message);

    void sendOriginalImageMessage(LYTMessage message);

    void sendFileReceipt(LYTMessage message);

    boolean updateSessionRead(String sessionId, int readState);

    void changMessageSendState(LYTMessage message, int state);

    boolean saveSystemMessage(LYTMessage message, boolean isSend);

    boolean saveRobotMessage(LYTMessage message, String t, boolean bool);

    boolean saveSession(LYTMessage message);

    boolean updateSession(LYTMessage message);

    /**
     * The user-info listener is set, not added, and the interface declares no way to remove it.
     */
    void setUserInfoListener(LYTUserInfoListener listener);

    ChatZManagerImpl getLocalSessionlist();

    ChatZManagerImpl getLocalGroupList();

    void sendGroupReadModelMessage(LYTMessage message);

    /**
     * The localMessage overloads take either a time window (startTime, endTime) or a count from
     * startTime together with haveYesterdayCount. The trailing boolean is isUp in the window forms
     * and isSecretary in the count forms, so overloads with the same arity carry different flags.
     */
    ChatZManagerImpl localMessage(int type, int subType, String sessionId, long startTime, long endTime, boolean isUp);

    ChatZManagerImpl localMessage(int type, int subType, String sessionId, long startTime, int count, long haveYesterdayCount, boolean isSecretary);

    /**
     * This has the same parameter shape as the counted localMessage form above, but its last flag
     * is isUp, not isSecretary.
     */
    ChatZManagerImpl loadRoamingMessage(int type, int subType, String sessionId, long startTime, int count, long haveYesterdayCount, boolean isUp);

    /**
     * localMessage2 has exactly the parameters of the windowed localMessage above, so the two can
     * be told apart only by name.
     */
    ChatZManagerImpl localMessage2(int type, int subType, String sessionId, long startTime, long endTime, boolean isUp);

    ChatZManagerImpl loadRoamingMessage(String sessionId, long year_zero, int count, long yesterday_time, boolean isUp);

    ChatZManagerImpl localLawyerMessage(String sessionId, long startTime, long haveTime, boolean isUp);

    /**
     * These return the messages as a List instead of a ChatZManagerImpl. The three overloads drop
     * subType, then type.
     */
    List<LYTMessage> synLocalMessage(int type, int subType, String sessionId, long year, long day, boolean is);

    List<LYTMessage> synLocalMessage(int type, String sessionId, long year, long day, boolean is);

    List<LYTMessage> synLocalMessage(String sessionId, long year, long day, boolean is);

    ChatZManagerImpl localMessage(int type, String sessionId, long startTime, long endTime, boolean isUp);

    ChatZManagerImpl localMessage(int type, String sessionId, long startTime, int count, long haveYesterdayCount, boolean isSecretary);

    /**
     * This adds one more boolean, statue, to the counted typed form, so its call shape differs
     * from the form above only by that trailing flag.
     */
    ChatZManagerImpl localMessage(int type, String sessionId, long startTime, int count, long haveYesterdayCount, boolean isSecretary, boolean statue);

    ChatZManagerImpl localMessage(String sessionId, long startTime, long endTime, boolean isUp);

    /**
     * Both forms declare ExecutionException and InterruptedException, so every caller must catch
     * them or rethrow them.
     */
    @Deprecated
    LYTMessage getLastVideoMessage(int type, String sessionId) throws ExecutionException, InterruptedException;

    LYTMessage getLastVideoMessage(String sessionId) throws ExecutionException, InterruptedException;

    @Deprecated
    int clearDeletableSecret(int type, String sessionId);

    int clearDeletableSecret(String sessionId);

    @Deprecated
    List<LYTMessage> getATMessageByATState(int type, String sessionId, int initialReadState);

    List<LYTMessage> getATMessageByATState(String sessionId, int initialReadState);

    void sendReadMaxMessage(LYTMessage message, String sessionId);

    @Deprecated
    LYTSessoinList getSimpleLocalSession(int type, String sessionId);

    LYTSessoinList getSimpleLocalSession(String sessionId);

    /**
     * Neither openEphemerality form is deprecated, unlike the typed clearEphemeralityMessage and
     * closeEphemerality.
     */
    void openEphemerality(int type, String sessionId);

    void openEphemerality(String sessionId);

    @Deprecated
    void clearEphemeralityMessage(int type, String sessionId);

    void clearEphemeralityMessage(String sesionId);

    @Deprecated
    void closeEphemerality(int type, String sessionId);

    void closeEphemerality(String sessionId);

    @Deprecated
    boolean updateAtState(int type, String sessionId, String messageId, int state);

    boolean updateAtState(String sessionId, String messageId, int state);

    boolean updateVideoState(String sessionId, String messageId, int updateType);

    boolean updateVoiceState(String sessionId, String messageId, int updateType);

    @Deprecated
    boolean deleteMesaageByMessageId(int type, String sessionId, String messageId);

    /**
     * This untyped overload takes messageId first and sessionId second, the reverse of the typed
     * form above. Two Strings swapped in a call still compile.
     */
    boolean deleteMesaageByMessageId(String messageId, String sessionId);

    boolean deleteMesaageByMessageId(int type, String sessionId, String messageId, int deleteType);

    /**
     * The argument order is again messageId then sessionId, opposite to the typed form with
     * deleteType.
     */
    boolean deleteMesaageByMessageId(String messageId, String sessionId, int deleteType);

    /**
     * resetMessageCountById comes in four forms: with or without type, and with or without an
     * explicit allUnreadMessagesCount.
     */
    boolean resetMessageCountById(int type, String sessionId, int allUnreadMessagesCount);

    boolean resetMessageCountById(String sessionId, int allUnreadMessagesCount);

    boolean resetMessageCountById(int type, String sessionId);

    boolean resetMessageCountById(String sessionId);

    @Deprecated
    ChatZManagerImpl retrievalFile(int type, String currentSessionId, int state, String keyword);

    /**
     * The untyped form returns RetrievalFileSubscribeOn while the deprecated typed one returns
     * ChatZManagerImpl, so moving off the deprecated call changes the result type.
     */
    RetrievalFileSubscribeOn retrievalFile(String currentSessionId, int state, String keyword);

    /**
     * Both retrievalMessage forms remain undeprecated.
     */
    ChatZManagerImpl retrievalMessage(int type, String currentSessionId, String keyword);

    ChatZManagerImpl retrievalMessage(String currentSessionId, String keyword);

    boolean updateReadMessageSecretTimer(int type, String sessionId, String messageId, long secretTime, int isWhether);

    boolean updateReadMessageSecretTimer(String sessionId, String messageId, long secretTime, int isWhether);

    boolean saveFileLocalPath(int type, String sessionId, String messageId, String local);

    boolean saveFileLocalPath(String sessionId, String messageId, String local);

    boolean deleteSessionById(String sessionId, boolean isNullSession);

    long getUnreadMessagesCountBySessoinId(int type, String sessionId);

    long getUnreadMessagesCountBySessoinId(String sessionId);

    /**
     * This and getNumberofAllUnreadMessages are separate methods with identical shape, taking no
     * arguments and returning long.
     */
    long getAllUnreadMessagesCount();

    boolean clearMessage(int type, String sessionId);

    boolean clearMessage(String sessionId);

    boolean changSessoinOrder(int type, String sessionId, int sessionOrder);

    boolean changSessoinOrder(String sessionId, int sessionOrder);

    boolean changSessoinReceiveType(int type, String sessionId, int sessionReceiveType);

    boolean changSessoinReceiveType(String sessionId, int sessionReceiveType);

    /**
     * A revoke can be named by the message object or by its session and message ids.
     * onRevokeMessage and sendRevokeMessage below handle the inbound and outbound sides.
     */
    ChatZManagerImpl revokeMessage(LYTMessage message);

    ChatZManagerImpl revokeMessage(int type, String sessionId, String messageId);

    ChatZManagerImpl revokeMessage(String sessionId, String messageId);

    void onRevokeMessage(LYTMessage message, int code);

    void sendRevokeMessage(LYTMessage message);

    void sendReadReceiptMessage(LYTMessage message);

    void onCMDMessage(String sessionId, LYTMessage message);

    void sendCMDMessage(LYTMessage message);

    /**
     * The extra sessionId gives an explicit target, unlike the one-argument form.
     */
    void sendCMDMessage(LYTMessage message, String sessionId);

    <T> void sendRead(LYTMResult<T> result);

    long getNumberofAllUnreadMessages();

    void sendOfflineMessage(List<String> requestIds);

    void onNotifyUI();

    void onSyChatMessage(LYTMessage message);

    void sendReceiveMessage(String sessionId);

    void onReadMessage(LYTMessage message);

    void onClearEphemeralityMessage(String sesionId);

    void saveSystemSession(int type, String id, int unread);

    /**
     * The two saveSystemSession forms differ in result: the typed-id form returns nothing, while
     * the title form returns a boolean.
     */
    boolean saveSystemSession(String sessionId, String sessionTitle, int unreadCount);

    void saveSessoin(String id, int order);

    ChatZManagerImpl addSessionId(int type, String id);

    ChatZManagerImpl getSessionList();

    String createSessionId(String id);

    String createSessionId(String id, String id1);

    long getChatIndex(String id);

    ChatZManagerImpl historyMessage(String sessionId, long chatIndex, int count);

    void onCustomMessage(LYTMessage response);

    /**
     * This overload takes an explicit topic and a flag, beside the single-argument sendMessage.
     */
    void sendMessage(String topic, LYTMessage message, boolean is);

    void updateSessoinReceiveType(String sessionId, int sessionReceiveType);

    void onRemoveActiveById(long id);

    void onRemoveVotingById(Integer id);

    void onChatOffLineMessage(final LYTMessage message);

    void onBombBoxMessage(LYTMessage message);

    void onPushMessage(LYTMessage message);

    /**
     * SessionManagerImpl declares the same method but names the flag isSend rather than isMuch.
     */
    boolean handleRemoteMessages(List<LYTZMessage> messages, boolean isMuch);
}
