/*
 * Declares the session-side contract beneath the chat manager, extending DBManagerImpl.
 * Collaborators (group and chat room managers, config, push manager) are supplied through setters.
 * Most members are on-prefixed handlers for group, chat room, user-notice, revoke and receipt
 * events. Group and user handlers carry an isSend flag, while chat room handlers do not. The
 * remainder covers topic subscription, notice flags keyed by chatIndex and messageTime, and saving
 * or deleting stored messages.
 */
package com.brirador.cj.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.bean.CJPunchCard;
import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.bean.LYTMChatRoom;
import com.brirador.cj.bean.LYTMMessage;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTUserNotification;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.cj.manager.CJPushManagerImpl;

import java.util.List;

public interface SessionManagerImpl extends DBManagerImpl {

    /**
     * The interface supplies these collaborators only by setters, so an implementation gets them
     * from whatever caller invokes these methods.
     */
    void setGroupManager(GroupManagerImpl groupManager);

    void setChatRoomManager(ChatRoomManagerImpl chatRoomManager);

    void onReceiveMessage(LYTMessage message, boolean isSend);

    void onSendSuccesMessage(LYTMessage message);

    void onSendErrorMessage(LYTMessage message);

    void onCreateGroup(LYTBaseBean bean, boolean isSend);

    void onAddMemberFromGroup(LYTBaseBean bean, boolean isSend);

    void onDeleteMemberFromGroup(LYTBaseBean bean, boolean isSend);

    void onExitMemberFromGroup(LYTBaseBean bean, boolean isSend);

    void onUnMemberInfoFromGroup(LYTBaseBean bean, boolean isSend);

    void onUpdaterGroupInfo(LYTBaseBean bean, boolean isSend);

    void onGrantAdminFromGroup(LYTBaseBean bean, boolean isSend);

    /**
     * Unlike its neighbouring group handlers, onNoticeFromGroup takes no isSend flag.
     */
    void onNoticeFromGroup(LYTBaseBean bean);

    void onAddNoticeFromGroup(LYTMessage message, boolean isSend);

    void onDeleteNoticeFromGroup(LYTMessage message, boolean isSend);

    /**
     * Here the direction flag is named isSend_s, but it sits in the same place as isSend in the
     * other handlers.
     */
    void onSynNoticeFromGroup(LYTMessage message, boolean isSend_s);

    void onReadBurnFromGroup(LYTBaseBean bean, boolean isSend);

    void onReadNormalFromGroup(LYTBaseBean bean, boolean isSend);

    void onFileReceipMessage(LYTMessage message);

    void onCreateChatRoom(LYTBaseBean bean);

    void onJoinChatRoom(LYTBaseBean bean);

    /**
     * This handler takes an LYTMChatRoom, while the other chat room handlers take an LYTBaseBean.
     */
    void onJoinHandleChatRoom(LYTMChatRoom bean);

    void onUserState(LYTUserNotification notice);

    void addMemberFromChatRoom(LYTBaseBean bean);

    void onDeleteMemberFromChatRoom(LYTBaseBean bean);

    void onLeaveFromChatRoom(LYTBaseBean bean);

    void onUpdateChatRoom(LYTBaseBean bean);

    void onClearEphemeralityMessage(String string);

    void onUnGroup(LYTBaseBean bean, boolean isSend);

    void onGroupNotice(LYTMessage message);

    boolean onDeleteMessageInBurn(LYTBaseBean bean, boolean isSend);

    void onGroupOwnerOver(LYTBaseBean bean, boolean isSend);

    void onSynMessage(LYTMessage message);

    void onReadReceiptMessage(LYTMessage message);

    void onMassAidesMessage(LYTMessage message);

    void onRevokeMessage(LYTMessage message);

    void onUserReceiveType(LYTBaseBean bean, boolean isSend);

    void createDB(String indexKey);

    void changeSessionOrder(String indexKey, boolean isUp);

    int getReadModel(String messageId);

    void onAllReceiveMessage(LYTMessage message);

    void onAllNoticeMessage(LYTBaseBean bean);

    void getSessoinListByFunction(int handler_function_gettingspellingtheorder);

    /**
     * This overload adds a code, matching ChatManagerImpl's onRevokeMessage(message, code).
     */
    void onRevokeMessage(LYTMessage message, int code);

    void onModifyPassword(CJUserNotice notice, boolean isSend);

    void forcingUsersOutOfLine(CJUserNotice notice, boolean isSend);

    void changUserState(CJUserNotice notice, boolean isSend);

    void onChangUserInfo(LYTBaseBean bean, boolean isSend);

    void onUpdateStructure(CJUserNotice notice, boolean isSend);

    void onUserExpired(CJUserNotice notice, boolean isSend);


    void onCMDMessage(String sessionId, LYTMessage message);

    void onUpdateChatRoomMember(LYTBaseBean bean);

    <T> void sendRead(LYTMResult<T> result);

    /**
     * Besides the bean, this receives a SessionManagerImpl argument, so the caller decides which
     * session manager handles the deletion.
     */
    void onDeleteChatRoom(SessionManagerImpl sessionManagerImpl, LYTBaseBean bean);

    void setConfig(SocialConfig config);

    void sendOfflineMessage(List<String> requestIds);

    void onRequestOfflineMessagesBySessoinId();

    void onAddNoticeListFromGroup(LYTMessage message, boolean isSend);

    void onNotifyUI();

    /**
     * isNotice, saveNoticeFlag and updateLYTMessageReadState all key a message by chatIndex plus
     * messageTime, not by message id.
     */
    boolean isNotice(String chatIndex, long messageTime);

    boolean saveNoticeFlag(String chatIndex, long messageTime);

    boolean updateLYTMessageReadState(String chatIndex, long messageTime);

    void onSyChatMessage(LYTMessage message);

    void sendReceiveMessage(LYTMessage message);

    void onReadMessage(LYTMessage message);

    /**
     * The order here is sessionId, then chatIndex, then deleteType. ChatManagerImpl's
     * three-argument String form instead takes messageId first.
     */
    boolean deleteMesaageByMessageId(String sessionId, String chatIndex, int deleteType);

    void subscribeGroupTopic(String groupId);

    void subscribeChatRoomTopic(String roomId);

    void unSubscribeRoomAndGroup(String chatIndex);

    long saveLawyerMessage(List<LYTMMessage> lmMessages);

    boolean saveHistoryMessage(String sessionId, LYTMessage message);

    /**
     * Unlike ChatManagerImpl's forms, this version takes no session or receive type.
     */
    void changSessoinReceiveType();

    void handleCustomMessage( LYTMessage message, boolean isSend);

    void setPushManager(CJPushManagerImpl push);

    /**
     * Here chatIndex is a long, while onRemoveVotingById takes an Integer, as in ChatManagerImpl.
     */
    void onRemoveActiveById(long chatIndex);

    void onRemoveVotingById(Integer chatIndex);

    void sendReadReceiptMessage(LYTMessage message);

    void onUpdateSessoinId(String chatIndex);

    boolean handleRemoteMessages(List<LYTZMessage> validate, boolean isSend);

    /**
     * saveRemoteMessage returns an int, whereas saveLawyerMessage returns a long and
     * saveHistoryMessage returns a boolean.
     */
    int  saveRemoteMessage(String sourceId, LYTMessage msg);

    void onPunchCard(CJPunchCard card, boolean isSend);

    /**
     * Its flag is isRequest, whereas onPunchCard takes isSend.
     */
    void onPunchCardResult(CJPunchCard card, boolean isRequest);
}
