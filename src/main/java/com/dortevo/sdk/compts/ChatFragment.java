/*
 * Shows one support chat conversation: it builds the message list and the input fragment, starts a
 * session and loads history once the view exists, and then keeps the list up to date from EventBus
 * events and from the input fragment's callbacks. The view is built first in onInitializeView;
 * initView registers this fragment with EventBus, and onDestroy unregisters it. createRoom runs
 * only from onViewCreated, because it needs the bound views. The adapter, the list view and
 * historySessionList are shared by every handler. historySessionList works as a stack of older
 * session ids: the first history load fills it, and each pull-to-refresh takes one entry off it.
 */
package com.dortevo.sdk.compts;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevo.sdk.EventBusBean.AcceptEndSession;
import com.dortevo.sdk.EventBusBean.BaseEvent;
import com.dortevo.sdk.EventBusBean.BaseEventBusBean;
import com.dortevo.sdk.EventBusBean.NoticeBean;
import com.dortevo.sdk.EventBusBean.NoticeErrorBean;
import com.dortevo.sdk.EventBusBean.NoticeHideBean;
import com.dortevo.sdk.EventBusBean.PermissionBean;
import com.dortevo.sdk.EventBusBean.SendUnsendedMsgBean;
import com.dortevo.sdk.EventBusBean.TransferUser;
import com.dortevo.sdk.R;
import com.dortevo.sdk.adapter.ChatMessageAdapter;
import com.dortevo.sdk.bean.ChatMsgDao;
import com.dortevo.sdk.chatview.base.ChatBaseFragment;
import com.dortevo.sdk.chatview.layout.KeyboardDetectorRelativeLayout;
import com.dortevo.sdk.chatview.touch.TouchLock;
import com.dortevo.sdk.chatview.widgets.ChatInputFragment;
import com.dortevo.sdk.chatview.widgets.emotion.data.DrawableCache;
import com.dortevo.sdk.evaluate.EvaluateDialog;
import com.dortevo.sdk.permission.PermissionHelper;
import com.dortevo.sdk.model.BaseResponseItem;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.HistoryChat;
import com.dortevo.sdk.model.SessionId;
import com.dortevo.sdk.model.event.DownResultEvent;
import com.dortevo.sdk.model.event.HideLoadingEvent;
import com.dortevo.sdk.model.event.SendResultEvent;
import com.dortevo.sdk.model.socket.OnlineSessionItem;
import com.dortevo.sdk.sdkCallBack.ChatCallBack;
import com.dortevo.sdk.sdkCallBack.CreateRoomCallBack;
import com.dortevo.sdk.sdkCallBack.DelayType;
import com.dortevo.sdk.sdkCallBack.FrgType;
import com.dortevo.sdk.sdkCallBack.SigleCallBack;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.service.ChatService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.dortevo.sdk.util.AudioHelper;
import com.dortevo.sdk.util.ListViewUtil;
import com.dortevo.sdk.util.SdkConfig;
import com.dortevo.sdk.util.Util;
import com.dortevo.sdk.views.ConfirmOrCancleDialog;
import com.dortevo.sdk.views.CustomListView;
import com.dortevo.sdk.views.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话窗口主体区域
 */
public class ChatFragment extends ChatBaseFragment {

    /**
     * 会话消息显示
     */
    private CustomListView lv_msg;
    /**
     * Notice bar container; initCustomUi restyles it and showOrHiddenNotice toggles it from
     * NoticeHideBean events.
     */
    LinearLayout ll_notific;
    FrameLayout frameLayout;
    /**
     * Unread-message badge: lv_msg decides when to show it, tapping it jumps to the newest
     * message, and reaching the bottom of the list hides it.
     */
    TextView unReadmsgCount;

    /**
     * 会话窗口消息适配器
     */
    private ChatMessageAdapter chatMsgAdapter;
    /**
     * 禁止listView快速滑动的监听器
     */
    private TouchLock scollListener;
    /**
     * 输入窗口
     */
    private ChatInputFragment inputChat;
    /**
     * Tag under which the input fragment is placed in R.id.input_container, so the fragment
     * manager can find it by tag.
     */
    private final static String INPUT_CHAT_TAG = "input_chat";
    /**
     * Host activity, taken by casting mContext in onInitializeView; every use below checks it is
     * non-null and not finishing.
     */
    private InfoSubmitActivity activitys;
    /**
     * 历史消息的sessionId
     */
    private List<SessionId> historySessionList = new ArrayList<>();
    /**
     * Pull-to-refresh wrapper that loads older sessions; it is disabled for good when there is no
     * user id, when the first load fails, or when no session ids are left.
     */
    private PullRefreshLayout refreshLayout;

    TextView tv_notific;
    ImageView iv_notific;

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    protected View onInitializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the base class attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.qysn_sdk_activity_chat, container, false);
        // The cast throws ClassCastException if the hosting activity is not an InfoSubmitActivity.
        activitys = (InfoSubmitActivity) mContext;
        initView(view);
        initChatTitle();
        init();
        return view;
    }

    /**
     * Asks a live host to show its chat elements, then fills the notice bar with the client's
     * current notice text.
     */
    public void initChatTitle() {
        if (null != activitys && !activitys.isFinishing()) {
            activitys.showChatElemt();
        }
        // tv_notific is bound in initView, so this method must run after initView.
        tv_notific.setText(SdkRunningClient.getInstance().getNoctiveShow());
    }

    /**
     *
     * @param hidden  Fragment 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible does any work; hiding the fragment leaves the input and the
        // host untouched.
        if (!hidden) {
            // In customer status, voice mode is switched off so that the text input shows when the
            // chat comes back into view.
            if (SdkRunningClient.getInstance().isCustomerStatus() && null != inputChat) {
                inputChat.disableVoiceMode();
            }
            if (null != activitys && !activitys.isFinishing()) {
                activitys.showChatElemt();
            }
        }
    }


    /***
     * 关闭输入窗口的语音输入模式
     */
    public void showInput() {
        if (null != inputChat) {
            inputChat.disableVoiceMode();
        }
    }

    /**
     * Does the same work as the visible branch of onHiddenChanged, so the host can refresh input
     * and title without a visibility change.
     */
    @Override
    public void upDataTitle() {
        if (SdkRunningClient.getInstance().isCustomerStatus() && null != inputChat) {
            inputChat.disableVoiceMode();
        }
        if (null != activitys && !activitys.isFinishing()) {
            activitys.showChatElemt();
        }
    }


    /**
     * 1,创建会话
     * 2,获取热点设置
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Room creation and the first history request wait until here because their callbacks
        // write to refreshLayout, lv_msg and the adapter, which initView has bound by now.
        createRoom();
    }

    private void init() {
        // This lock is later locked and unlocked by the list's scroll listener in initListView.
        scollListener = new TouchLock();
    }

    private void initView(View view) {
        frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        lv_msg = (CustomListView) view.findViewById(R.id.lv_msg);
        ll_notific = (LinearLayout) view.findViewById(R.id.ll_notific);
        tv_notific = (TextView)view.findViewById(R.id.tv_notific);
        iv_notific = (ImageView)view.findViewById(R.id.iv_notific);
        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.refreshLayout);
        unReadmsgCount = (TextView) view.findViewById(R.id.unReadmsgCount);
        // Only the notice bar views are restyled, so this call just needs the findViewById calls
        // above to have run.
        initCustomUi();
        // Created before initInputChatView, which sets its voice mode and then attaches it.
        inputChat = new ChatInputFragment();
        initInputChatView(view);
        // 初始化会话列表
        initListView();
        // 注册 EventBus
        EventBus.getDefault().register(this);
        initListner();
    }

    private void initListner() {


        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Takes the last stored session id, requests its history, and removes it at once,
                // before the reply comes; for example, [A, B, C] loads C and leaves [A, B]. A
                // failed request therefore does not put that id back.
                if (Util.isNotEmpty(historySessionList)) {
                    SessionId sessionIds = historySessionList.get(
                            historySessionList.size() - 1);
                    getHistoryMsg(sessionIds.getSessionId());
                    historySessionList.remove(sessionIds);
                }
            }

            @Override
            public void onLoading() {

            }
        });

        // 点击未读消息提示时滚动到最新消息
        unReadmsgCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls to the last adapter position with offset 0, then hides the badge through
                // the list view.
                ListViewUtil.scrollToPosition(lv_msg,
                        chatMsgAdapter.getCount() - 1, 0);
                lv_msg.hideTextViewCount(unReadmsgCount);
            }
        });

    }

    private void initCustomUi() {
        UiCustomOptions options = SdkRunningClient.getInstance().getOptions();
        // Without custom options the layout's default notice styling stays.
        if (null == options) {
            return;
        }
        // Every option treats 0 as unset, so only non-zero resource ids and sizes override the
        // layout defaults.
        if (options.tips_layoutBackground != 0) {
            ll_notific.setBackgroundResource(options.tips_layoutBackground);
        }
        if (options.tips_layoutHeight != 0) {
            // The height is written straight into the existing layout params; it takes effect at
            // the next layout pass, which has not happened yet at this point.
            ll_notific.getLayoutParams().height = options.tips_layoutHeight;
        }
        if (options.tips_leftImg != 0) {
            iv_notific.setImageResource(options.tips_leftImg);
        }
        if (options.tips_textSize != 0) {
            tv_notific.setTextSize(options.tips_textSize);
        }
        if (options.tips_textColor != 0) {
            // tips_textColor holds a color resource id, which is resolved here to a color value.
            tv_notific.setTextColor(mContext.getResources().getColor(options.tips_textColor));
        }

        if (options.tips_textNameColor != 0) {
            // The resolved color goes into a static SdkConfig field, so other code that reads
            // nocticeCustomerNameColor also sees it.
            SdkConfig.nocticeCustomerNameColor = mContext.getResources().getColor(options.tips_textNameColor);
        }

    }

    /**
     * 初始化输入框
     *
     * @param view
     */
    private void initInputChatView(View view) {
        // 处于机器人状态时，默认显示语音输入模式
        if (SdkRunningClient.getInstance().isRobotStatus()) {
            // Voice mode is chosen before the fragment is attached, so the input opens in that
            // mode while the robot is answering.
            inputChat.enableVoiceMode();
        }
        // commitAllowingStateLoss avoids an exception when the activity state is already saved;
        // replace drops whatever fragment held input_container before.
        mContext.getSupportFragmentManager().beginTransaction()
                .replace(R.id.input_container, inputChat,
                        INPUT_CHAT_TAG).commitAllowingStateLoss();
        // The listener is set after commit; the commit is asynchronous, so the fragment may not be
        // attached yet at this point.
        inputChat.setInputListener(inputChatListener);
        KeyboardDetectorRelativeLayout layout = (KeyboardDetectorRelativeLayout) view
                .findViewById(R.id.chat_root);
        layout.setOnSoftKeyboardListener(new KeyboardDetectorRelativeLayout.OnSoftKeyboardListener() {
            @Override
            public void onShown(int phoneHeight) {
                // While the keyboard is up, the list is forced to scroll to the bottom on every
                // data change so the newest message stays above the keyboard; nothing here resets
                // this when the keyboard hides.
                lv_msg.setTranscriptMode(CustomListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                inputChat.onKeyboardShown(phoneHeight);
            }

            @Override
            public void onHidden() {
                inputChat.onKeyboardHidden();
            }

            @Override
            public void onMeasureFinished() {
            }
        });
    }

    /**
     * 收起输入窗口的面板
     */
    public void onTitleClick() {
        if (null != inputChat) {
            inputChat.collapsePanels();
        }
    }

    /**
     * 初始化 会话窗口
     */
    private void initListView() {
        // The adapter receives the shared TouchLock so it can react to the lock state set by the
        // scroll listener below.
        chatMsgAdapter = new ChatMessageAdapter(mContext, scollListener);
        lv_msg.setAdapter(chatMsgAdapter);
        lv_msg.setIscrollListener(new CustomListView.IScrollListener() {
            @Override
            public void onScrollChange(int scrollState) {
                // A scroll state of 0 is the idle state of AbsListView: any scrolling locks, and
                // going idle unlocks and invalidates cached emotion drawables so they redraw.
                if (scrollState != 0) {
                    scollListener.setLocked(true);
                } else {
                    scollListener.setLocked(false);
                    DrawableCache.invalidateAll();
                }
            }

            @Override
            public void onTouchDown() {
                // Touching the list, like pressing the surrounding frame below, collapses the
                // input panels.
                inputChat.collapsePanels();
            }

            @Override
            public void onMoveBottom() {
                unReadmsgCount.setVisibility(View.GONE);
            }
        });
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputChat.collapsePanels();
                }
                // Returning false leaves the touch unconsumed, so the list and its children still
                // receive it.
                return false;
            }
        });
    }

    /**
     * 滚动会话窗口
     */
    public void addToBottomAndRefresh(ChatMessage chatMessage) {
        if (chatMsgAdapter != null) {
            // Does nothing before initListView has created the adapter; a null message is passed
            // on to the adapter.
            chatMsgAdapter.add(chatMessage, true);
        }
    }

    public void refreshListView() {
        // Turns the list's scroll-to-newest mode back on, which the send callbacks below also do
        // before appending.
        lv_msg.openListViewScrollMode();
    }

    /**
     * 创建会话
     */
    private void createRoom() {
        // Clears any earlier visitor-ended flag so acceptEndSession and the unread badge behave as
        // in a live session.
        SdkRunningClient.getInstance().setFinishByVisitor(false);
        // An empty session id marks the first history load; the callback sends it to
        // firstGetHistory. This request and createRoom below run side by side, so welcome messages
        // are prepended and hot messages appended, whichever reply comes first.
        getHistoryMsg("");

        SdkRunningClient.getInstance().createRoom(new CreateRoomCallBack() {
            @Override
            public void addWelComeMsg(ChatMessage chatMessage) {
                if (chatMsgAdapter != null && null != chatMessage) {
                    // Welcome messages go to the top of the list, hot messages to the bottom.
                    chatMsgAdapter.prependMessage(lv_msg, chatMessage);
                }
                refreshListView();
                SdkRunningClient.getInstance().setEspressoTestIdle(FrgType.TYPE_CHAT, 1, true);

            }

            @Override
            public void addHotMsg(ChatMessage chatMessage) {
                if (chatMsgAdapter != null && null != chatMessage) {
                    chatMsgAdapter.appendMessage(lv_msg, chatMessage);
                }
                refreshListView();
            }
        });


    }

    /**
     * 加载历史会话消息
     *
     * @param sessionId
     */
    private void getHistoryMsg(final String sessionId) {
        // 如果用户没有访客 ID 则不允许拉取消息 刷新
        if (TextUtils.isEmpty(SdkRunningClient.getInstance().getUserId())) {
            // With no user id, refresh is disabled and no request is made, so the stack stays
            // empty.
            refreshLayout.setRefreshEnable(false);
            return;
        }
        SdkRunningClient.getInstance().getHistoryChats(sessionId,
                new ChatCallBack<BaseResponseItem<HistoryChat>>() {

                    @Override
                    public void onCallBackSuccess(BaseResponseItem<HistoryChat> data) {
                        // The reply can come after the activity has finished; it is then ignored.
                        if (null == mContext || mContext.isFinishing()) {
                            return;
                        }
                        HistoryChat historyChats = data.getData();
                        if (null == historyChats)
                            return;
                        // 第一次使用空的 sessionID 请求数据
                        if (TextUtils.isEmpty(sessionId)) {
                            firstGetHistory(historyChats);
                            // 后面传递sessionId获取数据
                        } else {
                            refreshHistoryMsg(historyChats);
                        }
                    }

                    @Override
                    public void onCallBackFail(Throwable error) {
                        if (null == mContext || mContext.isFinishing()) {
                            return;
                        }
                        // A failed paged load only stops the spinner, so the user can pull again
                        // for the next id; a failed first load disables refresh.
                        if (!TextUtils.isEmpty(sessionId)) {
                            refreshLayout.refreshComplete();
                        } else {
                            refreshLayout.setRefreshEnable(false);
                        }
                    }
                });
    }

    /**
     * 加载历史消息，刷新我页面 sessionId 不为空的情况
     */
    private void refreshHistoryMsg(HistoryChat historyChats) {
        // onRefresh has already removed the id, so an empty stack means this was the last page;
        // for example, [A] is pulled, A is removed, and refresh is disabled when A's reply
        // arrives.
        if (!Util.isNotEmpty(historySessionList)) {
            refreshLayout.setRefreshEnable(false);
        }
        if (Util.isNotEmpty(historyChats.getChats())) {
            // Passes true for paged loads, while firstGetHistory passes false.
            chatMsgAdapter.addHistoryMessages(lv_msg, historyChats.getChats(), true);
        }
        // Completes even when the page had no chats, so the spinner always stops.
        refreshLayout.refreshComplete();
    }

    /**
     * 加载历史消息，刷新我页面 sessionId 为空的情况
     */
    private void firstGetHistory(HistoryChat historyChats) {
        // Seeds the stack of older session ids from the first reply; without any, there is nothing
        // to page through.
        if (Util.isNotEmpty(historyChats.getSessionList())) {
            historySessionList.addAll(historyChats.getSessionList());
        } else {
            refreshLayout.setRefreshEnable(false);
        }
        List<ChatMessage> chats = historyChats.getChats();
        if (Util.isNotEmpty(chats)) {
            // Builds an extra message with item type 999, the localized history label and the
            // history flag, and inserts it at index 0 of chats so it comes first in that batch.
            ChatMessage msg = new ChatMessage();
            msg.setItp(999);
            msg.setWds(mContext.getString(R.string.qysn_above_is_history));
            msg.setIsHistoryMsg(true);
            chats.add(0, msg);
            chatMsgAdapter.addHistoryMessages(lv_msg, historyChats.getChats(), false);
        }
        refreshListView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnlineSessionItem event) {
        if (null != chatMsgAdapter) {
            // A batch of messages from the online session; each is handed to the client before the
            // list changes.
            List<ChatMessage> chats = event.getChats();
            //添加http消息
            SdkRunningClient.getInstance().addHttpMsg(chats);

            List<ChatMessage> failMsgs = new ArrayList<>();
            if (null != chats) {
                for (ChatMessage message : chats) {
                    // Only messages that need a download and have a non-empty src are cached as
                    // pending and downloaded; a later DownResultEvent matches the file URL through
                    // setMessageLocalFile.
                    if (message.needDownLoad()) {
                        String src = message.getSrc();
                        if (!TextUtils.isEmpty(src)) {
                            chatMsgAdapter.cachePendingMessage(message);
                            SdkRunningClient.getInstance().
                                    startDownLoadFile(src, message.isImage());
                        }
                    }
                }
                // Any non-empty batch allows the transfer button, and its visibility is then
                // worked out from the session state.
                if (!chats.isEmpty()) {
                    //有消息时显示转接按钮
                    SdkRunningClient.getInstance().setShowTransfer(true);
                    updateTrafferServiceBtnIfNeed();
                }
            }
            // 获取当前发送失败列表
            List<ChatMessage> failMsgs1 = ChatMsgDao.queryFailureMessage(mContext);
            List<ChatMessage> items = chatMsgAdapter.getItems();
            // Drops stored failures that already appear in the batch or in the adapter, compared
            // through ChatMessage.equals; for example, failures [f1, f2] with f2 in the batch
            // leave [f1].
            removeRepeatMsg(failMsgs1, chats);
            removeRepeatMsg(failMsgs1, items);
            if (null != chats) {
                for (ChatMessage msg : chats) {
                    // Despite its name, failMsgs first gets every batch message as returned by
                    // clearChatMessage, then the remaining failures, so the adapter receives a
                    // single ordered addAll.
                    ChatMessage item = SdkRunningClient.getInstance().clearChatMessage(msg);
                    failMsgs.add(item);
                }
            }
            // 将发送失败的消息加入待显示的消息列表
            if (null != failMsgs1 && failMsgs1.size() > 0) {
                for (ChatMessage msg : failMsgs1) {
                    failMsgs.add(msg);
                }
            }
            if (null != failMsgs && failMsgs.size() > 0) {
                chatMsgAdapter.addAll(failMsgs, true);
            }
        }

        // Runs even when the adapter is null, so scroll mode is turned back on in every case.
        refreshListView();

    }

    /**
     * Edits failMsgs1 in place and does nothing when either list is empty.
     */
    private void removeRepeatMsg(List<ChatMessage> failMsgs1, List<ChatMessage> items) {
        //删除failMsgs1中与items相同的数据
        if (!Util.isNotEmpty(items)) {
            return;
        }
        if (!Util.isNotEmpty(failMsgs1)) {
            return;
        }
        int size1 = failMsgs1.size();
        // Walks backwards so that removing by index does not shift the elements not yet checked.
        for (int i = size1 - 1; i >= 0; i--) {
            if (items.contains(failMsgs1.get(i))) {
                failMsgs1.remove(i);
            }
        }
    }


    /**
     * 接收消息并显示在页面上
     *
     * @param chatMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatMessage chatMessage) {
        // Every branch appends the message; only a message that needs a download is also cached as
        // pending, so its DownResultEvent can find it later.
        if (chatMessage.isNeedDownLoad()) {
            chatMsgAdapter.cachePendingMessage(chatMessage);
            addToBottomAndRefresh(chatMessage);
        } else if (chatMessage.isNeedScooToBottom()) {
            addToBottomAndRefresh(chatMessage);
        } else {
            addToBottomAndRefresh(chatMessage);
        }
        // No unread badge is shown while the session is being ended by the visitor.
        if (!SdkRunningClient.getInstance().isFinishByVisitor()) {
            showMsgUreadTips();
        }
    }

    /**
     * 当收到对方消息时，如果当前显示的不是最新消息则显示出提示框，并显示出未读消息数量
     */
    private void showMsgUreadTips() {
        if (null != lv_msg) {
            lv_msg.showUnReadMsgCount(unReadmsgCount);
        }
    }

    /**
     * EventBus<br>
     * AcceptEndSession
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEventBusBean event) {
        // Dispatches on the runtime type, and the first instanceof that matches wins, so any event
        // type that extends BaseEvent goes to processResultEnvent unless an earlier branch catches
        // it.
        if (event instanceof NoticeBean) {
            onUpdataNoctice(((NoticeBean) event).getBuilder());
        } else if (event instanceof TransferUser) {
            updateTrafferServiceBtnIfNeed();
        } else if (event instanceof NoticeHideBean) {
            showOrHiddenNotice(((NoticeHideBean) event).isHidden());
        } else if (event instanceof AcceptEndSession) {
            acceptEndSession();
        } else if (event instanceof PermissionBean) {
            processPermission((PermissionBean) event);
        } else if (event instanceof BaseEvent) {
            processResultEnvent((BaseEvent) event);
        } else if (event instanceof NoticeErrorBean) {
            // Notice errors flag every unsent message in the adapter as failed.
            chatMsgAdapter.markUnsentAsFailed();
        } else if (event instanceof SendUnsendedMsgBean) {
            findUnsendedMsgAndResend();
        }
    }

    /**
     * 查找没有发送出去的消息并重新发送
     */
    private void findUnsendedMsgAndResend() {
        // Only stored failures without a session id are picked up here.
        List<ChatMessage> list = ChatMsgDao.queryFailureMessageByNoSessionId(mContext);
        if (Util.isNotEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Messages with send state 3 are set to 1 and passed to ChatService.sendMessage;
                // every message found, resent or not, is then added to the list.
                if (list.get(i).getSendState() == 3) {
                    list.get(i).setSendState(1);
                    ChatService.sendMessage(mContext, list.get(i));
                }
            }
            chatMsgAdapter.addAll(list, true);
        }
    }

    /**
     * 显示或者隐藏系统提示消息
     *
     * @param isHidden
     */
    public void showOrHiddenNotice(boolean isHidden) {
        if (isHidden) {
            ll_notific.setVisibility(View.GONE);
        } else {
            ll_notific.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示系统提示信息
     *
     * @param contentBuilder
     */
    public void onUpdataNoctice(SpannableStringBuilder contentBuilder) {
        tv_notific.setText(contentBuilder);
    }

    public void processPermission(PermissionBean permissionBean) {
        // The event's permission string is compared with localized string resources, so the sender
        // must use exactly those resource strings.
        if (mContext.getString(R.string.qysn_sdk_open_camara).equals(permissionBean
                .getPermission())) {
            // Checks two permissions: ALL_PERMISSIONS[4] and WRITE_EXTERNAL_STORAGE.
            int permissionWriteState = ActivityCompat.checkSelfPermission(mContext, PermissionHelper.ALL_PERMISSIONS[4]);
            int permissionCameraState = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // 如果两个权限都没有授予
            if (PackageManager.PERMISSION_GRANTED != permissionWriteState && PackageManager.PERMISSION_GRANTED != permissionCameraState) {
                PermissionHelper.checkPermissionResults(mContext, PermissionHelper.MEDIA_PERMISSIONS, new int[]{0, 4, 8, 7}, mPermissionGrant);
            }
            // 两个权限都已授予
            else if (PackageManager.PERMISSION_GRANTED == permissionWriteState && PackageManager.PERMISSION_GRANTED == permissionCameraState) {
                inputChat.openImageSelector();
            } else {
                if (PackageManager.PERMISSION_GRANTED != permissionWriteState) {
                    PermissionHelper.requestPermission(mContext, 4, mPermissionGrant);
                } else {
                    PermissionHelper.requestPermission(mContext, 8, mPermissionGrant);
                }
            }
        } else if (mContext.getString(R.string.qysn_sdk_open_record).equals(permissionBean
                .getPermission())) {
            // Recording needs ALL_PERMISSIONS[0]; if it is granted, the button bindings are reset
            // now, otherwise code 0 is requested and mPermissionGrant resets them once it is
            // granted.
            boolean permissionGranted = (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(mContext,
                    PermissionHelper.ALL_PERMISSIONS[0]));
            if (permissionGranted) {
                inputChat.resetButtonBindings();
            } else {
                PermissionHelper.requestPermission(mContext, 0, mPermissionGrant);
            }
        }
    }

    public void processResultEnvent(BaseEvent event) {
        if (event instanceof SendResultEvent) {
            SendResultEvent sendResultEvent = (SendResultEvent) event;
            // Send results update a message's state, download results attach the local file by
            // URL, and HideLoadingEvent closes the loading dialog.
            chatMsgAdapter.updateMessageState(sendResultEvent.getMessage());
        } else if (event instanceof DownResultEvent) {
            DownResultEvent downResultEvent = (DownResultEvent) event;
            chatMsgAdapter.setMessageLocalFile(
                    downResultEvent.getFileUrl(), downResultEvent.getLocalFile());
        } else if (event instanceof HideLoadingEvent) {
            hideLoadingDialog();
        }
    }

    /**
     * 见EventBus事件：AcceptEndSession
     */
    private void acceptEndSession() {
        // The loading dialog is closed first, because both branches below leave it behind.
        hideLoadingDialog();
        SdkRunningClient.getInstance().setEspressoTestIdle(DelayType.DELAY_TYPE, 8, true);
        // If the visitor ended the session, the page closes and the flag is cleared; otherwise the
        // chat goes on in a new session.
        if (SdkRunningClient.getInstance().isFinishByVisitor() && null != mContext) {
            mContext.finish();
            SdkRunningClient.getInstance().setFinishByVisitor(false);
            return;
        }

        if (null != inputChat) {
            // Prepares the input and hides the host's right button before a new session is created
            // and its message appended.
            inputChat.prepareInput();
        }

        if (null != activitys && !activitys.isFinishing()) {
            activitys.hideRight();
        }
        reCreateSession();
    }

    /**
     * 根据会话状态显示或隐藏转接按钮
     * 1，如果会话结束隐藏转接按钮
     * 2，如果是机器人状态，显示转接按钮
     */
    private void updateTrafferServiceBtnIfNeed() {
        // A finished session hides the transfer button, robot status shows it, and any other
        // status hides it; a finishing host is left alone.
        if (null != activitys && !activitys.isFinishing()) {
            if (SdkRunningClient.getInstance().isSessionEnd()) {
                SdkRunningClient.getInstance().setEspressoTestIdle(DelayType.DELAY_TYPE, 2, true);
                activitys.hidIvToCustomer(true);
            } else if (SdkRunningClient.getInstance().isRobotStatus()) {
                activitys.hidIvToCustomer(false);
                SdkRunningClient.getInstance().setEspressoTestIdle(DelayType.DELAY_TYPE, 2, true);
            } else {
                activitys.hidIvToCustomer(true);
            }
        }
    }

    public void reCreateSession() {
        // 重新创建会话并显示返回的消息
        addToBottomAndRefresh(SdkRunningClient.getInstance().reCreateSession());
    }

    /**
     * 评价用户选择操作
     * 1,已发送评价时弹框确认是否结束会话
     * 2,无需显示评价框时直接结束会话并关闭页面
     * 3,否则显示评价框
     */
    public void rightBtnClick() {
        // Three paths: after an evaluation has been sent, a confirm dialog ends the session; when
        // no evaluation dialog is due, the session ends and the page closes; otherwise the
        // evaluation dialog is shown.
        if (SdkRunningClient.getInstance().isEvaluteSended()) {
            final ConfirmOrCancleDialog dialog = new ConfirmOrCancleDialog(mContext);
            dialog.isStartAinmation(true);
            dialog.setOnItemClickListener(new ConfirmOrCancleDialog.OnItemClickListener() {
                @Override
                public void onConfirm(ConfirmOrCancleDialog dialog1) {
                    SdkRunningClient.getInstance().setEspressoTestIdle(null, 98, false);
                    SdkRunningClient.getInstance().endSessionInRobotStatus(new SigleCallBack() {
                        @Override
                        public void requestCallBack(boolean success, boolean isByVisitor) {
                            endSessionBack(success, isByVisitor);
                            SdkRunningClient.getInstance().setEspressoTestIdle(DelayType.DELAY_TYPE, 98, true);
                        }
                    });
                    // The dialog closes right after the request starts, without waiting for its
                    // callback.
                    dialog.dismiss();
                }

                @Override
                public void onCancle(ConfirmOrCancleDialog dialog1) {
                    dialog.dismiss();

                }
            }).show();
        } else if (!SdkRunningClient.getInstance().isShowEvaluteDialog()) {
            showLoadingDialog();
            SdkRunningClient.getInstance().setEspressoTestIdle(null, 98, false);
            SdkRunningClient.getInstance().doEndSession(new SigleCallBack() {
                @Override
                public void requestCallBack(boolean success, boolean isByVisitor) {
                    hideLoadingDialog();
                    // The page clears the unsent queue, deletes every stored message and closes,
                    // whatever success reports.
                    ChatService.clearUnSendMsg();
                    // 删除会话的所有聊天记录，并关闭会话界面
                    ChatMsgDao.deleteAll(mContext);
                    SdkRunningClient.getInstance().setEspressoTestIdle(DelayType.DELAY_TYPE, 98, true);
                    mContext.finish();
                }
            });
        } else {
            EvaluateDialog dialog = new EvaluateDialog(mContext, false, SdkRunningClient.getInstance().isRobotStatus());
            dialog.setCallback(dialogButtonListener);
            dialog.show();
        }
    }

    /**
     * A session ended by the visitor closes the page; otherwise the page closes only on failure,
     * after ChatService.endSession, and stays open on success.
     */
    private void endSessionBack(boolean success, boolean isByVisitor) {
        hideLoadingDialog();
        if (isByVisitor && null != mContext) {
            mContext.finish();
        } else {
            if (!success) {
                ChatService.endSession(mContext);
                mContext.finish();
            }
        }
    }


    /**
     * 评价对话框 用户选择回调
     *
     * @param score   评价得分
     * @param message 评价消息
     */
    public void sendEvalut(int score, ChatMessage message) {
        // Sends the score through the client and shows the given message in the list.
        SdkRunningClient.getInstance().doSendEvalute(score);
        addToBottomAndRefresh(message);
    }


    /**
     * 评价对话框按钮回调
     */
    private EvaluateDialog.ButtonCallback dialogButtonListener = new EvaluateDialog.ButtonCallback() {

        // The left button ends the session with overSession and the right one with
        // overSessionAndEvalute; both show the loading dialog and finish in endSessionBack.
        @Override
        public void onButtonLeftCallback(Dialog dialog, boolean isForced, boolean isCustomer, int score) {
            showLoadingDialog();
            SdkRunningClient.getInstance().overSession(isForced, isCustomer, score, new SigleCallBack() {
                @Override
                public void requestCallBack(boolean success, boolean isByVisitor) {
                    endSessionBack(success, isByVisitor);
                }
            });
        }

        @Override
        public void onButtonRightCallback(Dialog dialog, boolean isForced, boolean isCustomer, int score) {
            showLoadingDialog();
            SdkRunningClient.getInstance().setEspressoTestIdle(DelayType.DELAY_TYPE, 8, false);
            SdkRunningClient.getInstance().overSessionAndEvalute(isForced, isCustomer, score, new SigleCallBack() {
                @Override
                public void requestCallBack(boolean success, boolean isByVisitor) {
                    endSessionBack(success, isByVisitor);
                }
            });
        }

    };

    /**
     * 输入窗口回调
     */
    private ChatInputFragment.InputListener inputChatListener = new ChatInputFragment.InputListener() {

        @Override
        public void onSendMessage(String text) {
            // Whitespace-only text is ignored.
            if (!TextUtils.isEmpty(text) && text.trim().length() > 0) {
                // 显示用户发送消息后跳转到最新的一条消息，当用户设置了不自动跳转是不起作用
                lv_msg.openListViewScrollMode();
                // The text is converted by Util.covertInoutToJson before sending, and the message
                // the client returns is appended at once.
                String content = Util.covertInoutToJson(text);
                ChatMessage msg = SdkRunningClient.getInstance().sendTextMessage(content);
                addToBottomAndRefresh(msg);
            }
        }

        @Override
        public void onSendVoiceMessage(String voicePath, int voiceTime, String content) {
            // Nothing is sent without a recording path.
            if (!TextUtils.isEmpty(voicePath)) {
                lv_msg.openListViewScrollMode();
                ChatMessage msg = SdkRunningClient.getInstance()
                        .sendVoiceMessage(voicePath, voiceTime);
                addToBottomAndRefresh(msg);
            }
        }

        @Override
        public void onPickPhotoMessage(Intent intent) {
            // A null intent or a missing outputList sends nothing, but the idle flag below is
            // still set.
            List<String> outputList = null == intent ? null : intent
                    .getStringArrayListExtra("outputList");
            if (null != outputList) {
                // The total counts every path, empty ones included; for example, three paths with
                // one empty send two messages, each with total 3.
                int totalPickNum = outputList.size();
                // 将选择和拍摄的图片都发送出去
                lv_msg.openListViewScrollMode();
                for (String filePath : outputList) {
                    if (!TextUtils.isEmpty(filePath)) {
                        ChatMessage msg = SdkRunningClient.getInstance()
                                .sendImageMessage(filePath, totalPickNum);
                        addToBottomAndRefresh(msg);
                    }
                }
            }
            SdkRunningClient.getInstance().setEspressoTestIdle(null, 6, true);
        }

        @Override
        public void onTakePhotoMessage(Intent intent) {
        }

        @Override
        public void onPickLocMessage(Intent intent) {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result for request code 4 also starts request code 7; handleRequestResult runs for
        // every code afterwards.
        if (requestCode == 4) {
            PermissionHelper.requestPermission(mContext, 7, mPermissionGrant);
        }
        PermissionHelper.handleRequestResult(mContext, requestCode, permissions, grantResults, mPermissionGrant);
    }

    private PermissionHelper.PermissionCallback mPermissionGrant = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionGranted(int reqCode) {
            // Code 0 re-enables the recording button and code 100 opens the image selector; any
            // other code is ignored.
            switch (reqCode) {
                case 0:
                    inputChat.resetButtonBindings();
                    break;
                case 100:
                    inputChat.openImageSelector();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // 页面停止播放正在播放的语音文件
        AudioHelper.get().stopAll();
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no EventBus handler can reach the adapter after it is
        // released.
        EventBus.getDefault().unregister(this);
        // 释放控件
        chatMsgAdapter.release();
        super.onDestroy();
    }

}
