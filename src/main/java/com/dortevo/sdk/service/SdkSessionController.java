/*
 * Drives the chat SDK's startup and session lifecycle by chaining asynchronous ChatRequests calls.
 * Each step starts the next from inside its callback. Results are written into the shared SdkStore
 * and SdkRunningClient singletons rather than returned. Startup runs company info, then company
 * config, then the CJ client, then the visitor id, then login, then topic subscription and the
 * unread count. The entry methods pick the screen to show as an FrgType from the config and the
 * online session, and the evaluation and end methods close the session and report success or
 * failure through SigleCallBack.
 */
package com.dortevo.sdk.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.cj.cj.listener.LoginListener;
import com.dortevo.sdk.bean.ChatMsgDao;
import com.dortevo.sdk.bean.HotQuestionBean;
import com.dortevo.sdk.bean.Questions;
import com.dortevo.sdk.model.BaseResponseItem;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.model.CompanyInfo;
import com.dortevo.sdk.model.HistoryChat;
import com.dortevo.sdk.model.KnowledgeEntity;
import com.dortevo.sdk.model.LeaveMsgInfo;
import com.dortevo.sdk.model.LeaveMsgItem;
import com.dortevo.sdk.model.Members;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.model.UserExtraInfo;
import com.dortevo.sdk.model.Visitor;
import com.dortevo.sdk.model.WelcomeInfo;
import com.dortevo.sdk.model.socket.OnlineSessionItem;
import com.dortevo.sdk.sdkCallBack.CallBackInOneArg;
import com.dortevo.sdk.sdkCallBack.ChatCallBack;
import com.dortevo.sdk.sdkCallBack.CreateRoomCallBack;
import com.dortevo.sdk.sdkCallBack.FrgType;
import com.dortevo.sdk.sdkCallBack.JumpCallBack;
import com.dortevo.sdk.sdkCallBack.RecreateSessionCallBack;
import com.dortevo.sdk.sdkCallBack.SdkInitCallBack;
import com.dortevo.sdk.sdkCallBack.SigleCallBack;
import com.dortevo.sdk.sdkCallBack.SubmitCustomerCallBack;
import com.dortevo.sdk.sdkCallBack.UserEndCallBack;
import com.dortevo.sdk.sdkCallBack.VisitorJumpCallBack;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.util.ContextHolder;
import com.dortevo.sdk.util.SPUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Declares no fields; all state read or changed here lives in SdkStore, SdkRunningClient and
 * preferences, so separate instances act on the same session.
 */
public class SdkSessionController {

    /**
     * Starts initialization without a listener, so a failure is visible only through
     * SdkRunningClient.setSdkInitSuccess(false).
     */
    public void init() {
        initWithCallback(null);
    }

    /**
     * A failed company-info request does not stop startup: the company is simply left unset and
     * initialization continues with the config step.
     */
    public void initWithCallback(final SdkInitCallBack sdkInitCallback) {
        ChatRequests.getCompanyInfo(new ChatCallBack<CompanyInfo>() {
            @Override
            public void onCallBackSuccess(CompanyInfo companyInfo) {
                SdkStore.setCompany(companyInfo.getCompany());
                initConfig(sdkInitCallback);
            }

            @Override
            public void onCallBackFail(Throwable error) {
                initConfig(sdkInitCallback);
            }
        });
    }

    /**
     * The config has to be applied first because the CJ client credentials come from it. A failed
     * config request ends the chain, marks init as failed and calls sdkInitFail if a listener was
     * given.
     */
    private void initConfig(final SdkInitCallBack sdkInitCallback) {
        ChatRequests.getCompanyConfig(new ChatCallBack<CompanyConfig>() {
            @Override
            public void onCallBackSuccess(CompanyConfig companyConfig) {
                SdkStore.applyConfig(companyConfig);
                String appKey = companyConfig.getAntAppkey();
                String secretKey = companyConfig.getAntAppsecret();
                String partner = companyConfig.getAntPartner();
                // The app key, secret and partner from the config set up the messaging client with
                // logging turned off; the visitor step can only log in once this client exists.
                CJClientHolder.getInstance().iniCJClient(ContextHolder.get().getContext(), appKey, secretKey, partner, 0).setLog(false);
                initVisitor(sdkInitCallback);
            }

            @Override
            public void onCallBackFail(Throwable error) {
                SdkRunningClient.getInstance().setSdkInitSuccess(false);
                if (null != sdkInitCallback) {
                    sdkInitCallback.sdkInitFail();
                }
            }
        });
    }

    /**
     * A new visitor is requested only when no id is stored under the preference key
     * "prefs_visitor_id"; otherwise the stored visitor is reused and the chain goes straight to
     * login.
     */
    private void initVisitor(final SdkInitCallBack sdkInitCallback) {
        if (TextUtils.isEmpty(SPUtils.getString(ContextHolder.get().getContext(), "prefs_visitor_id", null))) {
            ChatRequests.getVisitor(new ChatCallBack<Visitor>() {
                @Override
                public void onCallBackSuccess(Visitor visitor) {
                    SdkStore.setVisitorId(visitor.getVisitorId());
                    // Trajectory info is refreshed only for a newly issued visitor, after its id
                    // has been stored.
                    SdkRunningClient.getInstance().refreshTrajectoryInfo();
                    loginAndInit(sdkInitCallback);
                }

                @Override
                public void onCallBackFail(Throwable error) {
                    SdkRunningClient.getInstance().setSdkInitSuccess(false);
                    if (null != sdkInitCallback) {
                        sdkInitCallback.sdkInitFail();
                    }
                }
            });
        } else {
            loginAndInit(sdkInitCallback);
        }
    }

    /**
     * Registers the visitor id as the messaging user and then logs in with that same id. A login
     * error marks init as failed, just as a config or visitor failure does.
     */
    private void loginAndInit(final SdkInitCallBack sdkInitCallback) {
        CJClientHolder.getInstance().getUserManager().setUserId(SdkStore.getVisitorId());
        CJClientHolder.getInstance().getUserManager().login(SdkStore.getVisitorId()).listener(new LoginListener() {
            @Override
            public void onError(Throwable throwable) {
                SdkRunningClient.getInstance().setSdkInitSuccess(false);
                if (null != sdkInitCallback) {
                    sdkInitCallback.sdkInitFail();
                }
            }

            @Override
            public void onSuccess() {
                // The caller hears of success before the topic subscription and unread check run,
                // so those later steps can still be pending when sdkInitSuccess returns.
                if (null != sdkInitCallback) {
                    sdkInitCallback.sdkInitSuccess();
                }
                // Resubscribes to the chat room topic only when a room id is already stored, so
                // messages for a session that is still open keep arriving after a restart.
                if (!TextUtils.isEmpty(SdkStore.getRoomId())) {
                    CJClientHolder.getInstance().getUserManager().subscribeChatRoomTopic(SdkStore.getRoomId());
                }
                SdkRunningClient.getInstance().initListener();
                // When an online session exists and a room id is stored, the real unread count for
                // that room is pushed to the UI. In every other case the room's counter is reset
                // and 0 is pushed, so stale badges from an ended session are cleared. Both
                // branches skip the chat manager if it is null.
                SdkRunningClient.getInstance().getSdkClient().checkOnlineSession(new CallBackInOneArg<Boolean>() {
                    @Override
                    public void callBack(Boolean isSePart) {
                        if (isSePart && !TextUtils.isEmpty(SdkStore.getRoomId())) {
                            if (null != CJClientHolder.getInstance().getChatManager()) {
                                long unReadCount = CJClientHolder.getInstance().getChatManager().getUnreadMessagesCountBySessoinId(SdkStore.getRoomId());
                                SdkRunningClient.getInstance().upDataUnRead(unReadCount);
                            }
                        } else {
                            if (null != CJClientHolder.getInstance().getChatManager()) {
                                CJClientHolder.getInstance().getChatManager().resetMessageCountById(SdkStore.getRoomId());
                            }
                            SdkRunningClient.getInstance().upDataUnRead(0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Entry path used when opening chat. It gets a visitor if needed, saves the visitor info,
     * fetches and applies the config, and then looks up the online session. Any failure along the
     * way ends in loginFail. Unlike initVisitor, it does not refresh trajectory info for a new
     * visitor.
     */
    public void visitorJump(final VisitorJumpCallBack visitorJumpCallBack) {
        if (TextUtils.isEmpty(SPUtils.getString(ContextHolder.get().getContext(), "prefs_visitor_id", null))) {
            ChatRequests.getVisitor(new ChatCallBack<Visitor>() {
                @Override
                public void onCallBackSuccess(Visitor visitor) {
                    SdkStore.setVisitorId(visitor.getVisitorId());
                    fetchConfigForJump(visitorJumpCallBack);
                }

                @Override
                public void onCallBackFail(Throwable error) {
                    visitorJumpCallBack.loginFail();
                }
            });
        } else {
            fetchConfigForJump(visitorJumpCallBack);
        }
    }

    private void fetchConfigForJump(final VisitorJumpCallBack visitorJumpCallBack) {
        // The config returned by saveVisitorInfo is ignored; a fresh config is fetched in the next
        // step and applied to SdkStore.
        ChatRequests.saveVisitorInfo(new ChatCallBack<CompanyConfig>() {
            @Override
            public void onCallBackSuccess(CompanyConfig companyConfig) {
                applyConfigForJump(visitorJumpCallBack);
            }

            @Override
            public void onCallBackFail(Throwable error) {
                visitorJumpCallBack.loginFail();
            }
        });
    }

    private void applyConfigForJump(final VisitorJumpCallBack visitorJumpCallBack) {
        ChatRequests.getCompanyConfig(new ChatCallBack<CompanyConfig>() {
            @Override
            public void onCallBackSuccess(CompanyConfig companyConfig) {
                SdkStore.applyConfig(companyConfig);
                enterSession(companyConfig, visitorJumpCallBack);
            }

            @Override
            public void onCallBackFail(Throwable error) {
                visitorJumpCallBack.loginFail();
            }
        });
    }


    /**
     * Chooses the first screen from a fresh config without logging in. No agents gives the
     * leave-message screen. No topics with isShow exactly "1" clears the topic and requests a
     * transfer. Anything else, including a failed request, opens the visitor form.
     */
    public void jump(final JumpCallBack jumpCallBack) {
        ChatRequests.getCompanyConfig(new ChatCallBack<CompanyConfig>() {
            @Override
            public void onCallBackSuccess(CompanyConfig companyConfig) {
                if (0 == companyConfig.getServiceTotal()) {
                    jumpCallBack.sdkJumpCallBack(FrgType.TYPE_LEAVE_MSG);
                } else if (0 == companyConfig.getTopics().size() && "1".equals(companyConfig.getVisitorConfig().getIsShow())) {
                    UserExtraInfo userExtraInfo = SdkStore.getUserExtraInfo();
                    userExtraInfo.setTopicId(0L);
                    userExtraInfo.setTopicName("");
                    startChatJump(jumpCallBack);
                } else {
                    jumpCallBack.sdkJumpCallBack(FrgType.TYPE_VISITOR);
                }
            }

            @Override
            public void onCallBackFail(Throwable error) {
                jumpCallBack.sdkJumpCallBack(FrgType.TYPE_VISITOR);
            }
        });
    }

    /**
     * With no session, or a session object that is null, the stored room id is cleared. Otherwise
     * the session is marked as a customer session, and its id is stored only when non-empty, so an
     * empty id keeps any previous room. markAllMsgRead runs after the screen has been dispatched.
     */
    private void enterSession(final CompanyConfig companyConfig, final VisitorJumpCallBack visitorJumpCallBack) {
        ChatRequests.getOnlineSession(new ChatCallBack<OnlineSessionItem>() {
            @Override
            public void onCallBackSuccess(OnlineSessionItem onlineSessionItem) {
                if (null == onlineSessionItem || null == onlineSessionItem.getSession()) {
                    SdkStore.clearRoomId();
                } else {
                    onlineSessionItem.getSession().setIsCustomers();
                    if (!TextUtils.isEmpty(onlineSessionItem.getSession().getSessionId())) {
                        SdkStore.setRoomId(onlineSessionItem.getSession().getSessionId());
                    }
                }
                dispatchLoginSuccess(companyConfig, visitorJumpCallBack);
                SdkRunningClient.getInstance().markAllMsgRead();
            }

            @Override
            public void onCallBackFail(Throwable error) {
                // On failure the room id preference is removed directly and the customer-service
                // flag is cleared before loginFail is reported.
                SPUtils.remove(ContextHolder.get().getContext(), "prefs_roomId");
                SdkStore.setCustomerService(false);
                visitorJumpCallBack.loginFail();
            }
        });
    }

    /**
     * Maps the applied config to a screen and resets the current agent name. With a robot, the
     * target is set to "2" only if none is set, and chat opens. The non-robot branch is simply the
     * other case.
     */
    private void dispatchLoginSuccess(CompanyConfig config, VisitorJumpCallBack visitorJumpCallBack) {
        SdkStore.setCurrentCsName("");
        if (SdkStore.hasRobot()) {
            if (SdkRunningClient.getInstance().isSeTargetNull()) {
                SdkRunningClient.getInstance().setSeTarget("2");
            }
            visitorJumpCallBack.loginSuccess(FrgType.TYPE_CHAT, config);
        } else if (!SdkStore.hasRobot()) {
            if (0 == config.getServiceTotal()) {
                visitorJumpCallBack.loginSuccess(FrgType.TYPE_LEAVE_MSG, config);
            } else if (0 == config.getTopics().size() && ("1".equals(config.getVisitorConfig().getIsShow()) || TextUtils.isEmpty(config.getVisitorConfig().getIsShow())) || !TextUtils.isEmpty(SdkStore.getRoomId())) {
                // This check is repeated because the branch can also be entered through a stored
                // room id while topics exist; in that case the visitor's topic choice is kept.
                if (0 == config.getTopics().size()) {
                    UserExtraInfo userExtraInfo = SdkStore.getUserExtraInfo();
                    userExtraInfo.setTopicId(0L);
                    userExtraInfo.setTopicName("");
                }
                // The human target "1" is set only when no target exists, so a target set earlier
                // in this session is not overwritten.
                if (SdkRunningClient.getInstance().isSeTargetNull()) {
                    SdkRunningClient.getInstance().setSeTarget("1");
                }
                visitorJumpCallBack.loginSuccess(FrgType.TYPE_CHAT, config);
            } else {
                visitorJumpCallBack.loginSuccess(FrgType.TYPE_VISITOR, config);
            }
        }
    }

    /**
     * Passes the config straight through without applying it to SdkStore, unlike the other config
     * fetches here.
     */
    public void fetchCompanyConfig(final ChatCallBack<CompanyConfig> chatCallBack) {
        ChatRequests.getCompanyConfig(new ChatCallBack<CompanyConfig>() {
            @Override
            public void onCallBackSuccess(CompanyConfig companyConfig) {
                chatCallBack.onCallBackSuccess(companyConfig);
            }

            @Override
            public void onCallBackFail(Throwable error) {
                chatCallBack.onCallBackFail(error);
            }
        });
    }

    /**
     * Handles the visitor's topic choice. If the company has no agents, it goes to leave-message
     * before the topic is stored. Otherwise a non-null topic is saved to the user extra info
     * first, so it is kept even when that topic has no agents and leave-message is chosen.
     */
    public void submitCustomer(CompanyConfig config, CompanyConfig.Topic topic, final SubmitCustomerCallBack submitCustomerCallBack) {
        if (config.getServiceTotal() == 0) {
            submitCustomerCallBack.submitSuccess(FrgType.TYPE_LEAVE_MSG);
        } else {
            if (null != topic) {
                SdkStore.getUserExtraInfo().setTopicId(topic.getTopicId());
                SdkStore.getUserExtraInfo().setTopicName(topic.getTopicName());
            }
            if (topic != null && topic.getServiceNum() == 0) {
                submitCustomerCallBack.submitSuccess(FrgType.TYPE_LEAVE_MSG);
            } else {
                SdkStore.setCurrentCsName("");
                // With a robot, only a transfer request is sent and the topic is not submitted.
                // Without one, the topic is submitted, using id 0 and an empty name when no topic
                // was given.
                if (SdkStore.hasRobot()) {
                    submitChat(submitCustomerCallBack);
                } else {
                    if (null == topic) {
                        submitTopic(0L, "", submitCustomerCallBack);
                    } else {
                        submitTopic(topic.getTopicId(), topic.getTopicName(), submitCustomerCallBack);
                    }
                }
            }

        }
    }

    /**
     * Requests a transfer for the jump flow and maps the outcome to TYPE_CHAT or TYPE_FAILED; the
     * response body is not inspected.
     */
    private void startChatJump(final JumpCallBack jumpCallBack) {
        ChatRequests.transferService(new ChatCallBack<ResponseItem>() {
            @Override
            public void onCallBackSuccess(ResponseItem responseItem) {
                jumpCallBack.sdkJumpCallBack(FrgType.TYPE_CHAT);
            }

            @Override
            public void onCallBackFail(Throwable error) {
                jumpCallBack.sdkJumpCallBack(FrgType.TYPE_FAILED);
            }
        });
    }

    /**
     * Robot path of submitCustomer. Unlike submitTopic, it sets neither the customer-service flag
     * nor the session target.
     */
    private void submitChat(final SubmitCustomerCallBack submitCustomerCallBack) {
        ChatRequests.transferService(new ChatCallBack<ResponseItem>() {
            @Override
            public void onCallBackSuccess(ResponseItem responseItem) {
                submitCustomerCallBack.submitSuccess(FrgType.TYPE_CHAT);
            }

            @Override
            public void onCallBackFail(Throwable error) {
                submitCustomerCallBack.submitFail();
            }
        });
    }

    /**
     * On success it always marks a customer-service session and forces the target to "1",
     * overwriting any existing target, then clears the agent name before reporting TYPE_CHAT.
     */
    private void submitTopic(Long topicId, String topicName, final SubmitCustomerCallBack submitCustomerCallBack) {
        ChatRequests.saveVisitorDetails(topicId, topicName, new ChatCallBack<CompanyConfig>() {
            @Override
            public void onCallBackSuccess(CompanyConfig companyConfig) {
                SdkStore.setCustomerService(true);
                SdkRunningClient.getInstance().setSeTarget("1");
                SdkStore.setCurrentCsName("");
                submitCustomerCallBack.submitSuccess(FrgType.TYPE_CHAT);
            }

            @Override
            public void onCallBackFail(Throwable error) {
                submitCustomerCallBack.submitFail();
            }
        });
    }

    /**
     * Plain relay of the leave-message form info; nothing is stored.
     */
    public void fetchLeaveMsgInfo(final ChatCallBack<BaseResponseItem<LeaveMsgInfo>> chatCallBack) {
        ChatRequests.getLeaveMsgInfo(new ChatCallBack<BaseResponseItem<LeaveMsgInfo>>() {
            @Override
            public void onCallBackSuccess(BaseResponseItem<LeaveMsgInfo> leaveMsgInfoBaseResponseItem) {
                chatCallBack.onCallBackSuccess(leaveMsgInfoBaseResponseItem);
            }

            @Override
            public void onCallBackFail(Throwable error) {
                chatCallBack.onCallBackFail(error);
            }
        });
    }

    /**
     * Hands the caller's callback straight to the request, so the history response reaches the
     * caller unchanged.
     */
    public void fetchHistoryChat(String sessionId, ChatCallBack<BaseResponseItem<HistoryChat>> chatCall) {
        ChatRequests.getHistoryChats(sessionId, chatCall);
    }

    /**
     * Relays the leave-message submission result to the caller without storing anything.
     */
    public void submitLeaveMsg(LeaveMsgItem item, final ChatCallBack<ResponseItem> chatCallBack) {
        ChatRequests.leaveMessage(item, new ChatCallBack<ResponseItem>() {
            @Override
            public void onCallBackSuccess(ResponseItem responseItem) {
                chatCallBack.onCallBackSuccess(responseItem);
            }

            @Override
            public void onCallBackFail(Throwable error) {
                chatCallBack.onCallBackFail(error);
            }
        });
    }

    /**
     * Both branches load the welcome messages and start the session. When the room id is null,
     * listeners are always registered; with an existing room they are registered only if none
     * exist yet, which avoids registering them twice.
     */
    public void createRoom(final CreateRoomCallBack createRoomCallBack) {
        List<Members> listMembers = new ArrayList<>();
        Members members = new Members();
        members.setUserId(SdkStore.getVisitorId());
        listMembers.add(members);
        if (null == SdkStore.getRoomId()) {
            // addWelcomeMessages is asynchronous, so startSession runs before the welcome and
            // hot-question messages arrive.
            addWelcomeMessages(createRoomCallBack);
            ChatService.startSession();
            ChatService.registListeners();
        } else {
            addWelcomeMessages(createRoomCallBack);
            ChatService.startSession();
            if (!ChatService.isListenerExist()) {
                ChatService.registListeners();
            }
        }
    }

    /**
     * Each salutatory becomes a local message with curcs -1, itp 0 and the current topic id. Each
     * is saved through ChatMsgDao before being handed to the callback. A null list, or a failed
     * request, yields a single addWelComeMsg(null). Hot questions are requested on both paths, so
     * addHotMsg always follows the welcome step.
     */
    private void addWelcomeMessages(final CreateRoomCallBack createRoomCallBack) {
        ChatRequests.getWelcomeInfo(new ChatCallBack<WelcomeInfo>() {
            @Override
            public void onCallBackSuccess(WelcomeInfo welcomeInfo) {
                List<WelcomeInfo.Salutatory> salutatories = welcomeInfo.getSalutatories();
                if (null != salutatories) {
                    for (WelcomeInfo.Salutatory salutatory : salutatories) {
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setCurcs((long) -1);
                        chatMessage.setItp(0);
                        chatMessage.setWds(salutatory.getContent());
                        chatMessage.setTopicId(SdkStore.getUserExtraInfo().getTopicId());
                        chatMessage.setLocalCreateTime(new Date());
                        ChatMsgDao.save(ContextHolder.get().getContext(), chatMessage);
                        createRoomCallBack.addWelComeMsg(chatMessage);
                    }
                } else {
                    createRoomCallBack.addWelComeMsg(null);
                }
                addHotQuestions(createRoomCallBack);
            }

            @Override
            public void onCallBackFail(Throwable error) {
                createRoomCallBack.addWelComeMsg(null);
                addHotQuestions(createRoomCallBack);
            }
        });
    }

    /**
     * Collects all question texts into one message with itp 11, whose wds is a JSON object with an
     * empty "content" and the texts under "related". Example: questions "A" and "B" give related
     * ["A","B"]. A null or empty list, or a failed request, gives addHotMsg(null).
     */
    private void addHotQuestions(final CreateRoomCallBack createRoomCallBack) {
        ChatRequests.findHotQuestions(new ChatCallBack<HotQuestionBean>() {
            @Override
            public void onCallBackSuccess(HotQuestionBean hotQuestionBean) {
                List<String> contents = new ArrayList<>();
                List<Questions> questions = hotQuestionBean.getQuestions();
                if (null != questions && !questions.isEmpty()) {
                    for (Questions question : questions) {
                        contents.add(question.getQuestion());
                    }
                    JSONArray jsonArray = (JSONArray) JSONObject.toJSON(contents);
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setCurcs((long) -1);
                    chatMessage.setItp(11);
                    chatMessage.setTopicId(SdkStore.getUserExtraInfo().getTopicId());
                    chatMessage.setLocalCreateTime(new Date());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("content", "");
                    jsonObject.put("related", jsonArray);
                    chatMessage.setWds(jsonObject.toString());
                    chatMessage.setGuideMsg(hotQuestionBean.getGuideMsg());
                    ChatMsgDao.save(ContextHolder.get().getContext(), chatMessage);
                    createRoomCallBack.addHotMsg(chatMessage);
                } else {
                    createRoomCallBack.addHotMsg(null);
                }
            }

            @Override
            public void onCallBackFail(Throwable error) {
                createRoomCallBack.addHotMsg(null);
            }
        });
    }

    /**
     * With isUpdate, sends level 6 and ends the session once the evaluation request returns;
     * passing isUpdate as the evaluated flag means the evaluated mark is not stored. Otherwise the
     * session is ended without any evaluation. The visitor-finished flag is set first in both
     * cases.
     */
    public void evaluateAndFinish(boolean isInit, boolean isUpdate, int satisfyLevel, final SigleCallBack sigleCallBack) {
        SdkRunningClient.getInstance().setFinishByVisitor(true);
        if (isUpdate) {
            sendEvaluation(6, true, isUpdate, sigleCallBack);
        } else {
            finishSessionSilently(sigleCallBack);
        }
    }

    /**
     * With isUpdate, the level is replaced by 7 and no evaluation item is shown. Otherwise the
     * chosen level is shown locally first. Either way the session ends after the evaluation
     * request, and the evaluated mark is stored only when isUpdate is false.
     */
    public void finishSession(boolean isInit, boolean isUpdate, int satisfyLevel, final SigleCallBack sigleCallBack) {
        SdkRunningClient.getInstance().setFinishByVisitor(true);
        if (isUpdate) {
            satisfyLevel = 7;
        } else {
            showEvaluation(satisfyLevel);
        }
        sendEvaluation(satisfyLevel, true, isUpdate, sigleCallBack);
    }

    /**
     * Inserts a local evaluation item for the given level through MessageFactory; no request is
     * sent.
     */
    public void showEvaluation(int level) {
        MessageFactory.createItemMessage(ContextHolder.get().getContext(), level, null, 1);
    }

    /**
     * Sends an evaluation without ending the session. The result is ignored, but a successful
     * request still stores the evaluated mark because evaluatedFlag is false.
     */
    public void evaluate(int level) {
        sendEvaluation(level, false, false, new SigleCallBack() {
            @Override
            public void requestCallBack(boolean isSuccess, boolean isNetError) {

            }
        });
    }

    // endedFlag: end the session once the evaluation request returns; evaluatedFlag: skip storing the evaluated mark
    private void sendEvaluation(int satisfyLevel, final boolean endedFlag, final boolean evaluatedFlag, final SigleCallBack sigleCallBack) {
        // The session is ended after both success and failure of the evaluation request, so a
        // failed evaluation never keeps the session open.
        ChatRequests.evaluateSession(satisfyLevel, new ChatCallBack<ResponseItem>() {
            @Override
            public void onCallBackSuccess(ResponseItem response) {
                if (!evaluatedFlag) {
                    SdkStore.setEvaluateFlag("EVALUATED");
                }
                if (endedFlag) {
                    finishSessionSilently(sigleCallBack);
                }
            }

            @Override
            public void onCallBackFail(Throwable error) {
                if (endedFlag) {
                    finishSessionSilently(sigleCallBack);
                }
            }
        });
    }

    /**
     * The evaluate flag is cleared before the request is sent. The visitor-finished flag is set
     * only once a response or error comes back. The outcomes are (true,false) when the server
     * confirms, (false,false) when the response is null or unsuccessful, and (false,true) on a
     * request failure.
     */
    public void endSessionWithCallback(final SigleCallBack sigleCallBack) {
        SdkStore.clearEvaluateFlag();
        ChatRequests.endSession(new ChatCallBack<ResponseItem>() {
            @Override
            public void onCallBackSuccess(ResponseItem response) {
                SdkRunningClient.getInstance().setFinishByVisitor(true);
                if (null != response && response.isSuccess()) {
                    sigleCallBack.requestCallBack(true, false);
                } else {
                    sigleCallBack.requestCallBack(false, false);
                }
            }

            @Override
            public void onCallBackFail(Throwable error) {
                SdkRunningClient.getInstance().setFinishByVisitor(true);
                sigleCallBack.requestCallBack(false, true);
            }
        });

    }

    /**
     * Any response, successful or not, clears the stored room id. A request failure leaves the
     * room id as it is and reports false.
     */
    public void endSession(final UserEndCallBack userEndCallBack) {
        ChatRequests.endSession(new ChatCallBack<ResponseItem>() {
            @Override
            public void onCallBackSuccess(ResponseItem response) {
                SdkStore.clearRoomId();
                if (null != response && response.isSuccess()) {
                    userEndCallBack.endSessionCallBack(true);
                } else {
                    userEndCallBack.endSessionCallBack(false);
                }
            }

            @Override
            public void onCallBackFail(Throwable error) {
                userEndCallBack.endSessionCallBack(false);
            }
        });
    }

    /**
     * Sets the visitor-finished flag before the request, unlike endSessionWithCallback. It leaves
     * the room id and evaluate flag untouched and reports through the same three outcomes.
     */
    public void finishSessionSilently(final SigleCallBack sigleCallBack) {
        SdkRunningClient.getInstance().setFinishByVisitor(true);
        ChatRequests.endSession(new ChatCallBack<ResponseItem>() {
            @Override
            public void onCallBackSuccess(ResponseItem response) {
                if (null != response && response.isSuccess()) {
                    sigleCallBack.requestCallBack(true, false);
                } else {
                    sigleCallBack.requestCallBack(false, false);
                }
            }

            @Override
            public void onCallBackFail(Throwable error) {
                sigleCallBack.requestCallBack(false, true);
            }
        });

    }

    /**
     * The callback fires only when the visitor ended the session, after the local session has been
     * ended; otherwise nothing is called, so callers cannot rely on a false answer.
     */
    public void checkFinishByVisitor(ChatMessage message, final CallBackInOneArg<Boolean> callBack) {
        if (SdkRunningClient.getInstance().isFinishByVisitor()) {
            ChatService.endSession(ContextHolder.get().getContext());
            callBack.callBack(true);
        }
    }

    /**
     * Resubmits the last topic the visitor chose, defaulting to id 0 and an empty name when no
     * extra info is stored; a null name is normalized to "".
     */
    public void recreateSession(final RecreateSessionCallBack recreateCallBack) {
        UserExtraInfo userExtraInfo = SdkStore.getUserExtraInfo();
        long topicId = 0;
        String topicName = "";
        if (null != userExtraInfo) {
            topicId = userExtraInfo.getTopicId();
            topicName = userExtraInfo.getTopicName();
            if (TextUtils.isEmpty(topicName)) {
                topicName = "";
            }
        }
        ChatRequests.saveVisitorDetails(topicId, topicName, new ChatCallBack<CompanyConfig>() {
            @Override
            public void onCallBackSuccess(CompanyConfig companyConfig) {
                applyRecreatedConfig(recreateCallBack);
            }

            @Override
            public void onCallBackFail(Throwable error) {
                recreateCallBack.callBack(FrgType.TYPE_FAILED);
            }
        });
    }

    /**
     * Acts only when the config is non-null and reports success. Otherwise no callback is invoked
     * at all. When it does act, it applies the config and resets the session-ended, transfer and
     * evaluation state before picking a screen.
     */
    private void applyRecreatedConfig(final RecreateSessionCallBack recreateCallBack) {
        ChatRequests.getCompanyConfig(new ChatCallBack<CompanyConfig>() {
            @Override
            public void onCallBackSuccess(CompanyConfig companyConfig) {
                if (null != companyConfig && companyConfig.isSuccess()) {
                    SdkStore.applyConfig(companyConfig);
                    SdkRunningClient.getInstance().setSessionEnd(false);
                    SdkRunningClient.getInstance().setShowTransfer(false);
                    SdkStore.clearEvaluateFlag();

                    if (SdkStore.hasRobot()) {
                        // Unlike dispatchLoginSuccess, the target is always overwritten here: "2"
                        // with a robot, "1" without one.
                        SdkRunningClient.getInstance().setSeTarget("2");
                        recreateCallBack.callBack(FrgType.TYPE_CHAT);
                    } else {
                        SdkRunningClient.getInstance().setSeTarget("1");
                        // No agents gives leave-message. Both remaining branches open chat, and
                        // the topic is cleared only when there are no topics and isShow is "1" or
                        // empty.
                        if (0 == companyConfig.getServiceTotal()) {
                            recreateCallBack.callBack(FrgType.TYPE_LEAVE_MSG);
                        } else if (0 == companyConfig.getTopics().size() && ("1".equals(companyConfig.getVisitorConfig().getIsShow()) || TextUtils.isEmpty(companyConfig.getVisitorConfig().getIsShow()))) {
                            if (0 == companyConfig.getTopics().size()) {
                                UserExtraInfo userExtraInfo = SdkStore.getUserExtraInfo();
                                userExtraInfo.setTopicId(0L);
                                userExtraInfo.setTopicName("");
                            }
                            recreateCallBack.callBack(FrgType.TYPE_CHAT);
                        } else {
                            recreateCallBack.callBack(FrgType.TYPE_CHAT);
                        }
                    }
                }
            }

            @Override
            public void onCallBackFail(Throwable error) {
                recreateCallBack.callBack(FrgType.TYPE_FAILED);
            }
        });
    }

    /**
     * Relays the matched knowledge for the typed question straight to the caller.
     */
    public void fetchKnowledge(String question, ChatCallBack<KnowledgeEntity> chatCallBack) {
        ChatRequests.findMatchQuestions(question, chatCallBack);
    }

    /**
     * Reports true only when the response carries a session object. A failed request is treated
     * the same as having no session.
     */
    public void checkOnlineSession(final CallBackInOneArg<Boolean> onlineCheckCallBack) {
        ChatRequests.getOnlineSession(new ChatCallBack<OnlineSessionItem>() {
            @Override
            public void onCallBackSuccess(OnlineSessionItem onlineSessionItem) {
                if (null == onlineSessionItem || null == onlineSessionItem.getSession()) {
                    onlineCheckCallBack.callBack(false);
                } else {
                    onlineCheckCallBack.callBack(true);
                }
            }

            @Override
            public void onCallBackFail(Throwable error) {
                onlineCheckCallBack.callBack(false);
            }
        });
    }

    /**
     * Sends the given visitor data string as trajectory information; no local state changes.
     */
    public void setVisitorData(String visitorData) {
        ChatRequests.reportTrajectory(visitorData);
    }

    /**
     * Clears only the trajectory data on the server side; the stored room id and chat session are
     * not touched.
     */
    public void clearSession() {
        ChatRequests.clearTrajectory();
    }

}
