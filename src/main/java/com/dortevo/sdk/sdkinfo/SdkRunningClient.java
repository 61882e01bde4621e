package com.dortevo.sdk.sdkinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brirador.cj.api.modules.ApiModule;
import com.brirador.cj.bean.msg.LYTMessage;
import com.dortevo.sdk.R;
import com.dortevo.sdk.bean.ChatMsgDao;
import com.dortevo.sdk.compts.InfoSubmitActivity;
import com.dortevo.sdk.http.ApiClient;
import com.dortevo.sdk.model.BaseResponseItem;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.model.HistoryChat;
import com.dortevo.sdk.model.KnowledgeEntity;
import com.dortevo.sdk.model.LeaveMsgInfo;
import com.dortevo.sdk.model.LeaveMsgItem;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.model.UserExtraInfo;
import com.dortevo.sdk.sdkCallBack.ChatCallBack;
import com.dortevo.sdk.sdkCallBack.ChatMsgUnRead;
import com.dortevo.sdk.sdkCallBack.CreateRoomCallBack;
import com.dortevo.sdk.sdkCallBack.EspressoTestInterface;
import com.dortevo.sdk.sdkCallBack.JumpCallBack;
import com.dortevo.sdk.sdkCallBack.RecreateSessionCallBack;
import com.dortevo.sdk.sdkCallBack.SdkInitCallBack;
import com.dortevo.sdk.sdkCallBack.SigleCallBack;
import com.dortevo.sdk.sdkCallBack.SubmitCustomerCallBack;
import com.dortevo.sdk.sdkCallBack.UserEndCallBack;
import com.dortevo.sdk.sdkCallBack.VisitorJumpCallBack;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.service.CJClientHolder;
import com.dortevo.sdk.service.ChatService;
import com.dortevo.sdk.service.MessageFactory;
import com.dortevo.sdk.service.SdkSessionController;
import com.dortevo.sdk.service.SdkStore;
import com.dortevo.sdk.util.ContextHolder;
import com.dortevo.sdk.util.JsonHelper;
import com.dortevo.sdk.util.Util;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SDK's facade: the host app starts the SDK and opens the chat screen through it, and the
 * screens and the service read the session state it holds. One per process.
 */
public class SdkRunningClient {
    private static final SdkRunningClient INSTANCE = new SdkRunningClient();

    private final SdkSessionController sdkClient = new SdkSessionController();

    private volatile boolean sdkInitSuccess;
    private volatile boolean sessionEnd;
    private volatile boolean createRoomFirst;
    private volatile boolean finishByVisitor;
    private volatile boolean showTransfer;
    private volatile boolean transferRequsting;
    // "2" robot, "1" human
    private volatile String seTarget;

    private volatile UiCustomOptions options;
    private volatile ChatMsgUnRead chatMsgUnRead;
    private volatile EspressoTestInterface espressoTestInterface;
    // the host's page text for the visitor trajectory
    private volatile String visitorData;

    /**
     * "roomId/chatId" of the chats the online-session reply already showed, so the same chats
     * coming again over MQTT are skipped; chat indexes start again in every room.
     */
    private final Set<String> httpChatIds = Collections.synchronizedSet(new HashSet<String>());
    // the room the host is ending or ended: its messages are skipped
    private volatile String endedRoomId;

    public static SdkRunningClient getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- host

    /**
     * Points the SDK's HTTP API and the IM library's API (and its file upload) at the given
     * servers instead of the built-in addresses. Call it before init: the IM client keeps the
     * address it first used.
     */
    public void setServerUrl(String sdkServerUrl, String imServerUrl) {
        // once the SDK's client is built, its interceptor moves the requests to the new host
        ApiClient.updateServerHost(sdkServerUrl);
        if (!ApiClient.isUpdatedHost()) {
            SdkStore.baseUrl = sdkServerUrl;
        }
        ApiModule.getInstance().setAPI(imServerUrl);
        String fileServer = imServerUrl.endsWith("/") ? imServerUrl.substring(0, imServerUrl.length() - 1) : imServerUrl;
        ApiModule.FILE_MD52 = fileServer + ApiModule.FILE_URL_MD5;
        ApiModule.UPLOAD2 = fileServer + ApiModule.FILE_UPLOAD;
    }

    /**
     * Starts the SDK: company info, config, the IM client built from the config, the visitor id
     * and the IM login. thirdUid is the host's own user id (may be null).
     */
    public void init(Context context, String appKey, String companyCode, String thirdUid, final SdkInitCallBack callBack) {
        Context appContext = context.getApplicationContext();
        ContextHolder.get().init(appContext);
        ApiClient.setContext(appContext);
        SdkStore.setAppKey(appKey);
        SdkStore.setCompanyCode(companyCode);
        SdkStore.setThirdUid(thirdUid);
        sdkClient.initWithCallback(new SdkInitCallBack() {
            @Override
            public void sdkInitSuccess() {
                setSdkInitSuccess(true);
                if (null != callBack) {
                    callBack.sdkInitSuccess();
                }
            }

            @Override
            public void sdkInitFail() {
                if (null != callBack) {
                    callBack.sdkInitFail();
                }
            }
        });
    }

    public boolean isSdkInitSuccess() {
        return sdkInitSuccess;
    }

    /**
     * Opens the customer-service screen, which routes to the chat, the visitor form or the
     * leave-message page.
     */
    public void openChat(Context context) {
        Intent intent = new Intent(context, InfoSubmitActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setOptions(UiCustomOptions options) {
        this.options = options;
    }

    public void setChatMsgUnRead(ChatMsgUnRead chatMsgUnRead) {
        this.chatMsgUnRead = chatMsgUnRead;
    }

    public void setEspressoTestInterface(EspressoTestInterface espressoTestInterface) {
        this.espressoTestInterface = espressoTestInterface;
    }

    /**
     * Reports the page the visitor is on (the trajectory); kept and sent again for a new visitor
     * (also one reported before init).
     */
    public void setVisitorData(String visitorData) {
        this.visitorData = visitorData;
        if (null != ContextHolder.get().getContext() && !TextUtils.isEmpty(SdkStore.getVisitorId())) {
            sdkClient.setVisitorData(visitorData);
        }
    }

    public void clearTrajectory() {
        visitorData = null;
        sdkClient.clearSession();
    }

    /**
     * Ends the live session from the host; the room is forgotten once the server answers. The
     * server's itp 7 for the room may come before or after that answer and is skipped either
     * way, so a success leaves the state a new room needs, as createRoom does.
     */
    public void endSession(final UserEndCallBack userEndCallBack) {
        endedRoomId = SdkStore.getRoomId();
        sdkClient.endSession(new UserEndCallBack() {
            @Override
            public void endSessionCallBack(boolean isEndSession) {
                if (isEndSession) {
                    createRoomFirst = false;
                    sessionEnd = false;
                } else {
                    endedRoomId = null;
                }
                userEndCallBack.endSessionCallBack(isEndSession);
            }
        });
    }

    // ---------------------------------------------------------------- state

    public SdkSessionController getSdkClient() {
        return sdkClient;
    }

    public void setSdkInitSuccess(boolean sdkInitSuccess) {
        this.sdkInitSuccess = sdkInitSuccess;
    }

    public boolean isSessionEnd() {
        return sessionEnd;
    }

    public void setSessionEnd(boolean sessionEnd) {
        this.sessionEnd = sessionEnd;
    }

    public boolean isCreateRoomFirst() {
        return createRoomFirst;
    }

    public void setCreateRoomFirst(boolean createRoomFirst) {
        this.createRoomFirst = createRoomFirst;
    }

    public boolean isFinishByVisitor() {
        return finishByVisitor;
    }

    public void setFinishByVisitor(boolean finishByVisitor) {
        this.finishByVisitor = finishByVisitor;
    }

    public void setShowTransfer(boolean showTransfer) {
        this.showTransfer = showTransfer;
    }

    /**
     * The transfer-to-human button shows once a message came, while the robot serves a live
     * session.
     */
    public boolean CanShowTransfer() {
        return showTransfer && isRobotStatus() && !sessionEnd;
    }

    public boolean isTransferRequsting() {
        return transferRequsting;
    }

    public void setTransferRequsting(boolean transferRequsting) {
        this.transferRequsting = transferRequsting;
    }

    public void setSeTarget(String seTarget) {
        this.seTarget = seTarget;
    }

    public boolean isSeTargetNull() {
        return null == seTarget;
    }

    public UiCustomOptions getOptions() {
        return options;
    }

    public void setEspressoTestIdle(Object res, int state, boolean idle) {
        EspressoTestInterface listener = espressoTestInterface;
        if (null != listener) {
            listener.idleStateChange(res, state, idle);
        }
    }

    public void upDataUnRead(long count) {
        ChatMsgUnRead listener = chatMsgUnRead;
        if (null != listener) {
            listener.onChatMsgUnRead(count);
        }
    }

    public void addHttpMsg(List<ChatMessage> chats) {
        if (null == chats) {
            return;
        }
        String roomId = SdkStore.getRoomId();
        for (ChatMessage chat : chats) {
            if (null != chat.getChatId()) {
                httpChatIds.add(roomId + "/" + chat.getChatId());
            }
        }
    }

    public boolean isMsgHasRead(LYTMessage message) {
        String roomId = message.getLytObject().getConversationId();
        return (null != roomId && roomId.equals(endedRoomId)) || httpChatIds.contains(roomId + "/" + message.getChatIndex());
    }

    public void markAllMsgRead() {
        String roomId = SdkStore.getRoomId();
        if (!TextUtils.isEmpty(roomId) && null != CJClientHolder.getClient().getChatManager()) {
            CJClientHolder.getClient().getChatManager().resetMessageCountById(roomId);
        }
        upDataUnRead(0);
    }

    // ---------------------------------------------------------------- derived from SdkStore

    public boolean isRobotStatus() {
        return SdkStore.hasRobot() && !SdkStore.isCustomerService();
    }

    public boolean isCustomerStatus() {
        return SdkStore.isCustomerService();
    }

    public int getWaitNumber() {
        return SdkStore.getQueueBean();
    }

    public boolean isEvaluteSended() {
        return "EVALUATED".equals(SdkStore.getEvaluateFlag());
    }

    /**
     * Closing asks for an evaluation only while a live session exists.
     */
    public boolean isShowEvaluteDialog() {
        return !TextUtils.isEmpty(SdkStore.getRoomId()) && !sessionEnd;
    }

    public String getUserId() {
        return SdkStore.getVisitorId();
    }

    public String getCompanyCode() {
        return SdkStore.getCompanyCode();
    }

    public String getCompanyName(String defaultName) {
        return SdkStore.resolveCompanyName(defaultName);
    }

    public UserExtraInfo getUserExtraInfo() {
        return SdkStore.getUserExtraInfo();
    }

    /**
     * The notice bar's text for the stored state: the queue position, else who serves the
     * visitor, else "waiting".
     */
    public CharSequence getNoctiveShow() {
        Context context = ContextHolder.get().getContext();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int position = SdkStore.getQueueBean();
        String name = SdkStore.getCurrentCsName();
        if (position > 0) {
            builder.append(context.getString(R.string.qysn_sdk_before_u));
            builder.append(Util.setTextColor(position + ""));
            builder.append(context.getString(R.string.qysn_sdk_number_of_vistor_wait));
        } else if (0 == position || TextUtils.isEmpty(name)) {
            builder.append(context.getString(R.string.qysn_sdk_session_wait_process));
        } else {
            if (-1L == SdkStore.getCurrentCs().longValue()) {
                builder.append(context.getString(R.string.qysn_chat_with_robot));
            } else {
                builder.append(context.getString(R.string.qysn_chat_with_customer));
            }
            builder.append(Util.setTextColor(name));
            builder.append(context.getString(R.string.qysn_sdk_speak));
        }
        return builder;
    }

    public File getAudioFileByUrl(String url) {
        return SdkStore.getAudioFile(ContextHolder.get().getContext(), url);
    }

    public File createAudioFile() {
        return SdkStore.newRecordFile(ContextHolder.get().getContext());
    }

    // ---------------------------------------------------------------- session flow

    public void initListener() {
        ChatService.registListeners();
    }

    public void refreshTrajectoryInfo() {
        String data = visitorData;
        if (null != data) {
            sdkClient.setVisitorData(data);
        }
    }

    public void doVisitorJump(VisitorJumpCallBack visitorJumpCallBack) {
        sdkClient.visitorJump(visitorJumpCallBack);
    }

    /**
     * Transfer from the robot to a human: the chat, the visitor form or leave-message.
     */
    public void changeToLeaveOrVisitor(JumpCallBack jumpCallBack) {
        sdkClient.jump(jumpCallBack);
    }

    public void findUserCompanyConfig(ChatCallBack<CompanyConfig> chatCallBack) {
        sdkClient.fetchCompanyConfig(chatCallBack);
    }

    public void upDataUserInfo(CompanyConfig config, String email, String phone, String qq, String name) {
        UserExtraInfo info = SdkStore.getUserExtraInfo();
        info.setEmail(email);
        info.setPhone(phone);
        info.setQq(qq);
        info.setName(name);
    }

    public void submitChooseCustomer(CompanyConfig config, CompanyConfig.Topic topic, SubmitCustomerCallBack submitCustomerCallBack) {
        sdkClient.submitCustomer(config, topic, submitCustomerCallBack);
    }

    public void getLeaveMsgInfor(ChatCallBack<BaseResponseItem<LeaveMsgInfo>> chatCallBack) {
        sdkClient.fetchLeaveMsgInfo(chatCallBack);
    }

    public void submitLeaveInfor(LeaveMsgItem item, ChatCallBack<ResponseItem> chatCallBack) {
        sdkClient.submitLeaveMsg(item, chatCallBack);
    }

    /**
     * Opens the chat of a new or resumed session; its first message creates the room again.
     */
    public void createRoom(CreateRoomCallBack createRoomCallBack) {
        createRoomFirst = false;
        sessionEnd = false;
        sdkClient.createRoom(createRoomCallBack);
    }

    public void getHistoryChats(String sessionId, ChatCallBack<BaseResponseItem<HistoryChat>> chatCallBack) {
        sdkClient.fetchHistoryChat(sessionId, chatCallBack);
    }

    public void findMatchQuestions(String question, ChatCallBack<KnowledgeEntity> chatCallBack) {
        sdkClient.fetchKnowledge(question, chatCallBack);
    }

    /**
     * Readies a chat of the online-session reply for display: the envelope's inner wds, a local
     * time, and a download for voice that has no local file.
     */
    public ChatMessage clearChatMessage(ChatMessage message) {
        JSONObject envelope = JsonHelper.parseObject2(message.getWds());
        if (null != envelope && envelope.containsKey("itp")) {
            message.setWds(envelope.getString("wds"));
        }
        if (null == message.getLocalCreateTime()) {
            message.setLocalCreateTime(new Date());
        }
        if (3 == message.getItp() && TextUtils.isEmpty(message.getLocalFile())) {
            message.setNeedDownLoad(true);
        }
        return message;
    }

    public void startDownLoadFile(String src, boolean isImage) {
        ChatService.requestDownload(ContextHolder.get().getContext(), src, isImage);
    }

    /**
     * text is already the chat text JSON (Util.covertInoutToJson).
     */
    public ChatMessage sendTextMessage(String text) {
        return MessageFactory.createTextMessage(ContextHolder.get().getContext(), text, 1);
    }

    public ChatMessage sendImageMessage(String path, int totalPicked) {
        // createFileMessage builds the image (itp 1)
        return MessageFactory.createFileMessage(ContextHolder.get().getContext(), new File(path), totalPicked);
    }

    public ChatMessage sendVoiceMessage(String path, int seconds) {
        // createImageMessage builds the voice (itp 3), its wds the duration
        return MessageFactory.createImageMessage(ContextHolder.get().getContext(), new File(path), String.valueOf(seconds), 1);
    }

    public void reSendMsg(ChatMessage message) {
        Context context = ContextHolder.get().getContext();
        message.setSendState(1);
        ChatMsgDao.updateSendState2(context, message.getMsgId(), 1);
        ChatService.sendMessage(context, message);
    }

    public ChatMessage sendEvaluateMessage(int grade, String chatId) {
        return MessageFactory.createItemMessage(ContextHolder.get().getContext(), grade, chatId, 1);
    }

    public void doSendEvalute(int grade) {
        sdkClient.evaluate(grade);
    }

    public void overSession(boolean evaluateMode, boolean robot, int score, SigleCallBack sigleCallBack) {
        sdkClient.evaluateAndFinish(evaluateMode, robot, score, sigleCallBack);
    }

    public void overSessionAndEvalute(boolean evaluateMode, boolean robot, int score, SigleCallBack sigleCallBack) {
        sdkClient.finishSession(evaluateMode, robot, score, sigleCallBack);
    }

    public void endSessionInRobotStatus(SigleCallBack sigleCallBack) {
        sdkClient.endSessionWithCallback(sigleCallBack);
    }

    public void doEndSession(SigleCallBack sigleCallBack) {
        sdkClient.finishSessionSilently(sigleCallBack);
    }

    /**
     * The local notice that offers a new session after the server ended this one; the chat list
     * turns its text into a link.
     */
    public ChatMessage reCreateSession() {
        createRoomFirst = false;
        Context context = ContextHolder.get().getContext();
        ChatMessage message = new ChatMessage();
        message.setItp(6);
        message.setWds(context.getString(R.string.qysn_sdk_recreate_session));
        message.setTopicId(SdkStore.getUserExtraInfo().getTopicId());
        message.setLocalCreateTime(new Date());
        ChatMsgDao.save(context, message);
        return message;
    }

    public void doRequestRecreateSession(RecreateSessionCallBack recreateSessionCallBack) {
        sdkClient.recreateSession(recreateSessionCallBack);
    }

    /**
     * Called on every edit of the input. The wire has no message for a typing preview, so nothing
     * goes out.
     */
    public void sendUserInputMessage(Editable text) {
    }
}
