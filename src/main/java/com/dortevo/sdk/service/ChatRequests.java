/*
 * Wraps each RequestApi call in an ApiCallback and reports the result to a caller-supplied
 * ChatCallBack, so callers never see headers, status codes or raw bodies. Most wrappers accept a
 * response only when it is non-null and isSuccess() is true. A few pass the response through
 * unchecked, and getRoomId checks an error-code string instead. Some wrappers read or update
 * shared SdkStore state around the request, such as the stored UserExtraInfo, visitor ID and
 * customer-service flag. The two trajectory methods fire requests whose outcome is ignored.
 */
package com.dortevo.sdk.service;

import android.text.TextUtils;

import com.dortevo.sdk.bean.HotQuestionBean;
import com.dortevo.sdk.http.ApiCallback;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.model.BaseResponseItem;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.model.CompanyInfo;
import com.dortevo.sdk.model.GetRoomIdBean;
import com.dortevo.sdk.model.HistoryChat;
import com.dortevo.sdk.model.KnowledgeEntity;
import com.dortevo.sdk.model.LeaveMsgInfo;
import com.dortevo.sdk.model.LeaveMsgItem;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.model.UserExtraInfo;
import com.dortevo.sdk.model.Visitor;
import com.dortevo.sdk.model.WelcomeInfo;
import com.dortevo.sdk.model.socket.OnlineSessionItem;
import com.dortevo.sdk.sdkCallBack.ChatCallBack;
import okhttp3.Headers;
import com.dortevo.sdk.util.ContextHolder;
import com.dortevo.sdk.util.Util;

/**
 * Holds only static methods with no fields of their own; each method ends once its request is
 * enqueued, and the outcome reaches the caller only through callBack.
 */
public class ChatRequests {
    /**
     * The pattern repeats in most methods below: a null or unsuccessful body becomes a new
     * Throwable with no message, while a transport error forwards the Throwable given to onError
     * unchanged.
     */
    public static void getCompanyInfo(final ChatCallBack<CompanyInfo> callBack) {
        RequestApi.findCompanyInfo().enqueue(new ApiCallback<CompanyInfo>() {
            @Override
            public void onSuccess(Headers responseHeaders, CompanyInfo response) {
                if (null != response && response.isSuccess()) {
                    callBack.onCallBackSuccess(response);
                } else {
                    callBack.onCallBackFail(new Throwable());
                }
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }

    public static void getCompanyConfig(final ChatCallBack<CompanyConfig> callBack) {
        RequestApi.findCompanyConfig().enqueue(new ApiCallback<CompanyConfig>() {
            @Override
            public void onSuccess(Headers responseHeaders, CompanyConfig response) {
                if (null != response && response.isSuccess()) {
                    callBack.onCallBackSuccess(response);
                } else {
                    callBack.onCallBackFail(new Throwable());
                }
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }

    /**
     * Calls the no-argument RequestApi.saveVisitorInfo overload, while saveVisitorDetails below
     * uses the overload that carries topic, name and contact fields.
     */
    public static void saveVisitorInfo(final ChatCallBack<CompanyConfig> callBack) {
        RequestApi.saveVisitorInfo().enqueue(new ApiCallback<CompanyConfig>() {
            @Override
            public void onSuccess(Headers responseHeaders, CompanyConfig response) {
                if (null != response && response.isSuccess()) {
                    callBack.onCallBackSuccess(response);
                } else {
                    callBack.onCallBackFail(new Throwable());
                }
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }

    public static void getVisitor(final ChatCallBack<Visitor> callBack) {
        RequestApi.getVisitor().enqueue(new ApiCallback<Visitor>() {
            @Override
            public void onSuccess(Headers responseHeaders, Visitor response) {
                if (null != response && response.isSuccess()) {
                    callBack.onCallBackSuccess(response);
                } else {
                    callBack.onCallBackFail(new Throwable());
                }
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }

    /**
     * No null or isSuccess check is made, so the caller receives whatever OnlineSessionItem
     * arrives, including null or an unsuccessful one.
     */
    public static void getOnlineSession(final ChatCallBack<OnlineSessionItem> callBack) {
        RequestApi.findOnlineSession().enqueue(new ApiCallback<OnlineSessionItem>() {
            @Override
            public void onSuccess(Headers responseHeaders, OnlineSessionItem response) {
                callBack.onCallBackSuccess(response);
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }

    public static void transferService(final ChatCallBack<ResponseItem> callBack) {
        // The same UserExtraInfo instance supplies the request fields and is captured for the
        // success handler, so the name stored afterwards is the one that was sent.
        final UserExtraInfo info = SdkStore.getUserExtraInfo();
        RequestApi.transferService(info.getTopicId(), info.getQq(), info.getPhone(), info.getName(), info.getEmail()).enqueue(new ApiCallback<ResponseItem>() {
            @Override
            public void onSuccess(Headers responseHeaders, ResponseItem response) {
                if (null != response && response.isSuccess()) {
                    // Only a non-empty name replaces the stored visitor name; a transfer without a
                    // name keeps the earlier one.
                    if (!TextUtils.isEmpty(info.getName())) {
                        SdkStore.setVisitorName(info.getName());
                    }
                    // Only on success is the customer-service flag set and the current CS name
                    // reset to an empty string; a failure leaves both as they were.
                    SdkStore.setCustomerService(true);
                    SdkStore.setCurrentCsName("");

                    callBack.onCallBackSuccess(response);
                } else {
                    callBack.onCallBackFail(new Throwable());
                }
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }

    /**
     * Topic ID and the first name come from the parameters, while QQ, phone, a second name and
     * email still come from the stored UserExtraInfo.
     */
    public static void saveVisitorDetails(Long topicId, String name, final ChatCallBack<CompanyConfig> callBack) {
        final UserExtraInfo info = SdkStore.getUserExtraInfo();
        RequestApi.saveVisitorInfo(topicId, name, info.getQq(), info.getPhone(), info.getName(), info.getEmail()).enqueue(new ApiCallback<CompanyConfig>() {
            @Override
            public void onSuccess(Headers responseHeaders, CompanyConfig response) {
                // As in getOnlineSession, the response is forwarded without a null or isSuccess
                // check.
                callBack.onCallBackSuccess(response);
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }

    public static void getLeaveMsgInfo(final ChatCallBack<BaseResponseItem<LeaveMsgInfo>> callBack) {
        RequestApi.getLeaveMsgInfor().enqueue(new ApiCallback<BaseResponseItem<LeaveMsgInfo>>() {
            @Override
            public void onSuccess(Headers responseHeaders, BaseResponseItem<LeaveMsgInfo> response) {
                if (null != response && response.isSuccess()) {
                    callBack.onCallBackSuccess(response);
                } else {
                    callBack.onCallBackFail(new Throwable());
                }
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }

    public static void getHistoryChats(String sessionId, final ChatCallBack<BaseResponseItem<HistoryChat>> callBack){
        RequestApi.getHistorySessionChats(sessionId).enqueue(new ApiCallback<BaseResponseItem<HistoryChat>>() {
            @Override
            public void onSuccess(Headers responseHeaders, BaseResponseItem<HistoryChat> response) {
                if (null != response && response.isSuccess()) {
                    callBack.onCallBackSuccess(response);
                } else {
                    callBack.onCallBackFail(new Throwable());
                }
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }


    /**
     * On success the question text is set as the entity's tag, letting the caller match each
     * asynchronous answer to the question that produced it.
     */
    public static void findMatchQuestions(final String question, final ChatCallBack<KnowledgeEntity> callBack) {
        RequestApi.findMatchQuestions(question).enqueue(new ApiCallback<BaseResponseItem<KnowledgeEntity>>() {
            @Override
            public void onSuccess(Headers responseHeaders, BaseResponseItem<KnowledgeEntity> response) {
                if (null != response && response.isSuccess()) {
                    KnowledgeEntity entity = response.getData();
                    // A successful response whose data is null or empty still counts as a failure
                    // and falls through to the shared failure call below.
                    if (null != entity && !entity.isEmpty()) {
                        entity.setTag(question);
                        callBack.onCallBackSuccess(entity);
                        return;
                    }
                }

                // Every failure, including a transport error, carries the question as the
                // Throwable message; the Throwable passed to onError is not forwarded.
                callBack.onCallBackFail(new Throwable(question));
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(new Throwable(question));
            }
        });
    }


    public static void leaveMessage(LeaveMsgItem item, final ChatCallBack<ResponseItem> callBack) {
        RequestApi.leaveMessage(item).enqueue(new ApiCallback<ResponseItem>() {
            @Override
            public void onSuccess(Headers responseHeaders, ResponseItem response) {
                if (null != response && response.isSuccess()) {
                    callBack.onCallBackSuccess(response);
                } else {
                    callBack.onCallBackFail(new Throwable());
                }
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }

    public static void getRoomId(String vId, final ChatCallBack<GetRoomIdBean> callBack){
        // Sends the stored company code and visitor ID along with the given vId.
        RequestApi.getRoomId(SdkStore.getCompanyCode(), SdkStore.getVisitorId(), vId).enqueue(new ApiCallback<GetRoomIdBean>() {
            @Override
            public void onSuccess(Headers responseHeaders, GetRoomIdBean response) {
                // Success is judged by getErrorCode() equalling the string "0", not by
                // isSuccess(). A response with code "10002" fails with a Throwable whose message
                // is "10002", so the caller can handle that code separately; a null response or
                // any other code fails with an empty message.
                if(response!=null&&"0".equals(response.getErrorCode())){
                    callBack.onCallBackSuccess(response);
                }else if(response!=null&&"10002".equals(response.getErrorCode())){
                    callBack.onCallBackFail(new Throwable("10002"));
                }else{
                    callBack.onCallBackFail(new Throwable(""));
                }
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }

    public static void getWelcomeInfo(final ChatCallBack<WelcomeInfo> callBack) {
        RequestApi.findSalutatories().enqueue(new ApiCallback<WelcomeInfo>() {
            @Override
            public void onSuccess(Headers responseHeaders, WelcomeInfo response) {
                if (null != response && response.isSuccess()) {
                    callBack.onCallBackSuccess(response);
                } else {
                    callBack.onCallBackFail(new Throwable());
                }
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }

    public static void findHotQuestions(final ChatCallBack<HotQuestionBean> callBack) {
        RequestApi.findHotQuestions().enqueue(new ApiCallback<HotQuestionBean>() {
            @Override
            public void onSuccess(Headers responseHeaders, HotQuestionBean response) {
                if (null != response && response.isSuccess()) {
                    callBack.onCallBackSuccess(response);
                } else {
                    callBack.onCallBackFail(new Throwable());
                }
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }

    public static void evaluateSession(int evaluate, final ChatCallBack<ResponseItem> callBack) {
        // evaluate is passed to RequestApi.evaluateSession with no range check, and the response
        // reaches the caller unchecked, even if null.
        RequestApi.evaluateSession(evaluate).enqueue(new ApiCallback<ResponseItem>() {
            @Override
            public void onSuccess(Headers responseHeaders, ResponseItem response) {
                callBack.onCallBackSuccess(response);
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                callBack.onCallBackFail(error);
            }
        });
    }

    public static void endSession(final ChatCallBack<ResponseItem> callBack) {
        RequestApi.endSession().enqueue(new ApiCallback<ResponseItem>() {
            @Override
            public void onSuccess(Headers responseHeaders, ResponseItem response) {
                // The customer-service flag is cleared on both success and error, so even a failed
                // end request leaves the SDK treating the session as no longer with customer
                // service.
                SdkStore.setCustomerService(false);
                callBack.onCallBackSuccess(response);
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {
                SdkStore.setCustomerService(false);
                callBack.onCallBackFail(error);
            }
        });
    }

    /**
     * Reports the given URL together with the window size; both callbacks are empty, so no outcome
     * is seen by anyone.
     */
    public static void reportTrajectory(String url) {
        // Stays empty when ContextHolder has no context, in which case the request is still sent,
        // just without a size.
        String size = "";
        if (null != ContextHolder.get().getContext()) {
            int width = Util.getWindowWidth(ContextHolder.get().getContext());
            int height = Util.getWindowHeight(ContextHolder.get().getContext());
            // Formatted as width, an asterisk, then height; a 1080 by 1920 window gives
            // "1080*1920".
            size = width + "*" + height;
        }

        RequestApi.addTrajectoryInfo(url, size).enqueue(new ApiCallback<ResponseItem>() {
            @Override
            public void onSuccess(Headers responseHeaders, ResponseItem response) {
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {

            }
        });
    }

    public static void clearTrajectory() {
        // A null or empty stored visitor ID returns early, so no clear request is sent before a
        // visitor exists.
        if (TextUtils.isEmpty(SdkStore.getVisitorId())) {
            return;
        }
        RequestApi.clearTrajectoryInfo().enqueue(new ApiCallback<ResponseItem>() {
            @Override
            public void onSuccess(Headers responseHeaders, ResponseItem response) {
            }

            @Override
            public void onError(int statusCode, Headers responseHeaders, String rawResponse, Throwable error) {

            }
        });
    }
}
