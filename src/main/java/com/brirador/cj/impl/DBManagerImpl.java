/*
 * Declares the chat client's local database operations as one interface with no bodies. Most
 * methods take the table name first, then a session, message or user id. A few take only a session
 * or conversation id, so the table has to be found from that id. Table layouts come from
 * LYTMessageDao, whose message tables key rows on an autoincrement _id and carry columns such as
 * chatIndex, msgTime, sendState and atState, and from LYTGroupDao, whose member tables key on
 * userId. Several methods are overloaded, and the argument list picks the variant.
 */
package com.brirador.cj.impl;

import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.LYTLawyerUser;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTMMessage;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZNotificationBody;

import java.util.List;

/**
 * The local store. CJSessionManager takes the short names (session id, appkey + user id) and adds
 * the table prefix; LYTDBManager gets the same calls with the whole table name.
 */
public interface DBManagerImpl {

    boolean isContainGroup(String tableName, String sessionId);

    void transferMessage(String tableName, String sessionId, String messageId);

    List<LYTMessage> queryTransferMessage(String type);

    List<Long> queryMessageIndex(String tableName, long msgTime, long chatIndex, boolean type);

    long saveSystemIndex(String tableName, String messageId, long chatIndex);

    /**
     * The chatIndex, msgTime and sendState arguments share their names with message columns that
     * LYTMessageDao says the session list also keeps for its last message.
     */
    boolean updateSessoinMessageState(String tableName, String sessionId, String messageId, long chatIndex, long msgTime, int sendState);

    /**
     * Overload that takes an explicit count; the one-argument resetMessageCountById takes only the
     * conversation id.
     */
    boolean resetMessageCountById(String conversationId, int messageCount);

    boolean isContainMessage(String tableName, LYTMessage message);

    long saveLawyerMessage(String tableName, LYTMMessage message);

    LYTLawyerUser getUserInfo(String tableName, String userId);

    long saveLawyerSessoin(String tableName, LYTMMessage message, String userId);

    /**
     * flagId is a plain TEXT column with no key or unique constraint in the message table, so
     * several rows may share one flagId while this returns a single message.
     */
    LYTMessage getMessageByFlagId(String tableName, String flagId);

    boolean updateVideoStateByVideoId(String tableName, String videoId, int videoState);

    boolean deleteSessionMessageByMessageId(String tableName, String messageId, String sessionId);

    long getNumberofAllUnreadMessages(String tableName);

    List<String> getLocalGroupAndChatRoomId(String tableName);

    /**
     * type 8 takes any read model.
     */
    LYTMessage getLastMessageByReadModel(String tableName, int type);

    /**
     * Pairs with isNotice, which takes the same table, notice id and chat index.
     */
    boolean saveNoticeFlag(String tableName, String noticeId, long chatInde);

    boolean isNotice(String tableName, String noticeId, long chatIndex);

    boolean updateLYTMessageReadState(String tableName, String messageId, long sessionType);

    void changeSessionOrder(String tableName, String sessionId, boolean isFlag);

    int getReadModel(String tableName, String sessionId);

    List<LYTMessage> retrievalMessage(String tableName, String txt);

    List<LYTGroupMember> localGroupMembers(String tableName, String sessionId);

    LYTMessage getMessageState(String tableName, String messageId);

    long getChatIndex(String tableName);

    /**
     * The localIndex, chatIndex, time and state arguments line up with the localIndx, chatIndex,
     * msgTime and sendState columns of a message table.
     */
    boolean updateMessageTimeAndChatIndex(String tableName, String messageId, long localIndex, long chatIndex, long time, int state);

    long setGroupEphemerality(String tableName, String sessionId, int state);

    boolean saveSystemMessage(String tableName, LYTMessage message);

    List<LYTSessoinList> getLocalSessionList(String tableName);

    /**
     * Takes three table names instead of one; getSimpleLocalSession takes the same three plus a
     * session id and returns a single entry rather than a list.
     */
    List<LYTSessoinList> getLocalSessionList(String sessionTableName, String conversationTableName, String getTableName);

    List<LYTMessage> localMessage(String tableName, long chatIndex, long msgTime, boolean isGT);

    List<LYTMessage> localMessageBarringSystemMessage(String tableName, long chatIndex, long msgTime, boolean isGT);

    List<LYTMessage> localMessage2(String tableName, long chatIndex, long msgTime, boolean isGT);

    int isContainSystemIndex(String tableName, String messageId, long chatIndex);

    int getVideoStateById(String tableName, String id);

    /**
     * Same table, chat index, time and isGT arguments as the other localMessage, with a chat type
     * in front.
     */
    List<LYTMessage> localMessage(int chatType, String tableName, long chatIndex, long msgTime, boolean isGT);

    List<LYTMessage> localLawyerMessage(String tableName, long chatIndex, long msgTime, boolean isGT, String userId);

    LYTMessage getLastVideoMessage(String tableName);

    int clearDeletableSecret(String tableName);

    List<LYTMessage> getATMessageByATState(String tableName, int atState);

    LYTSessoinList getSimpleLocalSession(String sessionTableName, String conversationTableName, String getTableName, String sessoinId);

    /**
     * Like the other methods here that take only an id, it receives no table name, so the session
     * id alone must identify where to clear.
     */
    boolean clearEphemeralityMessage(String sessionId);

    boolean updateAtState(String sessionId, String messageId, int atState);

    boolean updateVideoState(String tableName, String messageId, int state);

    boolean updateVoiceState(String tableName, String messageId, int state);

    boolean deleteMesaageByMessageId(String sessonId, String messageId);

    boolean deleteMessageByLYR(String sessionId, String messageId);

    boolean resetMessageCountById(String conversationId);

    List<LYTMessage> retrievalFile(String tableName, int txt, String type);

    boolean updateReadMessageSecretTimer(String tableName, String messageId, long secretDelete, int state);

    boolean saveFileLocalPath(String tableName, String messageId, String path);

    /**
     * Differs from the two-argument saveMessage by taking the message id separately from the
     * message object.
     */
    boolean saveMessage(String sessonId, String messageId, LYTMessage message);

    long getUnreadMessagesCountBySessoinId(String sessoinId);

    long getAllUnreadMessagesCount(String sessoinId);

    LYTGroupInfo getGroupInfoByGroupId(String tableName, String sessionId);

    List<LYTGroupInfo> LocalGroupList(String tableName);

    boolean clearMessage(String sessoinId);

    boolean changSessoinOrder(String tableName, String sessonId, int order);

    boolean changSessoinReceiveType(String tableName, String sessonId, int order);

    boolean querySessoin(String tableName, String sessoinId);

    boolean clearSessoinMessage(String tableName, String sessoinId);

    /**
     * Takes a whole statement, such as those built by LYTMessageDao.getSql and
     * LYTGroupDao.getGroupMember. Because those use CREATE TABLE IF NOT EXISTS, running one again
     * on an existing table leaves that table and its rows as they are.
     */
    boolean createTable(String sql);

    void initTable(String tableName);

    boolean saveGroupList(String tableName, LYTMGroup group);

    boolean deleteGroupByGroupId(String tableName, String sessionId);

    boolean deleteSessionById(String tableName, String sessionId);

    /**
     * The member table's primary key is userId, so one member table holds at most one row per
     * user; a second insert with the same userId conflicts at the SQL level.
     */
    boolean saveMemberToGroup(String tableName, LYTGroupMember member);

    void saveInm(String tableName, String userId, String sessionId, String Phone, int userType);

    boolean updateGroupOwner(String tableName, String sessionId, String ownerId);

    boolean updateGroupInfo(String tableName, LYTMGroup group);

    boolean modifyGroupSet(String tableName, LYTMGroup group);

    void deleteInm(String tableName, String userId, String sessionId);

    boolean saveNotice(String tableName, String sessionId, LYTZNotificationBody body);

    boolean updateNoticeReadState(String tableName, String sessionId, String chatIndex);

    boolean deleteNoticeByNoticeId(String tableName, String sessionId, String chatIndex);

    long saveUserInfo(String sessonId, LYTLawyerUser userInfo);

    boolean saveMessage(String sessonId, LYTMessage message);

    /**
     * Two saveSession overloads: this one takes a sender, online status and time string, while the
     * other takes a whole message and a user id.
     */
    boolean saveSession(String sessonId, String sendUser, int onLineStatus, String time);

    boolean saveSession(String sessonId, LYTMessage message, String getUseId);

    boolean updateSessionRead(String sessonId, String sendUser, int onLineStatus);

    boolean updateSession(String sessionId, LYTMessage message, String getUseId);

    boolean removeAdminFromGroup(String tableName, String groupId, String userId);

    boolean addAdminFromGroup(String tableName, String groupId, String userId);

    boolean deleteEphemeralityMessageByChatIndex(String tableName, String sessionId, long chatIndex);
}
