/*
 * Routes incoming chat, group, chat-room and account events into a local database and then on to
 * the chat, group, chat-room and user managers. Table names are built by joining a fixed prefix
 * ("LYT", "session_list", "group_info", "conversation_info", "GROUP_NOTICE" and others) to the
 * account part from getTableName() and often to a session id. The object is built with the user
 * and chat managers. The group, chat-room and push managers are attached later through setters. A
 * received message goes from onReceiveMessage through handleMessage2, which filters, deduplicates
 * and stores it, to handleMessage, which dispatches it by body type. A few reads and batch writes
 * run on the LYTClient executor while the caller blocks on the Future.
 */
package com.brirador.cj.cj.manager;

import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.LYTClient;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.CJPunchCard;
import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.bean.LYTChatMember;
import com.brirador.cj.bean.LYTDChatRoom;
import com.brirador.cj.bean.LYTDGroup;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.LYTLawyerUser;
import com.brirador.cj.bean.LYTMChatRoom;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTMMessage;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTMUserInfo;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.LYTUserNotification;
import com.brirador.cj.bean.msg.LYTBombBoxMessageBody;
import com.brirador.cj.bean.msg.LYTCustomMessageBody;
import com.brirador.cj.bean.msg.LYTImageMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTOwnMessageBody;
import com.brirador.cj.bean.msg.LYTPushMessageBody;
import com.brirador.cj.bean.msg.LYTRevokeMessageBody;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.bean.msg.LYTVideoMessageBody;
import com.brirador.cj.bean.msg.LYTVoiceMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.bean.msg.LYTZMessageBody;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.bean.msg.LYTZNotificationBodys;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.db.LYTDBManager;
import com.brirador.cj.db.LYTGroupDao;
import com.brirador.cj.db.LYTMessageDao;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ChatRoomManagerImpl;
import com.brirador.cj.impl.DBManagerImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;
import com.brirador.cj.subscribe.RequestOfflineMessagesSubscribeOn;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;

/**
 * Implements SessionManagerImpl over CJBaseManager, which supplies mSocialConfig, cjPushManager,
 * getUseId() and getTableName(). Callers should attach gm and crm, and then call setConfig, before
 * group or chat-room events arrive, because several handlers use those fields without a null
 * check.
 */
public class CJSessionManager extends CJBaseManager implements SessionManagerImpl {


    private static final String TAG = CJSessionManager.class.getSimpleName();

    /**
     * Receives topic subscribe and unsubscribe requests, punch-card events and account notices.
     * Some paths check it for null and others call it directly.
     */
    private final UserManagerImpl userManager;

    /**
     * Set once in the constructor from LYTDBManager.get(). Nearly every persistence method below
     * is a thin wrapper that composes a table name and delegates here.
     */
    private final DBManagerImpl lytdbManager;

    /**
     * Created on the first onRequestOfflineMessagesBySessoinId call and reused after that, so it
     * keeps the crm, gm and config it was given at that moment.
     */
    private RequestOfflineMessagesSubscribeOn subscribeOn;

    /**
     * Receives dispatched messages, send-state changes, ephemerality toggles and revokes. Most
     * calls use it without a null check, though a few newer delegates do check.
     */
    private final ChatManagerImpl chatManager;


    /**
     * Stays null until setGroupManager runs. The group handlers below call it to notify the UI,
     * mostly only when isFromServer is false.
     */
    private GroupManagerImpl gm;
    /**
     * Stays null until setChatRoomManager runs. The chat-room handlers and the offline-message
     * subscriber use it.
     */
    private ChatRoomManagerImpl crm;


    /**
     * Only the user and chat managers arrive here. gm, crm and subscribeOn remain null until their
     * setters or first use, and the config must still be supplied through setConfig.
     */
    public CJSessionManager(UserManagerImpl um, ChatManagerImpl cm) {
        super();
        userManager = um;
        chatManager = cm;

        lytdbManager = LYTDBManager.get();

    }

    /**
     * A later call replaces the field, but an already created subscribeOn keeps the earlier
     * reference.
     */
    @Override
    public void setGroupManager(GroupManagerImpl gm) {
        this.gm = gm;
    }

    @Override
    public void setChatRoomManager(ChatRoomManagerImpl crm) {
        this.crm = crm;
    }


    /**
     * Single entry point for a received message. isFromServer separates offline or server-pushed
     * delivery from live delivery further down.
     */
    @Override
    public void onReceiveMessage(LYTMessage message, boolean isFromServer) {
        handleMessage2(message, isFromServer);

    }


    /**
     * Filters the message, writes it to the per-conversation table through saveMessage, and
     * dispatches it only after a successful write. As a result, a duplicate or an unsaved message
     * never reaches the UI.
     */
    private void handleMessage2(LYTMessage message, boolean isFromServer) {


        // Every table name below ends with the conversation id, so a message without one cannot be
        // stored and is dropped.
        if (TextUtils.isEmpty(message.conversationId())) return;

        // Fetched before the sender checks so the read flag can be set on it when the sender is
        // the current user.
        LYTZMessage zMessage = message.getLytObject();
        // A message with an empty sender gets the configured appkey as its sender id before the
        // sender comparisons below.
        if (TextUtils.isEmpty(message.getFrom())) {
            message.setFromId(mSocialConfig.appkey);
        }
        // The current user's own messages that carry OS value 3 are dropped before any storage or
        // dispatch.
        if (message.getFrom().equals(getUseId()) && message.getOS() == 3) {
            return;
        }


        // The current user's own messages are stored with isRead set to 1.
        if (message.getFrom().equals(getUseId())) {
            zMessage.setIsRead(1);
        }


        // A group message is kept only when its group row exists locally. An already stored copy
        // is skipped without touching the session row, and dispatch waits until saveMessage
        // succeeds.
        if (message.getChatType() == LYTMessage.ChatType.GroupChat) {

            if (isContainGroup(getTableName(), message.conversationId())) {

                if (!isContainMessage(message.conversationId(), message)) {

                    if (saveMessage(message.conversationId(), message)) {

                        handleMessage(message, isFromServer);

                    }

                }

            } else {
                // The message is discarded and nothing is written when the group is not known
                // locally.
                Log.d(TAG, "本地没有此讨论组");
            }

        } else {

            // For a non-group message, a duplicate only refreshes the session-list row and is not
            // dispatched again. A new message gets its session row from saveMessage itself.
            if (isContainMessage(message.conversationId(), message)) {

                saveSession(getTableName(), message, getUseId());

            } else {

                if (saveMessage(message.conversationId(), message)) {

                    handleMessage(message, isFromServer);

                }

            }


        }

    }

    /**
     * tableName is the account part. The lookup runs on "group_info" plus that value.
     */
    @Override
    public boolean isContainGroup(String tableName, String sessionId) {
        return lytdbManager.isContainGroup("group_info" + tableName, sessionId);
    }

    /**
     * Source is the conversation table "LYT"+account+tableName, target is the account-wide "LYTR"
     * table, and the row is picked by messageId.
     */
    @Override
    public void transferMessage(String tableName, String sessionId, String messageId) {
        lytdbManager.transferMessage("LYT" + getTableName() + tableName, "LYTR" + getTableName(), messageId);
    }

    /**
     * Reads the account-wide "LYTR" table that transferMessage writes to.
     */
    @Override
    public List<LYTMessage> queryTransferMessage(String type) {
        return lytdbManager.queryTransferMessage("LYTR" + getTableName());
    }

    /**
     * tableName is the conversation id. The account part is added here.
     */
    @Override
    public List<Long> queryMessageIndex(String tableName, long msgTime, long chatIndex, boolean type) {
        return lytdbManager.queryMessageIndex("LYT" + getTableName() + tableName, msgTime, chatIndex, type);
    }

    /**
     * Always writes the account-wide "repeat_list" table, which isContainSystemIndex reads,
     * whatever tableName holds.
     */
    @Override
    public long saveSystemIndex(String tableName, String messageId, long chatIndex) {
        return lytdbManager.saveSystemIndex("repeat_list" + getTableName(), messageId, chatIndex);
    }

    /**
     * Creates the conversation table first and then saves into it. Returns 1 only when both steps
     * succeed and 0 otherwise; for example, a failed table creation returns 0 without attempting
     * the save.
     */
    @Override
    public int saveRemoteMessage(String tableName, LYTMessage message) {

        if (createTable(LYTMessageDao.getSql(getTableName() + tableName))) {


            if (lytdbManager.saveMessage("LYT" + getTableName() + tableName, message)) {

                return 1;
            }

        }
        return 0;
    }

    /**
     * Forwards only the current user's punch-card events; cards for other users are ignored.
     */
    @Override
    public void onPunchCard(CJPunchCard pc, boolean isFromServer) {

        if (null != userManager && pc.getUserId().equals(getUseId())) {

            userManager.onPunchCard(pc);

        }
    }

    /**
     * Same current-user filter as onPunchCard, applied to the result event.
     */
    @Override
    public void onPunchCardResult(CJPunchCard pc, boolean isFromServer) {

        if (null != userManager && pc.getUserId().equals(getUseId())) {

            userManager.onPunchCardResult(pc);

        }

    }

    /**
     * The order of the instanceof checks decides the handler. Revoke bodies are tested first, then
     * bomb-box, push, custom and own bodies, and everything else is treated as an ordinary chat
     * message.
     */
    private void handleMessage(LYTMessage message, boolean isFromServer) {

        if (message.getBody() instanceof LYTRevokeMessageBody) {
            //处理撤回消息
            LYTZMessage zMessage = message.getLytObject();
            // Here the OS value is compared as the string "3", together with a sender check
            // against the current user.
            if ("3".equals(zMessage.getOs()) && getUseId().equals(message.getFrom())) {
                return;
            }

            // Revokes that arrive from the server are stored but not acted on. Only live revokes
            // reach onRevokeMessage.
            if (isFromServer) return;
            onRevokeMessage(message);


        } else if (message.getBody() instanceof LYTBombBoxMessageBody) {


            chatManager.onBombBoxMessage(message);

        } else if (message.getBody() instanceof LYTPushMessageBody) {


            chatManager.onPushMessage(message);

        } else if (message.getBody() instanceof LYTCustomMessageBody) {


            // Custom and own bodies both go to onCustomMessage.
            chatManager.onCustomMessage(message);

        } else if (message.getBody() instanceof LYTOwnMessageBody) {


            chatManager.onCustomMessage(message);

        } else {
            // Ordinary messages go to onReceiveMessage when live and to onChatOffLineMessage when
            // they came from the server.
            if (!isFromServer) {
                chatManager.onReceiveMessage(message);
            } else {
                chatManager.onChatOffLineMessage(message);
            }
        }

    }

    /**
     * Marks the message as sent and then updates the session-list row before the message row. Both
     * updates read the state set on the first line.
     */
    @Override
    public void onSendSuccesMessage(LYTMessage message) {
        message.setSendSate(CJBaseChatManager.SendState.SEND_SUCCESS.ordinal());
        this.updateSessoinMessageState(message);
        updateMessageState(message);
    }


    /**
     * Expands the message into the session-list table for this account, its conversation id,
     * message id, chat index, time and send state.
     */
    private boolean updateSessoinMessageState(LYTMessage message) {


        return this.updateSessoinMessageState("session_list" + getTableName(), message.conversationId(), message.getMessageId(), message.getChatIndex(), message.getMsgTime(), message.getSendState());
    }

    /**
     * tableName must already be the full table name. No prefix is added here.
     */
    @Override
    public boolean updateSessoinMessageState(String tableName, String sessionId, String messageId, long chatIndex, long msgTime, int sendState) {

        return lytdbManager.updateSessoinMessageState(tableName, sessionId, messageId, chatIndex, msgTime, sendState);
    }

    /**
     * Only "LYT" is added, so conversationId must already include the account part.
     */
    @Override
    public boolean resetMessageCountById(String conversationId, int messageCount) {

        return lytdbManager.resetMessageCountById("LYT" + conversationId,messageCount);
    }


    /**
     * Synchronized on this instance, like getMessageByFlagId, onSendErrorMessage,
     * updateMessageState and setGroupEphemerality. The account part is added here.
     */
    @Override
    public synchronized boolean isContainMessage(String tableName, LYTMessage message) {

        return lytdbManager.isContainMessage("LYT" + getTableName() + tableName, message);

    }

    /**
     * tableName must already hold account plus session. The table-creation result is ignored and
     * the save is attempted anyway.
     */
    @Override
    public long saveLawyerMessage(String tableName, LYTMMessage message) {

        createTable(LYTMessageDao.getSql(tableName));

        return lytdbManager.saveLawyerMessage("LYT" + tableName, message);


    }

    /**
     * Reads from "user_info" plus the given name. No account part is added here.
     */
    @Override
    public LYTLawyerUser getUserInfo(String tableName, String userId) {

        return lytdbManager.getUserInfo("user_info" + tableName, userId);
    }

    /**
     * tableName is the account part. The session-list prefix is added here.
     */
    @Override
    public long saveLawyerSessoin(String tableName, LYTMMessage message, String userId) {
        return lytdbManager.saveLawyerSessoin("session_list" + tableName, message, userId);
    }


    /**
     * Looks up a row by flagId in the conversation table for this account.
     */
    @Override
    public synchronized LYTMessage getMessageByFlagId(String tableName, String flagId) {

      return  lytdbManager.getMessageByFlagId("LYT" + getTableName() + tableName, flagId);

    }


    /**
     * Marks the message as failed and takes chatIndex and msgTime from the newest stored message
     * of read model 8. For example, if that message has chatIndex 42, the failed message also gets
     * 42. The session and message rows are then updated in that order.
     */
    @Override
    public synchronized void onSendErrorMessage(LYTMessage message) {

        message.setSendSate(CJBaseChatManager.SendState.SEND_ERROR.ordinal());
        LYTMessage message1 = getLastMessageByReadModel(getTableName() + message.conversationId(), 8);

        if (null == message1) {

            // With no stored message the chat index becomes 0 and msgTime keeps its own value.
            message.getLytObject().setChatIndex(0);

        } else {

            message.getLytObject().setChatIndex(message1.getChatIndex());
            message.getLytObject().setMsgTime(message1.getMsgTime());

        }

        updateSessoinMessageState(message);

        updateMessageState(message);

    }

    /**
     * Writes the send state, chat index and time into the message row. localIndex is taken from
     * the newest read-model-8 message, or 0 when the table has none. Only a successful write tells
     * chatManager about the new state; a failure is just logged.
     */
    private synchronized void updateMessageState(LYTMessage message) {
        LYTMessage message1 = getLastMessageByReadModel(getTableName() + message.conversationId(), 8);

        long localIndex = 0;
        if (null != message1) {
            localIndex = message1.getLytObject().getLocalIndx();
        }
        boolean ret = updateMessageTimeAndChatIndex("LYT" + getTableName() + message.conversationId(),
                message.getMessageId(), localIndex, message.getChatIndex(), message.getMsgTime(), message.getSendState());
        //修改成功
        if (ret) {
            Log.e("onRevokeMessage","sed 11111111111111");
            chatManager.changMessageSendState(message, message.getSendState());
        } else {
            Log.e(TAG, "根据回执修改消息状态失败");


        }
    }

    /**
     * content must be an LYTMResult holding an LYTMGroup, otherwise the casts throw
     * ClassCastException. The topic subscription happens before the group is saved and is not
     * undone if the save fails.
     */
    @Override
    public void onCreateGroup(LYTBaseBean content, boolean isFromServer) {

        LYTMResult result = (LYTMResult) content;
        final LYTMGroup group = (LYTMGroup) result.getContent();
        // The id comes from the result's session id, because saveGroupList uses group.groupId as
        // the key for the member link rows.
        group.groupId = result.getSessionId();
        //订阅消息
        userManager.subscribeGroupTopic(group.groupId);

        //插入数据库
        if (saveGroupList(getTableName(), group)) {
            if (!isFromServer) {

                //通知UI
                gm.onCreateGroup(group.groupId,
                        group.groupName,
                        group.groupPicture,
                        group.memberCount,
                        group.groupOwnerId);

            }

        }

    }

    /**
     * Writes one link row per added member, with an empty phone and type 0. Nothing happens,
     * including no UI call, when the member list is null or empty.
     */
    @Override
    public void onAddMemberFromGroup(LYTBaseBean content, boolean isFromServer) {

        LYTMResult result = (LYTMResult) content;

        final LYTMGroup group = (LYTMGroup) result.getContent();

        List<LYTGroupMember> mms = group.members;

        if (null != mms && mms.size() > 0) {

            for (LYTGroupMember mm : mms) {

                saveInm(getTableName(), mm.getUserId(), result.getSessionId(), "", 0);

            }
            if (!isFromServer) {

                gm.onAddMemberFromGroup(mms, result.getSessionId());

            }
        }

    }

    /**
     * When the current user is among the removed members, its session row, messages and group row
     * are deleted and the topic is unsubscribed. After that, every listed member's link row is
     * deleted, the current user's included.
     */
    @Override
    public void onDeleteMemberFromGroup(LYTBaseBean content, boolean isFromServer) {


        LYTMResult result = (LYTMResult) content;

        final LYTMGroup group = (LYTMGroup) result.getContent();

        List<LYTGroupMember> mms = group.members;

        if (null != mms && mms.size() > 0) {

            for (LYTGroupMember mm : mms) {

                if (mm.getUserId().equals(getUseId())) {
                    //退出

                    //1.删除会话
                    this.deleteSessionById(getTableName(), result.getSessionId());

                    //2.删除消息
                    this.clearMessage(result.getSessionId());

                    //3.删除群组信息
                    this.deleteGroupByGroupId(getTableName(), result.getSessionId());

                    //取消订阅
                    this.unSubscribeRoomAndGroup(result.getSessionId());


                }
                //删除中间表信息
                deleteInm(getTableName(), mm.getUserId(), result.getSessionId());

            }


            if (!isFromServer) {

                gm.onDeleteMemberFromGroup(mms, result.getSessionId());

            }

        }

    }

    /**
     * A non-empty groupOwnerId is written as the group's new owner after the leaver's link row is
     * removed. With an empty one, the leaver's local session and group data are removed only when
     * the leaver is the current user.
     */
    @Override
    public void onExitMemberFromGroup(LYTBaseBean content, boolean isFromServer) {

        LYTMResult result = (LYTMResult) content;

        final LYTMGroup group = (LYTMGroup) result.getContent();


        group.groupId = result.getSessionId();

        if (TextUtils.isEmpty(group.groupOwnerId)) {

            // When the current user leaves, the session row, group row and link row are deleted
            // and the topic is unsubscribed. For anyone else only the link row is removed.
            if (group.userId.equals(getUseId())) {

                //1.删除会话信息

                deleteSessionById(getTableName(), result.getSessionId());

                //2.删除讨论组信息
                deleteGroupByGroupId(getTableName(), result.getSessionId());

                //3.删除中间表里面的数据
                deleteInm(getTableName(), group.userId, group.groupId);

                if (null!= userManager){

                    userManager.unSubscribeRoomAndGroup(result.getSessionId());

                }




            } else {

                //3.删除中间表里面的数据
                deleteInm(getTableName(), group.userId, group.groupId);

            }


            //通知UI 退出成功 刷新数据

            if (!isFromServer) {


                gm.onLeaveGroup(group.groupId, group.userId);
            }

        } else {

            deleteInm(getTableName(), group.userId, group.groupId);

            //修改群主信息
            updateGroupOwner(getTableName(), result.getSessionId(), group.groupOwnerId);

            if (!isFromServer) {


                gm.onLeaveGroup(group.groupId, group.userId);
            }


        }

    }

    @Override
    public void onUnMemberInfoFromGroup(LYTBaseBean content, boolean isFromServer) {
        LYTMResult result = (LYTMResult) content;
        final LYTMGroup group = (LYTMGroup) result.getContent();
        group.groupId = result.getSessionId();

    }

    /**
     * The group id is taken from the result. The UI is notified only when the local update
     * succeeds and the event is live.
     */
    @Override
    public void onUpdaterGroupInfo(LYTBaseBean content, boolean isFromServer) {

        LYTMResult result = (LYTMResult) content;
        final LYTMGroup group = (LYTMGroup) result.getContent();

        group.groupId = result.getSessionId();

        //更新讨论组信息

        if (updateGroupInfo(getTableName(), group)) {


            if (!isFromServer) {

                gm.onUpdateGroupInfo(group.groupId,
                        group.groupPicture,
                        group.groupName);
            }
        }

    }


    /**
     * roleLevel 0 removes manageId from the admins and 2 adds it. Any other level changes nothing
     * locally, but a live event still reaches the UI with that level; for example, level 1 leaves
     * the table as it is and notifies with 1.
     */
    @Override
    public void onGrantAdminFromGroup(LYTBaseBean content, boolean isFromServer) {
        if (content instanceof LYTBaseBean) {
            LYTMResult result = (LYTMResult) content;


            final LYTMGroup group = (LYTMGroup) result.getContent();

            if (group.roleLevel== 0) {
                //移除
                removeAdminFromGroup(getTableName(), result.getSessionId(), group.manageId);

            }else if (group.roleLevel== 2) {
                //添加
                addAdminFromGroup(getTableName(), result.getSessionId(), group.manageId);
            }


            if (!isFromServer) {

                gm.onGrantAdminFromGroup(result.getSessionId(),
                        group.manageId,
                        group.roleLevel);
            }
        }

    }

    @Override
    public void onNoticeFromGroup(LYTBaseBean content) {


    }

    /**
     * A notice from another user is saved with read state 0, while the current user's own notice
     * is not stored. The UI is told about every live notice, whether or not it was saved.
     */
    @Override
    public void onAddNoticeFromGroup(LYTMessage message,boolean isFromServer) {

            if (!message.getFrom().equals(getUseId())) {

                // The cast requires the body to be an LYTZNotificationBody.
                LYTZNotificationBody body = (LYTZNotificationBody) message.getLytObject()
                        .getLytzMessageBody();
                body.setReadState(0);

              if (!saveNotice(getTableName(),message.conversationId(),body)){

                    Log.e("CJSessionManager","::"+"保存讨论组公告失败");

                }
            }

        if (!isFromServer){

            gm.onAddNoticeFromGroup(message);

        }

    }






    /**
     * Read state 1 is set only on the in-memory body. The local notice row is deleted only when
     * someone other than the current user removed it, and live events are forwarded to gm in every
     * case.
     */
    @Override
    public void onDeleteNoticeFromGroup(LYTMessage message,boolean isFromServer) {


        LYTZNotificationBody body = (LYTZNotificationBody) message.getLytObject()
                .getLytzMessageBody();
        body.setReadState(1);


        if (!message.getFrom().equals(getUseId())){

            //删除公告信息

           deleteNoticeByNoticeId(getTableName(),message.conversationId(),body.getNotificationId());

        }

        if (!isFromServer){

            gm.onDeleteNoticeFromGroup(message.conversationId(),body.getNotificationId(),message.getFrom());

        }


    }

    /**
     * Acts only on notification bodies. It marks the notice read and notifies gm even for
     * server-delivered events.
     */
    @Override
    public void onSynNoticeFromGroup(LYTMessage message,boolean isFromServer) {
        LYTZNotificationBody body = null;
        LYTZMessageBody zMessageBody = message.getLytObject().getLytzMessageBody();
        if (zMessageBody instanceof  LYTZNotificationBody) {
            body = (LYTZNotificationBody) zMessageBody;
            updateNoticeReadState(getTableName(),message.conversationId(),body.getNotificationId());

            gm.onSynNoticeFromGroup(message.conversationId(),body.getNotificationId(),message.getFrom());
        }

    }

    /**
     * Sets the conversation's ephemerality flag to 1. When that write changes at least one row, it
     * refreshes the session row from the newest read-model-1 message and deletes ephemeral
     * messages relative to group.maxIndex. chatManager is told only after a successful deletion on
     * a live event.
     */
    @Override
    public void onReadBurnFromGroup(LYTBaseBean content, boolean isFromServer) {

        if (content instanceof LYTMResult) {
            LYTMResult result = (LYTMResult) content;
            final LYTMGroup group = (LYTMGroup) result.getContent();
            //修改启群阅后即焚状态

         long ret = setGroupEphemerality(getTableName(), result.getSessionId(), 1);

            if (ret > 0 ){

                //修改启群阅后即焚 讨论组未读消息
                final LYTMessage message = getLastMessageByReadModel(getTableName()+result.getSessionId(),1);
                if (null != message){


                    saveSession(getTableName(), message, getUseId());

                }


                //删除指定位置下的消息

             boolean state = deleteEphemeralityMessageByChatIndex(getTableName(),result.getSessionId(),group.maxIndex);

                if (state){

                    if (!isFromServer){

                        chatManager.openEphemerality(result.getSessionId());
                    }

                }else {

                    Log.e("CJSessionManager",":"+"删除阅后即焚消息失败");

                }



            }else {

                Log.e("CJSessionManager","::"+"讨论组阅后即焚模式数据库更新失败");

                // When the flag update fails, live callers are still told that ephemerality
                // opened.
                if (!isFromServer){

                    chatManager.openEphemerality(result.getSessionId());
                }
            }


    }}

    /**
     * Clears ephemeral messages first, so the newest read-model-8 message looked up next comes
     * from what remains. The session row is rebuilt from that message or cleared when none is
     * left. The flag is set to 0 and live callers are told on success. Both branches do the same
     * work; the failure branch also logs the failed clear.
     */
    @Override
    public void onReadNormalFromGroup(LYTBaseBean content, boolean isFromServer) {

        if (content instanceof LYTMResult) {
            LYTMResult result = (LYTMResult) content;
            final LYTMGroup group = (LYTMGroup) result.getContent();


           boolean state = clearEphemeralityMessage(result.getSessionId());

            if (state){

                        final LYTMessage message = getLastMessageByReadModel(getTableName()+result.getSessionId(),8);
                        if (null!=message){


                            saveSession(getTableName(),message,getUseId());

                        }else {

                           clearSessoinMessage(getTableName(),result.getSessionId());
                        }

                        long ret = setGroupEphemerality(getTableName(), result.getSessionId(), 0);

                        if (ret>0){

                            if (!isFromServer){

                                chatManager.closeEphemerality(result.getSessionId());
                                }


                }else {
                            Log.e("CJSessionManager","::"+"讨论组阅后即焚模式数据库更新失败");

                        }








            }else {

                final LYTMessage message = getLastMessageByReadModel(getTableName()+result.getSessionId(),8);

                if (null!=message){


                    saveSession(getTableName(),message,getUseId());

                }else {

                    clearSessoinMessage(getTableName(),result.getSessionId());
                }

                long ret = setGroupEphemerality(getTableName(), result.getSessionId(), 0);

                if (ret>0){
                if (!isFromServer){

                    chatManager.closeEphemerality(result.getSessionId());
                }

                }else {

                    Log.e("CJSessionManager","::"+"讨论组阅后即焚模式数据库更新失败");

                }

                Log.e("CJSessionManager","::"+"删除阅后即焚消息失败");



            }



    }}

    @Override
    public void onFileReceipMessage(LYTMessage message) {



    }

    /**
     * An empty session id is ignored. Otherwise the topic is subscribed before crm adds the room.
     */
    @Override
    public void onCreateChatRoom(LYTBaseBean content) {

        if (content instanceof LYTMResult){

            LYTMResult result = (LYTMResult)content;
            if (!TextUtils.isEmpty(result.getSessionId())){
                userManager.subscribeChatRoomTopic(result.getSessionId());
                crm.onAddChatRoom(result.getSessionId());
            }
        }
    }

    @Override
    public void onJoinChatRoom(LYTBaseBean content) {

    }


    @Override
    public void onJoinHandleChatRoom(LYTMChatRoom chatRoom) {

    }

    @Override
    public void onUserState(LYTUserNotification notification) {

    }

    /**
     * The member loop and the crm call run on the LYTClient executor. The casts run first on the
     * caller's thread, so a wrong content type throws there.
     */
    @Override
    public void addMemberFromChatRoom(LYTBaseBean content) {

        if (content instanceof  LYTMResult){
            final LYTMResult result = (LYTMResult)content;

                final LYTMChatRoom aChatRoom = (LYTMChatRoom)result.getContent();

            LYTClient.get().execute(new Runnable() {
                @Override
                public void run() {

                    for (LYTChatMember member : aChatRoom.members) {
                        // Subscribes once for each list entry that matches the current user, then
                        // passes the whole member list to crm.
                        if (member.userId.equals(getUseId())) {

                            userManager.subscribeChatRoomTopic(result.getSessionId());

                        }

                    }

                    crm.addMemberFromChatRoom(result.getSessionId(),aChatRoom.members);

                }
            });


        }

    }

    @Override
    public void onDeleteMemberFromChatRoom(LYTBaseBean content) {

    }



    @Override
    public void onLeaveFromChatRoom(LYTBaseBean content) {

    }



    @Override
    public void onUpdateChatRoom(LYTBaseBean content) {

    }

    @Override
    public void onUpdateChatRoomMember(LYTBaseBean content) {

    }

    @Override
    public <T> void sendRead(LYTMResult<T> result) {
        chatManager.sendRead(result);
    }

    /**
     * Unsubscribes the room's topic before crm removes the room.
     */
    @Override
    public void onDeleteChatRoom(SessionManagerImpl sessionManager, LYTBaseBean content) {

        if (content instanceof  LYTMResult){
            LYTMResult result = (LYTMResult)content;
            LYTDChatRoom room = (LYTDChatRoom)((LYTMResult) content).getContent();
            userManager.unSubscribeRoomAndGroup(result.getSessionId());
            crm.onDeleteChatRoom(result.getSessionId());

        }
    }


    /**
     * Stores the config and pushes it to each manager that is already attached. A manager attached
     * after this call does not receive the config from here, so call setConfig after the setters.
     */
    @Override
    public void setConfig(SocialConfig config) {
        mSocialConfig = config;
        if(null != gm){
            gm.setConfig(mSocialConfig);
        }
        if (null != chatManager) {
            chatManager.setConfig(config);
        }
        if (null != crm) {
            crm.setConfig(config);
        }
        if (null != cjPushManager) {
            cjPushManager.setConfig(config);
        }
    }

    @Override
    public void sendOfflineMessage(List<String> list) {
        chatManager.sendOfflineMessage(list);

    }

    /**
     * The subscriber is built once with the current crm, gm and config, and start() is called on
     * it at every call.
     */
    @Override
    public void onRequestOfflineMessagesBySessoinId() {
        if (null == subscribeOn) {
            subscribeOn = new RequestOfflineMessagesSubscribeOn(this, crm, gm, mSocialConfig);
        }
        subscribeOn.start();

    }

    /**
     * Saves every notice in a LYTZNotificationBodys list as it came, without changing its read
     * state and without notifying the UI. Other body types are ignored.
     */
    @Override
    public void onAddNoticeListFromGroup(LYTMessage message,boolean isFromServer) {

        LYTZMessageBody zMessageBody = message.getLytObject().getLytzMessageBody();
        if (zMessageBody instanceof LYTZNotificationBodys) {

            List<LYTZNotificationBody> bodys = ((LYTZNotificationBodys) zMessageBody).getLytzNotificationBodies();
            if (null!= bodys){

                for (LYTZNotificationBody body : bodys){

                    if (!saveNotice(getTableName(),message.conversationId(),body)){

                        Log.e("CJSessionManager","2580::保存讨论组公告失败");
                    }

                }

            }

        }


    }


    @Override
    public void onNotifyUI() {
        chatManager.onNotifyUI();
    }

    /**
     * Adds the account-scoped "notice" table name and delegates to the three-argument overload.
     */
    @Override
    public boolean isNotice(String noticeId, long chatIndex) {

        return isNotice("notice" + getTableName(),noticeId,chatIndex);
    }

    /**
     * Same table as isNotice, written through the three-argument overload.
     */
    @Override
    public boolean saveNoticeFlag(String noticeId, long chatInde) {

        return saveNoticeFlag("notice" + getTableName(),noticeId,chatInde);
    }

    /**
     * Builds the table name from the account part and messageId, then passes messageId again as
     * the key to the three-argument overload.
     */
    @Override
    public boolean updateLYTMessageReadState(String messageId, long sessionType) {

        return updateLYTMessageReadState("LYT" + getTableName() + messageId,messageId,sessionType);

    }

    @Override
    public void onSyChatMessage(LYTMessage message) {
        chatManager.onSyChatMessage(message);
    }

    /**
     * Sends the read JSON for the message with an empty session-id field.
     */
    @Override
    public void sendReceiveMessage(LYTMessage readStr) {

        chatManager.sendReceiveMessage(getReadJsonString(readStr,""));
    }

    @Override
    public void onReadMessage(LYTMessage message) {

        chatManager.onReadMessage(message);
    }

    @Override
    public void onClearEphemeralityMessage(String conversationId) {

        //清除 指定会话的数据
        chatManager.onClearEphemeralityMessage(conversationId);
    }

    /**
     * tableName is the conversation id. The account part is added here.
     */
    @Override
    public boolean updateVideoStateByVideoId(String tableName, String videoId, int videoState) {
        return lytdbManager.updateVideoStateByVideoId("LYT" + getTableName() + tableName, videoId, videoState);
    }

    /**
     * All three arguments are passed unchanged, so tableName must already be a full table name.
     */
    @Override
    public boolean deleteSessionMessageByMessageId(String tableName, String messageId, String sessionId) {

        return lytdbManager.deleteSessionMessageByMessageId(tableName,messageId,sessionId);
    }


    /**
     * Builds a two-element JSON array. The first element holds the message type; the second holds
     * "3", the appkey, the current user, the conversation id, the chat index and sessionId. For
     * conversation "g1", chat index 7 and an empty sessionId, the second element is ["3", appkey,
     * userId, "g1", 7, ""].
     */
    protected String getReadJsonString(LYTMessage message,String sessionId) {

        JSONArray root = new JSONArray();

        JSONArray item1 = new JSONArray();
        JSONArray item2 = new JSONArray();

        root.put(item1);
        root.put(item2);

        item1.put(message.getMessageType());//0:业务类型
        item2.put("3");//1:操作系统类型
        item2.put(message.getLytObject().getAppkey());//2:appkey
        item2.put(getUseId());//3:发送者id ----> 当前该用户
        item2.put(message.conversationId());//4:接收者号码
        item2.put(message.getChatIndex());//5:会话中的消息顺序号
        item2.put(sessionId);//6:提醒

        return root.toString();
    }

    /**
     * Runs the count on the LYTClient executor and blocks until it finishes. The number is turned
     * into a string and parsed back, and the method returns 0 when the wait is interrupted or the
     * task throws.
     */
    @Override
    public long getNumberofAllUnreadMessages(String tableName) {
        long allUnreadMessages = 0;

        Future<String> future = LYTClient.get().submit(new Callable<String>() {
            @Override
            public String call() throws Exception {

                return lytdbManager.getNumberofAllUnreadMessages(tableName) + "";
            }
        });

        try {

            String s = future.get();

            if (!TextUtils.isEmpty(s)){

                allUnreadMessages  = Long.parseLong(s);

            }

        } catch (InterruptedException e) {

            e.printStackTrace();

        } catch (ExecutionException e) {

            e.printStackTrace();
        }



        return allUnreadMessages;
    }

    @Override
    public List<String> getLocalGroupAndChatRoomId(String tableName) {

        return lytdbManager.getLocalGroupAndChatRoomId(tableName);
    }

    /**
     * Adds only "LYT", so callers pass the account part plus the session id, as every caller in
     * this class does.
     */
    @Override
    public LYTMessage getLastMessageByReadModel(String tableName, int type) {



        return lytdbManager.getLastMessageByReadModel("LYT"+tableName,type);
    }

    /**
     * tableName must already be the full notice table name.
     */
    @Override
    public boolean saveNoticeFlag(String tableName,String noticeId, long chatInde) {

        return lytdbManager.saveNoticeFlag(tableName,noticeId,chatInde);
    }

    @Override
    public boolean isNotice(String tableName,String noticeId, long chatIndex) {

        return lytdbManager.isNotice(tableName,noticeId,chatIndex);
    }

    /**
     * tableName must already be the full message table name.
     */
    @Override
    public boolean updateLYTMessageReadState(String tableName, String messageId, long sessionType) {
        return lytdbManager.updateLYTMessageReadState(tableName,messageId,sessionType);
    }

    /**
     * Acts only when the content is an LYTDGroup. It deletes the session row and unsubscribes
     * before deleting the group row. gm hears of the dissolution only when that last delete
     * succeeds, whether or not the event came from the server.
     */
    @Override
    public void onUnGroup(final LYTBaseBean content, boolean isFromServer) {
        LYTMResult result = (LYTMResult) content;

        if (result.getContent() instanceof LYTDGroup) {
            LYTDGroup grou = (LYTDGroup) result.getContent();

            Log.e("CJSessionManager","删除讨论组::"+result.getSessionId());

            grou.groupId = result.getSessionId();

            //1.删除会话
            this.deleteSessionById(getTableName(), grou.groupId);

            //取消订阅
            if (null != userManager){

                userManager.unSubscribeRoomAndGroup(grou.groupId);

            }



            if (deleteGroupByGroupId(getTableName(), grou.groupId)) {

                gm.onUnGroup(grou.groupId);

            }


        }
    }

    @Override
    public void onGroupNotice(LYTMessage message) {



    }

    /**
     * For an LYTMResult, sets the ephemerality flag to 1 and returns the result of clearing the
     * ephemeral messages. Any other content returns true without changes. The cast to LYTMGroup
     * still runs and throws on a different payload.
     */
    @Override
    public boolean onDeleteMessageInBurn(LYTBaseBean content, boolean isFromServer) {

        if (content instanceof LYTMResult) {
            LYTMResult result = (LYTMResult) content;
            final LYTMGroup group = (LYTMGroup) result.getContent();
            //修改启群阅后即焚状态
        setGroupEphemerality(getTableName(), result.getSessionId(), 1);

        return clearEphemeralityMessage(result.getSessionId());


    }

        return true;}

    /**
     * Writes newOwnerId as the group owner and, on success, notifies gm even for server-delivered
     * events.
     */
    @Override
    public void onGroupOwnerOver(LYTBaseBean content, boolean isFromServer) {

        LYTMResult result = (LYTMResult) content;
        final LYTMGroup group = (LYTMGroup) result.getContent();

        group.groupId = result.getSessionId();

        //更新群主
        if (updateGroupOwner(getTableName(),group.groupId,group.newOwnerId)) {
            //通知群成员 新的群主

            gm.updateGroupOwner(group.groupId, group.newOwnerId);


        }
    }

    @Override
    public void onSynMessage(LYTMessage message) {


    }

    @Override
    public void onReadReceiptMessage(LYTMessage message) {

    }

    @Override
    public void onMassAidesMessage(LYTMessage message) {

    }

    /**
     * Calls chatManager directly with type 1 instead of going through the local two-argument
     * overload, which treats type 1 as a send.
     */
    @Override
    public void onRevokeMessage(final LYTMessage message) {
        Log.e("onRevokeMessage","2222222222222");
        chatManager.onRevokeMessage(message,1);

    }

    @Override
    public void onUserReceiveType(LYTBaseBean content, boolean isFromServer) {

    }

    /**
     * An empty appkey makes the config reload itself through getSocialConfig before the null
     * check. The table prefix is the appkey followed by dbName; for example, appkey "k" and dbName
     * "u1" give initTable("ku1").
     */
    @Override
    public void createDB(String dbName) {

        if (TextUtils.isEmpty(mSocialConfig.appkey)) {
            mSocialConfig = mSocialConfig.getSocialConfig(mSocialConfig);
        }
        if (null == mSocialConfig) return;

        String tableName = mSocialConfig.appkey + dbName;
        lytdbManager.initTable(tableName);

    }

    /**
     * Changes the order in "group_info" plus tableName, while changSessoinOrder works on
     * conversation_info.
     */
    @Override
    public void changeSessionOrder(String tableName, String sessionId, boolean isFlag) {

        lytdbManager.changeSessionOrder("group_info"+tableName, sessionId, isFlag);
    }

    /**
     * Always returns 0 without a lookup. The one-argument overload queries conversation_info for
     * this account.
     */
    @Override
    public int getReadModel(String tableName, String sessionId) {

        return 0;
    }

    @Override
    public int getReadModel(String sessionId) {
        return lytdbManager.getReadModel("conversation_info" + getTableName(), sessionId);
    }

    @Override
    public void onAllReceiveMessage(LYTMessage message) {

        LYTMessageBody body = message.getBody();

        if (body instanceof LYTTextMessageBody || body instanceof LYTImageMessageBody
                || body instanceof LYTVideoMessageBody || body instanceof LYTVoiceMessageBody) {

        }


    }

    @Override
    public void onAllNoticeMessage(LYTBaseBean objs) {


    }

    @Override
    public void getSessoinListByFunction(int function) {

        switch (function) {
            default:
                break;
        }

    }

    /**
     * Type 1 sends a revoke through chatManager. Any other type is forwarded to
     * chatManager.onRevokeMessage unchanged.
     */
    @Override
    public void onRevokeMessage(LYTMessage message, int type) {

        if (type == 1) {

            chatManager.sendRevokeMessage(message);
        } else{
            Log.e("onRevokeMessage","3333333333");
            chatManager.onRevokeMessage(message,type);
        }



    }


    /**
     * The account notices from here on are forwarded to userManager without a null check.
     */
    @Override
    public void onModifyPassword(CJUserNotice notice, boolean isFromServer) {
        userManager.updatePassword(notice.getUserId());


    }

    @Override
    public void forcingUsersOutOfLine(CJUserNotice notice, boolean isFromServer) {
        userManager.forcingUsersOutOfLine(notice.getUserId());
    }

    @Override
    public void changUserState(CJUserNotice notice, boolean isFromServer) {
        userManager.userState(notice.getMessageType(), notice.getUserId());

    }

    /**
     * Acts only when the result carries an LYTMUserInfo, keyed by the result's session id.
     */
    @Override
    public void onChangUserInfo(final LYTBaseBean content, boolean isFromServer) {

        if (content instanceof LYTMResult) {
            LYTMResult result = (LYTMResult) content;

            if (result.getContent() instanceof LYTMUserInfo){


                LYTMUserInfo userInfo = (LYTMUserInfo) result.getContent();
                userManager.updateUserInfo(result.getSessionId(),userInfo);


            }

        }
    }

    @Override
    public void onUpdateStructure( CJUserNotice notice,  boolean isFromServer) {

        userManager.updateStructure(notice.getDataVersion());

    }

    @Override
    public void onUserExpired(CJUserNotice notice, boolean isFromServer) {

        userManager.userExpired(notice);

    }

    @Override
    public void onCMDMessage(String type,LYTMessage message) {
        chatManager.onCMDMessage(type,message);
    }


    /**
     * tableName must include the account part; only "LYT" is added.
     */
    @Override
    public List<LYTMessage> retrievalMessage(String tableName, String txt) {
        return lytdbManager.retrievalMessage("LYT" + tableName, txt);
    }

    /**
     * Both arguments are passed unchanged to the database layer.
     */
    @Override
    public List<LYTGroupMember> localGroupMembers(String tableName, String sessionId) {
        return lytdbManager.localGroupMembers(tableName, sessionId);
    }

    @Override
    public LYTMessage getMessageState(String tableName, String messageId) {
        return lytdbManager.getMessageState("LYT" + tableName, messageId);
    }

    @Override
    public long getChatIndex(String tableName) {
        return lytdbManager.getChatIndex("LYT" + tableName);
    }

    /**
     * tableName must already be the full message table name, as updateMessageState builds it.
     */
    @Override
    public boolean updateMessageTimeAndChatIndex(String tableName, String messageId, long localIndex, long chatIndex, long time, int state) {

        return lytdbManager.updateMessageTimeAndChatIndex(tableName, messageId, localIndex, chatIndex, time, state);

    }

    /**
     * Synchronized like the other state-changing methods. Callers treat a result above 0 as
     * success.
     */
    @Override
    public synchronized long setGroupEphemerality(String tableName,String sessionId, int state) {

        return lytdbManager.setGroupEphemerality("conversation_info" + tableName, sessionId, state);

    }


    /**
     * Creates the table first. If creation fails, both errors are logged and false is returned
     * without a save, unlike saveMessage, which tries anyway.
     */
    @Override
    public boolean saveSystemMessage(String tableName, LYTMessage message) {

        if (createTable(LYTMessageDao.getSql(tableName))) {

            return lytdbManager.saveSystemMessage("LYT"+tableName,message);



        } else {
            Log.e(TAG, " 创建表失败");
        }

        Log.e(TAG, " 保存系统消息失败");

        return false;
    }

    /**
     * Derives both the session-list and conversation table names from one account part. The
     * three-argument overload below returns null.
     */
    @Override
    public List<LYTSessoinList> getLocalSessionList(String tableName) {
        return lytdbManager.getLocalSessionList(
                "session_list" + tableName,
                "conversation_info" + tableName,
                tableName
        );
    }



    @Override
    public List<LYTSessoinList> getLocalSessionList(String sessionTableName, String conversationTableName, String getTableName) {
        return null;
    }

    /**
     * This group of readers adds only "LYT", so tableName carries the account part and the session
     * id.
     */
    @Override
    public List<LYTMessage> localMessage(String tableName, long chatIndex, long msgTime, boolean isGT) {

        return lytdbManager.localMessage("LYT" + tableName, chatIndex, msgTime, isGT);

    }

    @Override
    public List<LYTMessage> localMessageBarringSystemMessage(String tableName, long chatIndex, long msgTime, boolean isGT) {


        return lytdbManager.localMessageBarringSystemMessage("LYT" + tableName, chatIndex, msgTime, isGT);
    }

    @Override
    public List<LYTMessage> localMessage2(String tableName, long chatIndex, long msgTime, boolean isGT) {
        return lytdbManager.localMessage2("LYT" + tableName, chatIndex, msgTime, isGT);
    }

    /**
     * The table is always "repeat_list" plus the account part, the same one saveSystemIndex
     * writes, whatever tableName holds.
     */
    @Override
    public int isContainSystemIndex(String tableName, String messageId, long chatIndex) {

        return lytdbManager.isContainSystemIndex("repeat_list"+getTableName(),messageId,chatIndex);
    }


    /**
     * tableName is the conversation id. The account part is added here.
     */
    @Override
    public int getVideoStateById(String tableName, String id) {
        return lytdbManager.getVideoStateById("LYT" + getTableName() + tableName, id);
    }

    @Override
    public List<LYTMessage> localMessage(int chatType, String tableName, long chatIndex, long msgTime, boolean isGT) {

        return lytdbManager.localMessage(chatType, "LYT" + tableName, chatIndex, msgTime, isGT);
    }


    @Override
    public List<LYTMessage> localLawyerMessage(String tableName, long chatIndex, long msgTime, boolean isGT, String userId) {
        return lytdbManager.localLawyerMessage("LYT" + tableName, chatIndex, msgTime, isGT, userId);
    }

    @Override
    public LYTMessage getLastVideoMessage(String tableName) {


        return lytdbManager.getLastVideoMessage("LYT"+tableName);
    }


    @Override
    public int clearDeletableSecret(String tableName) {
        return lytdbManager.clearDeletableSecret("LYT" + tableName);
    }

    @Override
    public List<LYTMessage> getATMessageByATState(String tableName, int atState) {

        return lytdbManager.getATMessageByATState("LYT" + tableName, atState);
    }

    /**
     * Table names are built from the getTableName argument. The first two arguments do not affect
     * them.
     */
    @Override
    public LYTSessoinList getSimpleLocalSession(String sessionTableName, String conversationTableName, String getTableName, String sessoinId) {

        return lytdbManager.getSimpleLocalSession("session_list" + getTableName, "conversation_info" + getTableName, getTableName,sessoinId);
    }

    /**
     * sessionId is the bare conversation id. The account part is added here.
     */
    @Override
    public boolean clearEphemeralityMessage(String sessionId) {

        return lytdbManager.clearEphemeralityMessage("LYT"+getTableName()+sessionId);
    }

    /**
     * sessionId must include the account part; only "LYT" is added.
     */
    @Override
    public boolean updateAtState(String sessionId, String messageId, int atState) {

        return lytdbManager.updateAtState("LYT"+sessionId,messageId,atState);
    }

    @Override
    public boolean updateVideoState(String tableName, String messageId, int state) {
        return lytdbManager.updateVideoState("LYT"+tableName,messageId,state);
    }

    @Override
    public boolean updateVoiceState(String tableName, String messageId, int state) {

        return lytdbManager.updateVoiceState("LYT"+tableName,messageId,state);
    }

    /**
     * sessonId is the bare conversation id. The account part is added here.
     */
    @Override
    public boolean deleteMesaageByMessageId(String sessonId , String messageId) {
        return lytdbManager.deleteMesaageByMessageId("LYT"+getTableName()+sessonId,messageId);
    }

    /**
     * Returns true whatever the delete in the "LYTR" table reports.
     */
    @Override
    public boolean deleteMessageByLYR(String sessionId, String messageId) {

        if (lytdbManager.deleteMessageByLYR("LYTR"+getTableName(),messageId)){


        }

        return true;
    }

    /**
     * After a successful delete, rebuilds the session row from the newest read-model-8 message
     * that remains, or clears it when none is left. A failed delete is logged and returned
     * unchanged.
     */
    @Override
    public boolean deleteMesaageByMessageId(String sessonId, String messageId,int sessionType) {
        boolean state =  lytdbManager.deleteMesaageByMessageId("LYT"+getTableName()+sessonId,messageId);
        if (state){

            final LYTMessage message1 = getLastMessageByReadModel(getTableName()+sessonId,8);

            if (null!=message1) {

                saveSession(getTableName(),message1,getUseId());


            } else {
                clearSessoinMessage(getTableName(),sessonId);
            }

        }

        if (!state){
            Log.e("CJSessionManager","未找到消息");
        }

        return state;
    }

    @Override
    public void subscribeGroupTopic(String sessonId) {

        if (null != userManager){

            userManager.subscribeGroupTopic(sessonId);
        }


    }

    @Override
    public void subscribeChatRoomTopic(String sessonId) {
        if (null != userManager){

            userManager.subscribeChatRoomTopic(sessonId);
        }
    }

    @Override
    public void unSubscribeRoomAndGroup(String sessonId) {
        if (null != userManager){

            userManager.unSubscribeRoomAndGroup(sessonId);
        }

    }

    /**
     * Runs on the LYTClient executor and blocks the caller until done. Each message sent by the
     * configured user gets status 1, then its session row and message row are saved, and the
     * per-message results are summed; three saves returning 1 each give 3. Returns 0 on
     * interruption, after restoring the interrupt flag, or on failure.
     */
    @Override
    public long saveLawyerMessage(final List<LYTMMessage> messages) {

        Future<String> future = LYTClient.get().submit(new Callable<String>() {
            @Override
            public String call() throws Exception {

                long ret = 0l;
                for (LYTMMessage message:messages){

                    if (message.getSendUserId().equals(mSocialConfig.getUserId())){

                        message.setStatus(1);

                    }
                    saveLawyerSessoin(getTableName(),message,getUseId());

                    ret += saveLawyerMessage(getTableName()+message.getSessionId(),message);
                }

                return ret+"";
            }
        });

        try {

            String s = future.get();

            if (!TextUtils.isEmpty(s)){

                return Long.parseLong(s);

            }

        } catch (InterruptedException e) {

            e.printStackTrace();
            Thread.currentThread().interrupt();

        } catch (ExecutionException e) {

            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Unlike saveMessage, no session row is written. A failed table creation is only logged, and
     * the save is still attempted.
     */
    @Override
    public boolean saveHistoryMessage(String tableName, LYTMessage message) {
        if (createTable(LYTMessageDao.getSql(getTableName()+tableName))) {

            return lytdbManager.saveMessage("LYT"+getTableName()+tableName, message);



        } else {
            Log.d(TAG, " 创建消息表失败");
        }

        return lytdbManager.saveMessage("LYT"+getTableName()+tableName, message);
    }

    @Override
    public void changSessoinReceiveType() {


    }

    /**
     * Custom bodies go straight to chatManager without storage. Other messages with a conversation
     * id go through the normal receive path, and those without one also end up at onCustomMessage.
     */
    @Override
    public void handleCustomMessage(LYTMessage message, boolean isFromServer) {

        if ((message.getBody() instanceof LYTCustomMessageBody)){

            chatManager.onCustomMessage(message);

        }else if (!TextUtils.isEmpty(message.conversationId())){

        handleMessage2(message,isFromServer);

    } else {

            chatManager.onCustomMessage(message);
        }


    }

    /**
     * Stored in the inherited field, which setConfig later configures when it is set.
     */
    @Override
    public void setPushManager(CJPushManagerImpl pushManager) {
        this.cjPushManager = pushManager;
    }

    @Override
    public void onRemoveActiveById(long activeId) {
        if(null!=chatManager){
            chatManager.onRemoveActiveById(activeId);
        }


    }

    @Override
    public void onRemoveVotingById(Integer votingId) {


        if(null!=chatManager){
        chatManager.onRemoveVotingById(votingId);
              }
    }

    @Override
    public void sendReadReceiptMessage(LYTMessage message) {

        if (null!= chatManager){
            chatManager.sendReadReceiptMessage(message);
        }
    }

    /**
     * Rebuilds the session row from the newest read-model-8 message, or clears the row when the
     * conversation has no messages.
     */
    @Override
    public void onUpdateSessoinId( String sessionId) {


        LYTMessage message =    getLastMessageByReadModel(getTableName()+sessionId,8);
        if (null!=message){

            saveSession(getTableName(),message,getUseId());

        }else {

            clearSessoinMessage(getTableName(),sessionId);
        }

    }

    /**
     * Returns false when no chat manager is attached.
     */
    @Override
    public boolean handleRemoteMessages(List<LYTZMessage> messages, boolean isFromServer) {

        if (null!=chatManager){


          return   chatManager.handleRemoteMessages(messages, isFromServer);
        }

        return false;

    }


    /**
     * Only "LYT" is added, so conversationId must include the account part.
     */
    @Override
    public boolean resetMessageCountById(String conversationId) {
        return lytdbManager.resetMessageCountById("LYT" + conversationId);
    }

    @Override
    public List<LYTMessage> retrievalFile(String tableName, int txt, String type) {
        return lytdbManager.retrievalFile("LYT" + tableName, txt, type);
    }

    @Override
    public boolean updateReadMessageSecretTimer(String tableName, String messageId, long secretDelete, int state) {
        return lytdbManager.updateReadMessageSecretTimer("LYT" + tableName, messageId, secretDelete, state);
    }

    @Override
    public boolean saveFileLocalPath(String tableName, String messageId, String path) {
        return lytdbManager.saveFileLocalPath("LYT" + tableName, messageId, path);
    }

    /**
     * A failed table creation is only logged, and the keyed save is attempted either way.
     */
    @Override
    public boolean saveMessage(String sessonId, String messageId, LYTMessage message) {

        if (createTable(LYTMessageDao.getSql(getTableName()+sessonId))) {
            return lytdbManager.saveMessage("LYT" + getTableName() + sessonId, messageId, message);
        } else {
            Log.e(TAG, " 创建表失败");
        }

        return lytdbManager.saveMessage("LYT" + getTableName() + sessonId, messageId, message);
    }

    @Override
    public long getUnreadMessagesCountBySessoinId(String sessoinId) {
        return lytdbManager.getUnreadMessagesCountBySessoinId("LYT" +getTableName()+ sessoinId);
    }

    /**
     * The argument is passed unchanged to the database layer.
     */
    @Override
    public long getAllUnreadMessagesCount(String sessoinId) {

        return lytdbManager.getAllUnreadMessagesCount(sessoinId);
    }
    @Override
    public LYTGroupInfo getGroupInfoByGroupId(String tableName, String sessionId){
        return lytdbManager.getGroupInfoByGroupId("group_info"+tableName,sessionId);
    }

    @Override
    public List<LYTGroupInfo> LocalGroupList(String tableName){


        return lytdbManager.LocalGroupList("group_info"+tableName);
    }

    @Override
    public boolean clearMessage(String sessoinId) {

        return lytdbManager.clearMessage("LYT"+getTableName()+sessoinId);
    }

    @Override
    public boolean changSessoinOrder(String tableName, String sessonId, int order) {
        return lytdbManager.changSessoinOrder("conversation_info"+tableName,sessonId,order);
    }

    /**
     * Always writes conversation_info for this account, whatever tableName holds. gm is told only
     * on success, and the method returns true in every case.
     */
    @Override
    public boolean changSessoinReceiveType(String tableName, String sessonId, int order) {

        if (lytdbManager.changSessoinReceiveType("conversation_info" + getTableName(), sessonId, order)){

            if (null != gm){

                gm.updateSessoinReceiveType(sessonId,order);
            }

        }

        return true;
    }

    @Override
    public boolean querySessoin(String tableName, String sessoinId) {

        return lytdbManager.querySessoin(tableName, sessoinId);

    }

    /**
     * Always uses the session-list table for this account, whatever tableName holds.
     */
    @Override
    public boolean clearSessoinMessage(String tableName, String sessoinId) {
        return lytdbManager.clearSessoinMessage("session_list"+getTableName(),sessoinId);
    }

    /**
     * Uses the current account's group_info table.
     */
    @Override
    public void changeSessionOrder(String sessionId, boolean isFlag) {

        lytdbManager.changeSessionOrder("group_info"+getTableName(), sessionId, isFlag);
    }


    /**
     * sql comes from LYTMessageDao.getSql or LYTGroupDao.getGroupMember, and the returned flag
     * decides whether callers save.
     */
    @Override
    public boolean createTable(String sql) {

        return lytdbManager.createTable(sql);
    }


    /**
     * Does nothing. createDB calls lytdbManager.initTable directly.
     */
    @Override
    public void initTable(String tableName) {

    }


    /**
     * group.groupId must be set before this call, as onCreateGroup does, because it keys each
     * member link row. The link rows are written before the group row, their results are not
     * checked, and only the group row's result is returned.
     */
    @Override
    public boolean saveGroupList(String tableName, LYTMGroup group) {
        // the members the group comes with (the create event carries them)
        if (null != group.members) {
            for (LYTGroupMember member : group.members) {
                saveInm(tableName, member.getUserId(), group.groupId, member.getPosition(), member.getRoleLevel());
            }
        }
        return lytdbManager.saveGroupList("group_info" + tableName, group);
    }


    @Override
    public boolean deleteGroupByGroupId(String tableName, String sessionId) {

        return lytdbManager.deleteGroupByGroupId("group_info" + tableName, sessionId);
    }


    @Override
    public boolean deleteSessionById(String tableName, String sessionId) {
        return lytdbManager.deleteSessionById("session_list" + tableName, sessionId);
    }

    /**
     * Creates the member table from LYTGroupDao first and returns false without saving if creation
     * fails.
     */
    @Override
    public boolean saveMemberToGroup(String tableName, LYTGroupMember member) {
        if (createTable(LYTGroupDao.getGroupMember(tableName))) {

            return lytdbManager.saveMemberToGroup("memebers" + tableName, member);

        } else {

            return false;
        }
    }

    /**
     * Writes a user-to-session link row, with phone and type, in the account's intermediate table.
     * deleteInm and the group handlers use the same table.
     */
    @Override
    public void saveInm(String tableName, String userId, String sessionId, String Phone, int userType) {

        lytdbManager.saveInm("ETINTERMEDIATEMEDIUM" + tableName, userId, sessionId, Phone, userType);

    }

    @Override
    public boolean updateGroupOwner(String tableName, String sessionId, String ownerId) {

        return lytdbManager.updateGroupOwner("group_info" + tableName, sessionId, ownerId);
    }

    @Override
    public boolean updateGroupInfo(String tableName, LYTMGroup group) {

        return lytdbManager.updateGroupInfo("group_info" + tableName, group);

    }

    @Override
    public boolean modifyGroupSet(String tableName, LYTMGroup group) {

        return lytdbManager.modifyGroupSet("group_info" + tableName, group);


    }

    @Override
    public void deleteInm(String tableName, String userId, String sessionId) {

        lytdbManager.deleteInm("ETINTERMEDIATEMEDIUM"+tableName,userId,sessionId);

    }

    /**
     * The notice methods use the account's GROUP_NOTICE table. Callers pass the notification id in
     * the parameter named chatIndex.
     */
    @Override
    public boolean saveNotice(String tableName, String sessionId, LYTZNotificationBody body) {

       return lytdbManager.saveNotice("GROUP_NOTICE"+tableName,sessionId,body);


    }


    @Override
    public boolean updateNoticeReadState(String tableName, String sessionId, String chatIndex) {

        return lytdbManager.updateNoticeReadState("GROUP_NOTICE"+tableName,sessionId,chatIndex);


    }

    @Override
    public boolean deleteNoticeByNoticeId(String tableName, String sessionId, String chatIndex) {

        return  lytdbManager.deleteNoticeByNoticeId("GROUP_NOTICE"+tableName,sessionId,chatIndex);

    }

    /**
     * The prefix is joined to whatever the first argument holds.
     */
    @Override
    public long saveUserInfo(String sessonId, LYTLawyerUser userInfo) {
        return lytdbManager.saveUserInfo("user_info"+sessonId,userInfo);
    }


    /**
     * The session row is written before the message and stays written even if the message save
     * fails. When table creation reports false, the save is still attempted.
     */
    @Override
    public boolean saveMessage(String sessonId, LYTMessage message) {

        saveSession(getTableName(),message,getUseId());

        if (createTable(LYTMessageDao.getSql(getTableName()+sessonId))) {

            return lytdbManager.saveMessage("LYT"+getTableName()+sessonId,message);

        } else {
            Log.d(TAG, " 创建消息表失败");
        }
        return lytdbManager.saveMessage("LYT"+getTableName()+sessonId,message);
    }

    @Override
    public boolean saveSession(String sessonId, String sendUser, int onLineStatus, String time) {

        return lytdbManager.saveSession("session_list"+sessonId,sendUser,onLineStatus,time);

    }

    /**
     * Callers pass the account part from getTableName() as sessonId, so this writes the account's
     * session list.
     */
    @Override
    public boolean saveSession(String sessonId, LYTMessage message, String getUseId) {
        return  lytdbManager.saveSession("session_list"+sessonId,message,getUseId);
    }

    @Override
    public boolean updateSessionRead(String sessonId, String sendUser, int onLineStatus) {

        return  lytdbManager.updateSessionRead("session_list"+sessonId,sendUser,onLineStatus);

    }

    @Override
    public boolean updateSession(String sessionId, LYTMessage message, String getUseId) {
        return  lytdbManager.updateSession("session_list"+sessionId,message,getUseId);

    }

    /**
     * Admin changes are applied to the account's group_info table.
     */
    @Override
    public boolean removeAdminFromGroup(String tableName, String groupId, String userId) {

        return lytdbManager.removeAdminFromGroup("group_info"+tableName,groupId,userId);

    }

    @Override
    public boolean addAdminFromGroup(String tableName, String groupId, String userId) {

        return lytdbManager.addAdminFromGroup("group_info"+tableName,groupId,userId);
    }

    /**
     * The message table is "LYT" plus tableName plus sessionId. onReadBurnFromGroup passes the
     * account part as tableName and group.maxIndex as chatIndex.
     */
    @Override
    public boolean deleteEphemeralityMessageByChatIndex(String tableName, String sessionId, long chatIndex) {

        return lytdbManager.deleteEphemeralityMessageByChatIndex("LYT"+tableName + sessionId, sessionId, chatIndex);
    }


}
