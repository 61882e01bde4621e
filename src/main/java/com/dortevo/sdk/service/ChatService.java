/*
 * Runs the chat SDK's background work as a started service: static helpers build an Intent with an
 * action and extras and start the service, and onStartCommand forwards each Intent to one
 * HandlerThread, where handleAction dispatches it in arrival order. Outgoing messages are queued
 * while no room id exists; createRoomByFirstMsg then obtains a room and replays the queue through
 * sendMessage, and media messages are uploaded before being wrapped in a JSON envelope and sent
 * through the chat client. Incoming client messages are filtered to the current room, rewritten as
 * pushChat JSON and fed back through receiveMessage, so saving and UI events (EventBus posts)
 * happen on the worker thread. The instance lists and download map, the static listeners and the
 * shared SdkStore and SdkRunningClient state tie these paths together.
 */
package com.dortevo.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.cj.bean.LYTChatMember;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZCMDMessageBody;
import com.brirador.cj.bean.msg.LYTZMessageBody;
import com.brirador.cj.bean.msg.LYTZTextMessageBody;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.listener.CJChatRoomListener;
import com.dortevo.sdk.EventBusBean.AcceptEndSession;
import com.dortevo.sdk.EventBusBean.NoticeBean;
import com.dortevo.sdk.EventBusBean.NoticeErrorBean;
import com.dortevo.sdk.EventBusBean.NoticeHideBean;
import com.dortevo.sdk.EventBusBean.SendUnsendedMsgBean;
import com.dortevo.sdk.EventBusBean.TransferUser;
import com.dortevo.sdk.R;
import com.dortevo.sdk.bean.ChatMsgDao;
import com.dortevo.sdk.bean.WdsBean;
import com.dortevo.sdk.http.ApiCallback;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.GetRoomIdBean;
import com.dortevo.sdk.model.Members;
import com.dortevo.sdk.model.RoomData;
import com.dortevo.sdk.model.SendChatResult;
import com.dortevo.sdk.model.SessionInfo;
import com.dortevo.sdk.model.UploadResult;
import com.dortevo.sdk.model.event.DownResultEvent;
import com.dortevo.sdk.model.event.HideLoadingEvent;
import com.dortevo.sdk.model.event.SendResultEvent;
import com.dortevo.sdk.model.socket.ChatServerMsg;
import com.dortevo.sdk.model.socket.OnlineSessionItem;
import com.dortevo.sdk.model.socket.PushAcceptInfoRsp;
import com.dortevo.sdk.model.socket.PushChatRsp;
import com.dortevo.sdk.model.socket.PushVisitorInfoRsp;
import com.dortevo.sdk.model.socket.PushWaitingInfoRsp;
import com.dortevo.sdk.sdkCallBack.ChatCallBack;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import okhttp3.Headers;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import com.dortevo.sdk.util.ContextHolder;
import com.dortevo.sdk.util.IOUtils;
import com.dortevo.sdk.util.ImageHelper;
import com.dortevo.sdk.util.JsonHelper;
import com.dortevo.sdk.util.L;
import com.dortevo.sdk.util.Md5Utils;
import com.dortevo.sdk.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service returns no binder, so callers only reach it through the static helpers that start it
 * with an action Intent.
 */
public class ChatService extends Service {
    /**
     * Tag used for the download debug log.
     */
    private static final String logTag = ChatService.class.getSimpleName();
    /**
     * Action strings handled by handleAction; each static helper below sets exactly one of them.
     */
    private final static String ACTION_START_SESSION = "action_start_session";
    private final static String ACTION_END_SESSION = "action_end_session";
    private final static String ACTION_RECEIVED_MSG = "action_received_msg";
    private final static String ACTION_SEND_MSG = "action_send_msg";
    private final static String ACTION_DOWNLOAD = "action_download";
    private final static String ACTION_REGIST_LISTENER = "action_regist_listener";
    private final static String ACTION_CLEAR_UNSEND_MSG = "action_clear_unsend_msg";
    private final static String ACTION_SEND_UNSEND_MSG = "action_send_unsend_msg";

    /**
     * Package-visible, so other classes can match this broadcast action and read the status and
     * local-file extras written by broadcastDownloadResult.
     */
    final static String ACTION_DOWNLOAD_COMPLETED = "action_download_completed";

    /**
     * Used both for download requests and for the completion broadcast, so receivers of the
     * broadcast must use this same literal.
     */
    private final static String KEY_FILE_URL = "KEY_FILE_URL";
    final static String KEY_DOWNLOAD_STATUS = "KEY_DOWNLOAD_STATUS";
    final static String KEY_LOCAL_FILE = "KEY_LOCAL_FILE";
    private final static String KEY_IS_IMAGE = "KEY_IS_IMAGE";
    private final static String KEY_SERVER_MSG = "KEY_SERVER_MSG";
    private final static String KEY_CHAT_MSG = "KEY_CHAT_MSG";

    /**
     * The worker thread and its handler run every handleAction call one at a time, which keeps the
     * instance lists below free of overlapping updates from intents.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Created while the service is being constructed, so it is bound to the main looper; Glide
     * preloads and requestDownload are posted through it.
     */
    private Handler mainHandler = new Handler();

    /**
     * URLs with a file download in flight; an entry blocks a second request for the same URL until
     * the request finishes.
     */
    private HashMap<String, Boolean> downloadingUrls = new HashMap<>();

    /**
     * Static, so every service instance shares them; registListener creates each one only while it
     * is null, and unRegistListener resets both.
     */
    private static LYTMessageListener messageListener;
    private static CJChatRoomListener chatRoomListener;

    /**
     * 已接收的消息缓存
     */
    private List<LYTMessage> lytMessages = new ArrayList<>();

    /**
     * 系统消息缓存(服务端响应消息）
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();

    /**
     * 没有会话id时缓存的未发送消息，创建会话后会挨个发送
     */
    private List<ChatMessage> unsendMessages = new ArrayList<>();
    /**
     * Guards the check-and-set of the create-room flag in SdkRunningClient, so only one room
     * request is started for a batch of queued messages.
     */
    private static final Object lock = new Object();

    private Map<String, String> valueMap = new HashMap<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A dedicated looper thread at foreground priority; onDestroy quits it.
        workerThread = new HandlerThread("chat thread", Process.THREAD_PRIORITY_FOREGROUND);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), handlerCallback);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Message code 1 is the only code handlerCallback acts on; the Intent rides in obj.
        Message msg = workerHandler.obtainMessage(1);
        msg.obj = intent;
        msg.sendToTarget();
        // The base class chooses the restart mode; a null Intent delivered on a restart gives
        // handleAction a null action, so no branch runs.
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the worker quits so the chat client stops calling into this
        // instance.
        unRegistListener();
        super.onDestroy();
        // HandlerThread.quit drops messages still waiting in the queue, so intents not yet handled
        // are lost.
        workerThread.quit();
    }

    @Override
    public boolean stopService(Intent intent) {
        return super.stopService(intent);
    }

    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Any other message code is ignored; every message is reported as handled.
            switch (message.what) {
                case 1:
                    if (message.obj instanceof Intent) {
                        Intent intent = (Intent) message.obj;
                        handleAction(intent);
                    }
                    break;
                default:
            }
            return true;
        }
    };

    private void handleAction(Intent intent) {
        // A null Intent gives a null action, which matches none of the branches below.
        String action = null != intent ? intent.getAction() : null;
        if (ACTION_START_SESSION.equals(action)) {
            findOnlineSession();
        }

        // 清空未发送消息
        else if (ACTION_CLEAR_UNSEND_MSG.equals(action)) {
            if (null != unsendMessages && unsendMessages.size() > 0) {
                unsendMessages.clear();
            }
        }

        // 发送第一条未发送的消息成功后，再发出其余未发送的消息
        else if (ACTION_SEND_UNSEND_MSG.equals(action)) {
            // Only restarts room creation when messages are waiting and no room exists yet; with a
            // room id set this action does nothing.
            if (Util.isNotEmpty(unsendMessages) && TextUtils.isEmpty(SdkStore.getRoomId())) {
                createRoomByFirstMsg();
            }
        }

        // 结束会话
        else if (ACTION_END_SESSION.equals(action)) {
            endCurrentSession();
        }

        // 注册聊天相关的监听器
        else if (ACTION_REGIST_LISTENER.equals(action)) {
            registListener();
        }

        // 下载资源文件
        else if (ACTION_DOWNLOAD.equals(action)) {
            // Images are handed to Glide's preload, which Glide.with expects on the main thread;
            // any other file goes to downloadAudioFile2 on the worker.
            final String fileUrl = intent.getStringExtra(KEY_FILE_URL);
            boolean isImage = intent.getBooleanExtra(KEY_IS_IMAGE, false);
            if (isImage) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(ChatService.this).load(fileUrl).preload();
                    }
                });
            } else {
                downloadAudioFile2(fileUrl);
            }
        }

        // 处理消息
        else if (ACTION_SEND_MSG.equals(action)) {
            // The message arrives as a Serializable extra written by sendMessage.
            ChatMessage chatMsg = (ChatMessage) intent.getSerializableExtra(KEY_CHAT_MSG);

            // The message is queued first, so it is included when sendAllUnsendMsg replays the
            // queue; the flag stays set until the failure callback clears it, so later messages
            // only join the queue.
            if (TextUtils.isEmpty(SdkStore.getRoomId())) { // 没有会话id时，使用第一条消息创建会话
                unsendMessages.add(chatMsg);
                synchronized (lock) { // 防止同时发出多个创建会话请求
                    if (!SdkRunningClient.getInstance().isCreateRoomFirst()) {
                        SdkRunningClient.getInstance().setCreateRoomFirst(true);
                        createRoomByFirstMsg();
                    }
                }
                return;
            }

            // Messages queued before the room existed carry no session id; they get the new room
            // id here and in the stored row, looked up by msgId.
            if (TextUtils.isEmpty(chatMsg.getSessionId())) {
                chatMsg.setSessionId(SdkStore.getRoomId());
                ChatMsgDao.updateSessionId(getBaseContext(), chatMsg.getMsgId(), SdkStore.getRoomId());
            }

            if (null != chatMsg) {
                int itp = chatMsg.getItp();
                JSONObject wds = new JSONObject();
                // Text and event messages are wrapped in an envelope; text "hi" in company C and
                // room R becomes {"cmpcd":"C","seId":"R","vName":<visitor
                // name>,"curcs":0,"curcsCode":"","itp":0,"wds":"hi"}. Other itp values keep their
                // wds unchanged.
                if (0 == itp || 5 == itp) { // 文本/事件
                    wds.put("cmpcd", SdkStore.getCompanyCode());
                    wds.put("seId", SdkStore.getRoomId());
                    wds.put("vName", SdkStore.getVisitorName());
                    wds.put("curcs", 0);
                    wds.put("curcsCode", "");
                    wds.put("itp", itp);
                    // For an event message src carries the chat index saved by
                    // handleIncomingMessage from the last incoming event, or "" when none was
                    // saved.
                    if (5 == itp) {
                        String chatIndex = SdkStore.getChatIndex();
                        if (null == chatIndex) {
                            wds.put("src", "");
                        } else {
                            wds.put("src", chatIndex);
                        }

                        wds.put("wds", chatMsg.getWds());
                    } else {
                        wds.put("wds", chatMsg.getWds());
                    }
                    chatMsg.setWds(wds.toJSONString());
                }
                // Image, video and voice messages take the upload path, which builds its own
                // envelope after the upload and then calls sendChatMessage; all others are sent
                // now.
                if (1 == itp || 3 == itp || 2 == itp) {
                    uploadLocalFile(chatMsg);
                } else {
                    sendChatMessage(chatMsg);
                }
            }
        }

        // 接收到服务端的消息
        else if (ACTION_RECEIVED_MSG.equals(action)) {
            // Read back as the Serializable extra written by receiveMessage; a null or unknown
            // type falls through to the generic handling below.
            final ChatServerMsg serverMsg = (ChatServerMsg) intent.getSerializableExtra(KEY_SERVER_MSG);
            if (serverMsg instanceof PushVisitorInfoRsp) {
                PushVisitorInfoRsp pushVisitorInfoRsp = (PushVisitorInfoRsp) serverMsg;
            } else if (serverMsg instanceof PushAcceptInfoRsp) {
                PushAcceptInfoRsp pushAcceptInfoRsp = (PushAcceptInfoRsp) serverMsg;
                // Accept notices are handled after a 1100 ms delay on the same worker handler, so
                // later intents can be processed first.
                workerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleServerMsg(serverMsg);
                    }
                }, 1100);
            } else if (serverMsg instanceof PushChatRsp) {
                ChatMessage content = ((PushChatRsp) serverMsg).getContent();
                if (null != content) {
                    // Incoming chat messages are stamped with the topic id and local receive time
                    // before being stored; voice messages are stored as unread.
                    content.setTopicId(SdkStore.getUserExtraInfo().getTopicId());
                    content.setLocalCreateTime(new Date());
                    if (3 == content.getItp()) {
                        content.setUnread(true);
                    }
                    // A curcs of 0 is stored as Long.MAX_VALUE instead.
                    if (0 == content.getCurcs()) {
                        content.setCurcs(Long.MAX_VALUE);
                    }
                    // Saved before handleServerMsg posts it, so the stored row exists when
                    // subscribers react; media download is then requested from the message src.
                    ChatMsgDao.save(this, content);

                    handleServerMsg(serverMsg);
                    downloadMediaIfNeeded(content);
                }
            }
            // Chat and accept messages were already dispatched above, so only the remaining types
            // (including visitor info) are handled here, without delay.
            if (null != serverMsg && !(serverMsg instanceof PushChatRsp) && !(serverMsg instanceof PushAcceptInfoRsp)) {
                handleServerMsg(serverMsg);
            }
        }
    }

    /**
     * Requests a download for any message with a non-empty src; only itp 1 counts as an image and
     * goes to Glide, every other type is fetched as a file.
     */
    private void downloadMediaIfNeeded(ChatMessage chatMessage) {
        if (null == chatMessage) return;
        final String src = chatMessage.getSrc();
        final boolean isImage = (chatMessage.getItp() == 1);
        if (!TextUtils.isEmpty(src)) {
            // requestDownload starts the service again, so the download runs as a later worker
            // message rather than inside the current one.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ChatService.requestDownload(ChatService.this, src, isImage);
                }
            });
        }
    }

    /**
     * Each starter builds the Intent against the holder's application context; endSession,
     * requestDownload, receiveMessage and sendMessage start it through the Context they are given.
     */
    public static void clearUnSendMsg() {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_CLEAR_UNSEND_MSG);
        ContextHolder.get().getContext().startService(intent);
    }

    public static void sendLastUnSendedMsg() {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_SEND_UNSEND_MSG);
        ContextHolder.get().getContext().startService(intent);
    }

    /**
     * Leads to findOnlineSession, which looks for an existing session before queued messages are
     * sent.
     */
    public static void startSession() {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_START_SESSION);
        ContextHolder.get().getContext().startService(intent);
    }

    /**
     * Also called from handleServerMsg on an end-of-session message, so the cleanup runs as a
     * separate worker message after the current one returns.
     */
    public static void endSession(Context context) {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_END_SESSION);
        context.startService(intent);
    }

    public static void registListeners() {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_REGIST_LISTENER);
        ContextHolder.get().getContext().startService(intent);
    }

    /**
     * isImage chooses Glide preload versus file download in handleAction.
     */
    public static void requestDownload(Context context, String fileUrl, boolean isImage) {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(KEY_FILE_URL, fileUrl);
        intent.putExtra(KEY_IS_IMAGE, isImage);
        context.startService(intent);
    }

    /**
     * Used both by the socket side and by handleIncomingMessage, which re-enters the service with
     * a rebuilt pushChat message.
     */
    public static void receiveMessage(Context context, ChatServerMsg msg) {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_RECEIVED_MSG);
        intent.putExtra(KEY_SERVER_MSG, msg);
        context.startService(intent);
    }

    /**
     * The message must be Serializable to travel as an extra; handleAction reads it back with
     * getSerializableExtra.
     */
    public static void sendMessage(Context context, ChatMessage chatMsg) {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_SEND_MSG);
        intent.putExtra(KEY_CHAT_MSG, chatMsg);
        context.startService(intent);
    }

    // 发送聊天内容
    public void sendAllUnsendMsg() {
        // Each queued message is posted again as a new send intent; the worker handles them in
        // queue order, and with the room id now set each one passes the no-room check. The queue
        // is emptied right after posting, so nothing is sent twice.
        int len = unsendMessages.size();
        Context context = ContextHolder.get().getContext();
        for (int i = 0; i < len; i++) {
            ChatService.sendMessage(context, unsendMessages.get(i));
        }
        unsendMessages.clear();
    }


    /**
     * 第一条消息的时候需要根据公司编号传参数创建会话
     */
    public void createRoomByFirstMsg() {
        // The visitor is the only member of the requested room.
        List<Members> members = new ArrayList<>();
        Members members1 = new Members();
        members1.setUserId(SdkStore.getVisitorId());
        members.add(members1);

        // Extra data sent as a JSON string, e.g. {"clientType":"4","jsId":<visitor
        // id>,"curcs":"0"}.
        Map<String, String> mMap = new HashMap<>();
        mMap.put("clientType", "4");
        mMap.put("jsId", SdkStore.getVisitorId());
        mMap.put("curcs", "0");
        String extraMsg = JSON.toJSONString(mMap);
        // The whole SessionInfo is serialized to JSON as the request body for
        // ChatRequests.getRoomId.
        SessionInfo sessionInfo = new SessionInfo("聊天", SdkStore.getCompanyCode(), "1", "0", "0", extraMsg, 0, 1, members);
        String params = JSON.toJSONString(sessionInfo);

        // On success the room id is stored and the queue replayed; on failure the queue is marked
        // failed and dropped.
        ChatRequests.getRoomId(params, new ChatCallBack() {
            @Override
            public void onCallBackSuccess(Object data) {
                handleRoomIdBean((GetRoomIdBean) data);
            }

            @Override
            public void onCallBackFail(Throwable throwable) {
                // Resetting the flag lets the next send try to create a room again. The error
                // message "10002" also marks the session as ended; an HTTP error status comes
                // with no Throwable.
                SdkRunningClient.getInstance().setCreateRoomFirst(false);
                if (null != throwable && "10002".equals(throwable.getMessage())) {
                    SdkRunningClient.getInstance().setSessionEnd(true);
                }
                EventBus.getDefault().post(new NoticeErrorBean());
                // Nothing to mark when the queue is already empty.
                if (!Util.isNotEmpty(unsendMessages)) {
                    return;
                }
                // Each queued message is marked with send state 3 in storage by its msgId, then
                // the queue is cleared so a later room creation does not resend them.
                int len = unsendMessages.size();
                for (int i = 0; i < len; i++) {
                    ChatMsgDao.updateSendState2(getBaseContext(), unsendMessages.get(i).getMsgId(), 3);
                }
                unsendMessages.clear();
            }

            public void handleRoomIdBean(GetRoomIdBean roomIdBean) {
                // A reply without data returns here, leaving the queue and the create-room flag as
                // they are.
                if (null == roomIdBean || null == roomIdBean.getData()) {
                    return;
                }
                RoomData roomData = roomIdBean.getData();
                String roomId = roomData.getSeId();
                // Storing the room id first lets the replayed messages pass the no-room check in
                // handleAction.
                SdkStore.setRoomId(roomId);
                if (null != roomData.getVisitor()) {
                    String vname = roomData.getVisitor().getVisitorName();
                    // Falls back to the visitor code when the server gives no visitor name.
                    if (TextUtils.isEmpty(vname)) {
                        vname = roomData.getVisitor().getVisitorCode();
                    }
                    SdkStore.setVisitorName(vname);
                }

                // 订阅该房间的消息通知
                try {
                    // Subscription errors are swallowed so the queued messages are still sent.
                    CJClientHolder.getClient().getUserManager().subscribeChatRoomTopic(roomId);
                } catch (Exception e) {
                }

                // 发送之前待发送的消息
                ChatService.this.sendAllUnsendMsg();
            }

        });
    }

    /**
     * On a valid session the agent notice and session item are posted; otherwise
     * SendUnsendedMsgBean is posted so subscribers can send what is waiting.
     */
    public void findOnlineSession() {
        RequestApi.findOnlineSession().enqueue(new ApiCallback<OnlineSessionItem>() {
            @Override
            public void onSuccess(Headers headers, OnlineSessionItem result) {
                // A null or unsuccessful body is treated like no session.
                if (null == result || !result.isSuccess()) {
                    EventBus.getDefault().post(new SendUnsendedMsgBean());
                } else {
                    processOnlineSessionItem(result);
                }
            }

            @Override
            public void onError(int statusCode, Headers headers, String body, Throwable error) {
                if (TextUtils.isEmpty(SdkStore.getRoomId())) {//当没有会话的时候再发消息
                    EventBus.getDefault().post(new SendUnsendedMsgBean());//发送之前待发送的消息
                }
            }

            // Runs after either outcome, so the loading indicator is always hidden.
            @Override
            public void onFinish() {
                super.onFinish();
                EventBus.getDefault().post(new HideLoadingEvent());
            }
        });
    }

    /**
     * Returns silently, without changing send state, when the message has no local path or the
     * path is not an existing file.
     */
    private void uploadLocalFile(final ChatMessage chatMessage) {
        if (null == chatMessage) return;
        String localFile = chatMessage.getLocalFile();
        if (TextUtils.isEmpty(localFile)) return;

        // new File never returns null; the existence and isFile checks do the filtering.
        File file = new File(localFile);
        if (null == file || !file.exists() || !file.isFile()) return;

        final int itp = chatMessage.getItp();
        // Only images are compressed; voice and video files are uploaded as they are.
        if (1 == itp) { //请求上传图片的时候进行压缩

            String path = file.getAbsolutePath();
            // The compressed copy goes to the SDK's audio directory, named by the MD5 of the
            // source path plus .png, so the same source path always maps to the same copy.
            File newFile = new File(SdkStore.getAudioDir(this), Md5Utils.getMD5(path) + ".png");
            try {
                // Compresses with the arguments 450 and 650; on failure the message is marked send
                // state 3, stored and reported through SendResultEvent, and no upload starts.
                ImageHelper.get().compressImage(path, newFile.getAbsolutePath(), 450, 650);
            } catch (Exception e) {
                e.printStackTrace();
                chatMessage.setSendState(3);
                ChatMsgDao.updateSendState(ChatService.this, chatMessage.getId(), chatMessage.getSendState());
                EventBus.getDefault().post(new SendResultEvent(chatMessage));
                return;
            }
            file = newFile;
        }
        // Final copy of the file actually uploaded (the compressed one for images), used later for
        // the size field and the stored path.
        final File resultFile = file;

        RequestApi.uploadFile(file).enqueue(new ApiCallback<UploadResult>() {
            @Override
            public void onSuccess(Headers headers, UploadResult result) {
                // A missing or unsuccessful upload result fails the message the same way as a
                // compression error.
                if (null == result || !result.isSuccess()) {
                    chatMessage.setSendState(3);
                    ChatMsgDao.updateSendState(ChatService.this, chatMessage.getId(), chatMessage.getSendState());
                    SendResultEvent event = new SendResultEvent(chatMessage);
                    EventBus.getDefault().post(event);
                    return;
                }
                // The uploaded URL becomes the message src and the envelope's src.
                chatMessage.setSrc(result.getFileUrl());
                String wdsStr = null;
                JSONObject wds = new JSONObject();
                wds.put("cmpcd", SdkStore.getCompanyCode());
                wds.put("seId", SdkStore.getRoomId());
                wds.put("vName", SdkStore.getVisitorName());
                wds.put("curcs", 0);
                wds.put("curcsCode", "");
                wds.put("src", chatMessage.getSrc());
                JSONObject wdsBody = new JSONObject();
                // Images get an inner JSON with fileName, byte size and a thumb flag of 1 when a
                // thumbnail URL came back; e.g. URL U, 20480 bytes and a thumbnail give
                // {"fileName":"U","size":20480,"thumb":1} as the envelope's wds string.
                if (1 == itp) { //图片
                    wdsBody.put("fileName", result.getFileUrl());
                    wdsBody.put("size", resultFile.length());
                    wdsBody.put("thumb", null != result.getThumbUrl() ? 1 : 0);
                    wds.put("itp", 1);
                    wds.put("wds", wdsBody.toJSONString());
                    wdsStr = JsonHelper.toJSONString(wds);
                } else if (3 == itp) { // 语音
                    wds.put("itp", 3);
                    wds.put("wds", chatMessage.getWds());
                    wdsStr = JsonHelper.toJSONString(wds);
                } else if (2 == itp) { // 视频
                    wds.put("itp", 2);
                    wdsBody.put("fileName", result.getFileUrl());
                    wdsBody.put("size", resultFile.length());
                    wds.put("wds", wdsBody.toJSONString());
                    System.out.println("aifoahfha    " + wdsBody.toJSONString());
                    wdsStr = JsonHelper.toJSONString(wds);
                }

                // The envelope replaces wds before storage and sending; sendChatMessage later
                // parses it back.
                chatMessage.setWds(wdsStr);
                // Stores the envelope, remote src and uploaded file path for this message's row.
                ChatMsgDao.updateSendState(ChatService.this, chatMessage.getId(), chatMessage.getWds(), chatMessage.getSrc(), resultFile.getAbsolutePath());

                ChatService.this.sendChatMessage(chatMessage);
            }

            @Override
            public void onError(int statusCode, Headers headers, String body, Throwable error) {
                chatMessage.setSendState(3);
                ChatMsgDao.updateSendState(ChatService.this, chatMessage.getId(), chatMessage.getSendState());
                SendResultEvent event = new SendResultEvent(chatMessage);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Expects wds to hold the JSON envelope built in handleAction or after upload.
     */
    private void sendChatMessage(ChatMessage chatMessage) {
        if (null == chatMessage) return;
        // The envelope is sent as plain text in the current room, which handleIncomingMessage
        // parses as JSON on the receiving side.
        LYTMessage message = LYTMessage.createTxtSendMessage(chatMessage.getWds(), SdkStore.getRoomId());
        message.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
        // The SDK message id is set to the local msgId, so onMessageChanged can find the stored
        // row by that id.
        message.getLytObject().setMsgId(chatMessage.getMsgId());
        // After the outgoing text is built, the local object's wds is reduced to the inner wds of
        // the envelope; the message already created keeps the full envelope.
        WdsBean wdsBean = JSON.parseObject(chatMessage.getWds(), WdsBean.class);
        chatMessage.setWds(wdsBean.getWds());
        CJClientHolder.getClient().getChatManager().sendMessage(message);
    }

    /**
     * Called for live and offline messages; every message is cached in lytMessages, but only those
     * whose conversation id equals the current room id go further.
     */
    private void handleIncomingMessage(LYTMessage lYTMessage) {
        lytMessages.add(lYTMessage);
        String roomId = SdkStore.getRoomId();
        String sessionId = lYTMessage.getLytObject().getConversationId();
        if (null == roomId || !roomId.equals(sessionId)) {
            return;
        }
        LYTZMessageBody lytzMessageBody = lYTMessage.getLytObject().getLytzMessageBody();
        // The body is treated as a text body whose text is the JSON envelope.
        String content = ((LYTZTextMessageBody) lytzMessageBody).getText();
        long index = lYTMessage.getChatIndex();

        if (null == content) {
            return;
        }

        // itp is read as an int from the envelope; voice messages with an empty wds are dropped.
        JSONObject contentObj = JsonHelper.parseObject(content);
        int itp = contentObj.getInteger("itp");

        if (3 == itp) { // 检查语音消息
            String wds = contentObj.getString("wds");
            if (TextUtils.isEmpty(wds)) return;
        }

        // Parsed a second time as ChatDto only to read curcs; -1 takes the robot branch.
        SendChatResult.ChatDto chatDto = JSON.parseObject(content, SendChatResult.ChatDto.class);
        if (null == chatDto) {
            return;
        }

        // Both branches turn the envelope into a pushChat message carrying the SDK chat index as
        // chatId, and feed it through receiveMessage so it is saved and handled on the worker.
        if (-1L == chatDto.getCurcs()) { // 机器人消息 -1
            contentObj.put("chatId", index);
            contentObj.put("content", contentObj);
            contentObj.put("methodName", "pushChat");

            if (null != contentObj) {
                ChatServerMsg chatServerMsg = ChatServerMsg.getFactory(contentObj, contentObj.toString());
                ChatService.receiveMessage(ContextHolder.get().getContext(), chatServerMsg);
            }
        } else {
            // An end-of-session message clears the agent name and posts NoticeHideBean(true)
            // before being forwarded.
            if (7 == itp) { // 结束会话 7
                SdkStore.setCurrentCsName("");
                EventBus.getDefault().post(new NoticeHideBean(true));
            }
            // The index of the last event message is saved; handleAction puts it into the src of
            // the next outgoing event message.
            if (5 == itp) { // 保存chatIndex 5
                SdkStore.setChatIndex(String.valueOf(index));
            }
            contentObj.put("chatId", index);
            contentObj.put("content", contentObj);
            contentObj.put("methodName", "pushChat");

            if (null != contentObj) {
                ChatServerMsg chatServerMsg = ChatServerMsg.getFactory(contentObj, contentObj.toString());
                ChatService.receiveMessage(ContextHolder.get().getContext(), chatServerMsg);
            }
        }
    }

    /**
     * Safe to call more than once: the topic subscription is repeated on each call, but each
     * listener is created and added only while its static field is null.
     */
    public void registListener() {
        // 订阅自定义频道的消息
        if (null != CJClientHolder.getClient().getUserManager()) {
            // Topic is the app key, "/v" and the company code, e.g. app key K and company C give
            // "K/vC".
            String topic = SdkStore.getAppKey() + "/v" + SdkStore.getCompanyCode();
            CJClientHolder.getClient().getUserManager().subscribeCustomTopic2(topic);
        }

        if (null == messageListener) {
            messageListener = new LYTMessageListener() {

                @Override
                public void onMessageReceived(LYTMessage lYTMessage) {
                    // Messages the running client already reports as read are skipped, for both
                    // live and offline delivery.
                    if (null == lYTMessage || SdkRunningClient.getInstance().isMsgHasRead(lYTMessage)) return;
                    handleIncomingMessage(lYTMessage);
                }

                // Only text-body messages are handled; revoke type 2 or 3 becomes the same send
                // state on the row found by msgId and is reported through SendResultEvent, other
                // types are ignored.
                @Override
                public void onMessageChanged(LYTMessage lYTMessage, int revokeType) {
                    String msgID = lYTMessage.getMsgId();// 消息id
                    LYTZMessageBody msgBody = lYTMessage.getLytObject().getLytzMessageBody();
                    if (msgBody instanceof LYTZTextMessageBody) {
                        String content = ((LYTZTextMessageBody) msgBody).getText();
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setWds(content);
                        chatMessage.setMsgId(msgID);
                        switch (revokeType) {
                            case 2:
                                chatMessage.setSendState(2);
                                ChatMsgDao.updateSendState2(ChatService.this, chatMessage.getMsgId(), chatMessage.getSendState());
                                SendResultEvent event = new SendResultEvent(chatMessage);
                                EventBus.getDefault().post(event);
                                break;
                            case 3:
                                chatMessage.setSendState(3);
                                ChatMsgDao.updateSendState2(ChatService.this, chatMessage.getMsgId(), chatMessage.getSendState());
                                SendResultEvent event1 = new SendResultEvent(chatMessage);
                                EventBus.getDefault().post(event1);
                                break;
                        }
                    }
                }

                @Override
                public void onChatOffLineMessage(LYTMessage lYTMessage) {
                    if (null == lYTMessage || SdkRunningClient.getInstance().isMsgHasRead(lYTMessage)) return;
                    handleIncomingMessage(lYTMessage);
                }

                @Override
                public void onMassAidesMessage(LYTMessage lYTMessage) {

                }

                @Override
                public void onReadMessage(LYTMessage lYTMessage) {
                }

                @Override
                public void onSyChatMessage() {
                }

                @Override
                public void onRevokeMessage(LYTMessage lYTMessage, int conversationType, int operationType) {

                }

                // Command messages carry JSON; any parse or cast error is swallowed and the
                // command ignored.
                @Override
                public void onCmdMessageReceived(String msgId, LYTMessage lYTMessage) {
                    try {

                        LYTZMessageBody msgBody = lYTMessage.getLytObject().getLytzMessageBody();
                        JSONObject jObj = JsonHelper.parseObject(((LYTZCMDMessageBody) msgBody).getContent());
                        String itp = jObj.getString("itp");
                        if ("-3".equals(itp)) { // 排队
                            // For a queue update wds is a JSON array of room ids; the index of the
                            // current room is the queue position, e.g. ["a","R","b"] with room R
                            // gives 1, and a room not in the list gives -1.
                            int position = JsonHelper.parseArray(jObj.getString("wds")).indexOf(SdkStore.getRoomId());
                            SdkStore.setQueueBean(position);
                            postWaitNotice(position);
                        } else if ("-9".equals(itp)) { // 修改客户名称
                            String vName = jObj.getString("vName");
                            if (null != vName) {
                                SdkStore.setVisitorName(vName);
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            };
            CJClientHolder.getClient().getChatManager().addMessageListener(messageListener);
        }

        // Each added member with a user id becomes the current agent id, and each member with a
        // name triggers an agent notice, in list order.
        if (null == chatRoomListener) {
            chatRoomListener = new CJChatRoomListener() {
                @Override
                public void onAddMembersToChatRoom(String s, List<LYTChatMember> list) {
                    if (null == list) return;
                    for (LYTChatMember member : list) {
                        String name = member.userName;
                        // The member's user id is parsed as a long; the last member in the list
                        // ends up as the current agent.
                        SdkStore.setCurrentCs(Long.valueOf(member.userId));
                        if (null != name) {
                            ChatService.this.postAgentNotice(name);
                        }
                    }
                }

            };
            // The listener stays registered until unRegistListener removes it.
            CJClientHolder.getClient().getChatRoomManeger().addChatRoomlListener(chatRoomListener);
        }
    }

    /**
     * 请求下载数据
     */
    private void downloadAudioFile2(final String fileUrl) {
        // A URL already in flight is ignored; the entry is removed in onFinish or on the early
        // return below.
        if (downloadingUrls.containsKey(fileUrl)) return;

        downloadingUrls.put(fileUrl, true);
        final File audioFile = SdkStore.getAudioFile(this, fileUrl);
        L.d(logTag, "downloadAudioFile()--fileUrl=" + fileUrl);

        // No download when no target file can be made or the file is already present; the map
        // entry is removed so later requests are not blocked.
        if (null == audioFile || audioFile.exists()) {
            downloadingUrls.remove(fileUrl);
            return;
        }
        // On success the file is written then reported; any exception reports failure. A null body
        // returns without a broadcast.
        RequestApi.download(fileUrl).enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(Headers headers, ResponseBody result) {
                if (null == result) return;
                FileOutputStream fileOutputStream = null;
                try {
                    InputStream stream = result.source().inputStream();
                    // Data is copied into a temporary file and only then renamed to the final
                    // path, so the final path exists only for a complete file and the exists check
                    // above can treat it as done.
                    File tempFile = SdkStore.getTempAudioFile(ChatService.this, fileUrl);
                    fileOutputStream = new FileOutputStream(tempFile);
                    IOUtils.copy(stream, fileOutputStream);
                    if (audioFile.exists()) {
                        audioFile.delete();
                    }
                    tempFile.renameTo(audioFile);
                    // The stored messages referring to this URL get the local path before the
                    // success broadcast.
                    ChatMsgDao.updateAudioFile(ChatService.this, fileUrl, audioFile.getAbsolutePath());
                    broadcastDownloadResult(fileUrl, audioFile.getAbsolutePath(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDownloadResult(fileUrl, null, false);
                } finally {
                    IOUtils.closeQuietly(fileOutputStream);
                    result.close();
                }
            }

            @Override
            public void onError(int statusCode, Headers headers, String body, Throwable error) {
                // Errors are reported with a null local file and a false status.
                broadcastDownloadResult(fileUrl, null, false);
            }

            @Override
            public void onFinish() {
                // Runs after success or error and releases the URL for later requests.
                downloadingUrls.remove(fileUrl);
            }
        });
    }

    /**
     * 发出sdk多媒体资源下载完成广播
     */
    private void broadcastDownloadResult(String fileUrl, String localFile, boolean isSuccess) {
        // Sent both as a system broadcast and as an EventBus DownResultEvent; on failure localFile
        // is null.
        Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETED);
        intent.putExtra(KEY_DOWNLOAD_STATUS, isSuccess);
        intent.putExtra(KEY_FILE_URL, fileUrl);
        intent.putExtra(KEY_LOCAL_FILE, localFile);
        sendBroadcast(intent);

        DownResultEvent event = new DownResultEvent(fileUrl, localFile);
        EventBus.getDefault().post(event);
    }

    /**
     * 结束会话，侦听器不释放
     */
    private void endCurrentSession() {
        // The message and chat-room listeners stay registered, so a new session needs no
        // re-registration.
        clearSessionState();
    }

    /**
     * 结束会话，清理相关的缓存数据
     */
    private void clearSessionState() {
        // Resets unread count and waiting queue, customer-service flag, session data, evaluation
        // flag and every stored message.
        SdkRunningClient.getInstance().upDataUnRead(0L);
        if (null != unsendMessages && unsendMessages.size() > 0) {
            unsendMessages.clear();
        }

        // 切换客户身份
        SdkStore.setCustomerService(false);
        SdkStore.clearSession();
        SdkStore.clearEvaluateFlag();
        ChatMsgDao.deleteAll(this);
        // 开启子线程，清除glide缓存
        new Thread() {
            // Glide's clearDiskCache must not run on the main thread; a separate thread also keeps
            // the worker free during it.
            @Override
            public void run() {
                Glide.get(ChatService.this).clearDiskCache();
            }
        }.start();

        // Downloaded media and the received-message cache are dropped last.
        SdkStore.clearAudioCache(this);
        lytMessages.clear();
    }

    /**
     * 释放侦听器
     */
    public static void unRegistListener() {
        // Each listener is removed only if present; both fields are then nulled so the next
        // registListener builds new listeners tied to the current service.
        if (null != messageListener) {
            CJClientHolder.getClient().getChatManager().removeMessageListener(messageListener);
        }
        if (null != chatRoomListener) {
            CJClientHolder.getClient().getChatRoomManeger().removeChatRoomListener(chatRoomListener);
        }
        messageListener = null;
        chatRoomListener = null;
    }

    /**
     * 侦听器是否存在
     */
    public static boolean isListenerExist() {
        // True when either listener is registered.
        return null != messageListener || null != chatRoomListener;
    }

    /**
     * 转接客服时提示信息
     */
    private void postAgentNotice(String name) {
        // The notice is built from string resources with the name colored by Util.setTextColor.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A wait number of -1 takes the robot branch; any other value takes the human agent
        // branch.
        if (-1 == SdkRunningClient.getInstance().getWaitNumber()) {
            if (!TextUtils.isEmpty(name)) {
                // Switching from human agent to robot sets the robot flags, target "2" and posts
                // TransferUser; if already in robot status only the notice is built.
                if (!SdkRunningClient.getInstance().isRobotStatus()) {
                    SdkStore.setHasRobot(true);
                    SdkStore.setCustomerService(false);
                    SdkRunningClient.getInstance().setSeTarget("2");
                    EventBus.getDefault().post(new TransferUser());
                }

                builder.append(ContextHolder.get().getContext().getString(R.string.qysn_chat_with_robot));
                builder.append(Util.setTextColor(name));
                builder.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_speak));
            }
            // The name is stored even when empty, in which case no text is built and no notice is
            // posted.
            SdkStore.setCurrentCsName(name);
        } else {
            // A different agent name, or none stored yet, clears the evaluation flag.
            if (null == SdkStore.getCurrentCsName() || !SdkStore.getCurrentCsName().equals(name)) {
                SdkStore.setEvaluateFlag("");
            }
            // Coming from robot status switches to customer service and posts TransferUser.
            if (SdkRunningClient.getInstance().isRobotStatus()) {
                SdkStore.setCustomerService(true);
                EventBus.getDefault().post(new TransferUser());
            }
            SdkStore.setCurrentCsName(name);
            builder.append(ContextHolder.get().getContext().getString(R.string.qysn_chat_with_customer));
            builder.append(Util.setTextColor(name));
            builder.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_speak));
        }

        // Only non-empty notices are posted as NoticeBean.
        if (!TextUtils.isEmpty(builder.toString())) {
            NoticeBean noticeBean = new NoticeBean(builder);
            EventBus.getDefault().post(noticeBean);
        }

    }

    /**
     * Position comes from the queue command: 0 shows the waiting text, a positive count shows how
     * many visitors are ahead, and -1 (room not queued) shows the current agent when a name is
     * stored.
     */
    private void postWaitNotice(int position) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (-1 != position) {
            if (0 == position) {
                builder.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_session_wait_process));
            } else {
                builder.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_before_u));
                builder.append(Util.setTextColor(position + ""));
                builder.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_number_of_vistor_wait));
            }
        } else if (null != SdkStore.getCurrentCsName()) {
            // An agent id of -1 means the robot text is used; any other id uses the
            // customer-service text.
            if (-1L == SdkStore.getCurrentCs().longValue()) {
                builder.append(ContextHolder.get().getContext().getString(R.string.qysn_chat_with_robot));
                builder.append(Util.setTextColor(SdkStore.getCurrentCsName()));
                builder.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_speak));
            } else {
                builder.append(ContextHolder.get().getContext().getString(R.string.qysn_chat_with_customer));
                builder.append(Util.setTextColor(SdkStore.getCurrentCsName()));
                builder.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_speak));
            }
        } else {
            builder.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_session_wait_process));
        }

        if (!TextUtils.isEmpty(builder.toString())) {
            NoticeBean noticeBean = new NoticeBean(builder);
            EventBus.getDefault().post(noticeBean);
        }
    }

    /**
     * 处理服务器返回信息
     */
    private void handleServerMsg(ChatServerMsg serverMsg) {
        // Visitor-info messages are accepted and ignored.
        if (serverMsg instanceof PushVisitorInfoRsp) { // 访客信息

        } else if (serverMsg instanceof PushWaitingInfoRsp) { // 正在排队人数
            // Only a positive waiting count creates a local command message (itp 6) that is cached
            // in chatMessages, posted with scroll-to-bottom set, and not stored.
            PushWaitingInfoRsp.WaitingInfo content = ((PushWaitingInfoRsp) serverMsg).getContent();
            if (null != content && content.getWaitingCount() > 0) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setItp(6); // 命令
                chatMessage.setWds(ContextHolder.get().getContext().getString(R.string.qysn_sdk_before) + content.getWaitingCount() + ContextHolder.get().getContext().getString(R.string.qysn_sdk_wait_number));
                chatMessage.setTopicId(SdkStore.getUserExtraInfo().getTopicId());
                chatMessage.setLocalCreateTime(new Date());
                chatMessages.add(chatMessage);
                chatMessage.setNeedScooToBottom(true);
                EventBus.getDefault().post(chatMessage);
            }

        } else if (serverMsg instanceof PushAcceptInfoRsp) { // 接入客服
            // Only state 4 is handled; other states are ignored.
            ChatMessage content = ((PushAcceptInfoRsp) serverMsg).getContent();
            if (null != content && content.getState() == 4) { // 转接客服成功
                boolean isNeedDeal = true; // 是否保存和转发此条信息
                // chatMessages holds only entries added by the waiting and accept branches, so the
                // duplicate check looks at those command messages for the service text.
                int len = chatMessages.size();
                for (int i = 0; i < len; i++) {
                    if (6 == chatMessages.get(i).getItp() && null != chatMessages.get(i).getWds() && chatMessages.get(i).getWds().contains(ContextHolder.get().getContext().getString(R.string.qysn_sdk_service))) {
                        isNeedDeal = false; // 已经有客服记录，则不需要保存/转发
                        break;
                    }
                }

                // The first accepted notice is turned into a stored command message with the
                // waiting text and posted without scroll-to-bottom.
                if (isNeedDeal) { // 首次接收的客服转接消息，进行保存/转发
                    content.setItp(6); // 命令
                    content.setWds(ContextHolder.get().getContext().getString(R.string.qysn_sdk_wait_process));
                    content.setTopicId(SdkStore.getUserExtraInfo().getTopicId());
                    content.setLocalCreateTime(new Date());
                    ChatMsgDao.save(ContextHolder.get().getContext(), content);
                    chatMessages.add(content);
                    content.setNeedScooToBottom(false);
                    EventBus.getDefault().post(content);
                }
            }
        } else if (serverMsg instanceof PushChatRsp) { // 下行消息
            // PushChatRsp content was already stored by handleAction; here it is only posted,
            // deduplicated and checked for end of session.
            ChatMessage content = ((PushChatRsp) serverMsg).getContent();
            if (null != content) {
                boolean isNeedDeal = true; // 是否转发此条信息
                // A command message mentioning the service text is dropped when it has no chatId
                // or its chatId matches a cached command message.
                if (6 == content.getItp() && null != content.getWds() && content.getWds().contains(ContextHolder.get().getContext().getString(R.string.qysn_sdk_service))) {
                    List<String> chatIds = new ArrayList<>();
                    int len = chatMessages.size();
                    for (int i = 0; i < len; i++) {
                        String chatId = chatMessages.get(i).getChatId();
                        int itp = chatMessages.get(i).getItp();
                        if (null != chatId && 6 == itp) {
                            chatIds.add(chatId);
                        }
                    }
                    if (null == content.getChatId() || chatIds.contains(content.getChatId())) {
                        isNeedDeal = false; // 没有chatId或已经有客服转接记录，不需要转发
                    }
                }
                if (isNeedDeal) {
                    content.setNeedScooToBottom(false);
                    // Voice messages without a local file are flagged for download before posting.
                    if (3 == content.getItp() && TextUtils.isEmpty(content.getLocalFile())) {
                        content.setNeedDownLoad(true);
                    }
                    EventBus.getDefault().post(content);
                }
            }

            // 对方结束会话
            if (7 == content.getItp()) {
                // An end-of-session message sets the session-ended flag, leaves customer-service
                // mode, notifies subscribers, queues the end-session cleanup and clears the
                // evaluation status.
                SdkRunningClient.getInstance().setSessionEnd(true);
                SdkStore.setCustomerService(false);
                EventBus.getDefault().post(new TransferUser());
                EventBus.getDefault().post(new AcceptEndSession(content));
                endSession(ContextHolder.get().getContext());
                SdkStore.setEvaluateFlag("");//清除评价状况
            }
            if (null != content) {
                // Because an end message sets the session-ended flag first, only ongoing sessions
                // not finished by the visitor turn on the transfer option.
                if (!SdkRunningClient.getInstance().isSessionEnd() && !SdkRunningClient.getInstance().isFinishByVisitor()) {
                    SdkRunningClient.getInstance().setShowTransfer(true);//有消息下发后，显示转人工
                    EventBus.getDefault().post(new TransferUser());
                }
            }
        }
    }

    /**
     * 提示已转接的坐席名称
     */
    public void processOnlineSessionItem(OnlineSessionItem onlineSessionItem) {
        // A result without a session returns here and the item itself is not posted.
        if (null == onlineSessionItem.getSession()) return;

        if (!TextUtils.isEmpty(onlineSessionItem.getSession().getAcceptCsName())) {
            SdkStore.setCurrentCsName(onlineSessionItem.getSession().getAcceptCsName());
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The stored agent id picks the text: -1 uses the robot text, any other id uses the
            // customer-service text.
            if (-1L == SdkStore.getCurrentCs().longValue()) {
                builder.append(ContextHolder.get().getContext().getString(R.string.qysn_chat_with_robot));
                builder.append(Util.setTextColor(SdkStore.getCurrentCsName()));
                builder.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_speak));
            } else {
                builder.append(ContextHolder.get().getContext().getString(R.string.qysn_chat_with_customer));
                builder.append(Util.setTextColor(SdkStore.getCurrentCsName()));
                builder.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_speak));
            }
            NoticeBean noticeBean = new NoticeBean(builder);
            EventBus.getDefault().post(noticeBean);
        }
        // The item itself is always posted once a session exists, with or without an agent name.
        EventBus.getDefault().post(onlineSessionItem);
    }
}
