/*
 * Shared base for the SDK managers. It holds a SocialConfig, the file and session managers that
 * config is pushed into, a Context, and the listeners that receive results. Subclasses register a
 * listener through initListener. They then pass raw response bodies to the serialization methods,
 * which parse the common envelope (error code, message, data). Results go either to the stored
 * listeners or to a per-call OnResponseListener. Set the config before using the topic, table-name
 * and key helpers, since most of them dereference it directly.
 */
package com.brirador.cj.cj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.LYTListener;
import com.brirador.cj.LYTResponseListener;
import com.brirador.cj.LYTValueListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.DataStore;
import com.brirador.cj.api.bean.LYTCError;
import com.brirador.cj.api.bean.LYTResult;
import com.brirador.cj.api.modules.ApiModule;
import com.brirador.cj.bean.LYTResultList;
import com.brirador.cj.cj.manager.CJPushManagerImpl;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CJBaseManager {

    protected CJPushManagerImpl cjPushManager;
    protected SocialConfig mSocialConfig;
    protected FileManagerImpl mFileManager;
    protected SessionManagerImpl sessionManager;
    public static final int SDKTYPE = 3;

    /**
     * Stores the config and forwards it to whichever of the file and session managers are already
     * set. A session manager attached later through setSessionManager does not receive it, so call
     * this again after attaching one.
     */
    public void setSocialConfig(SocialConfig mSocialConfig) {
        this.mSocialConfig = mSocialConfig;
        if (null != mFileManager) {
            mFileManager.setConfig(mSocialConfig);
        }
        if (null != sessionManager) {
            sessionManager.setConfig(mSocialConfig);
        }
    }

    /**
     * Same effect as setSocialConfig: the config is stored and pushed only to collaborators that
     * are already present.
     */
    public void setBaseConfig(SocialConfig config) {
        this.mSocialConfig = config;
        if (null != mFileManager) {
            mFileManager.setConfig(mSocialConfig);
        }
        if (null != sessionManager) {
            sessionManager.setConfig(mSocialConfig);
        }
    }

    public void setSessionManager(SessionManagerImpl sessionManager) {
        this.sessionManager = sessionManager;
    }

    /**
     * Topic prefix shared by groups and chat rooms, e.g. appkey "abc" gives "abc/". It throws
     * NullPointerException if no config was set.
     */
    public String getGroupAndChatRoomTopic() {
        StringBuilder builder = new StringBuilder();
        builder.append(mSocialConfig.appkey).append("/");
        return builder.toString();
    }


    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the application context, so callers never hold the Activity or Service passed to
     * setContext. setContext must have been called with a non-null context first.
     */
    protected Context getContext() {
        return context.getApplicationContext();
    }

    protected final String getAppkey() {
        return mSocialConfig.appkey;
    }

    protected final String getCompanyCode() {
        return mSocialConfig.companyCode;
    }

    /**
     * Per-user table name built from appkey plus user id, e.g. "abc" and "42" give "abc42".
     * getAppkey dereferences the config first, so the " " fallback of getUseId never takes effect
     * here.
     */
    protected final String getTableName() {
        return getAppkey() + getUseId();
    }

    /**
     * With no config this returns a single space.
     */
    protected final String getUseId() {
        if (null != mSocialConfig) {
            return mSocialConfig.getUserId();
        }
        return " ";
    }

    protected final SocialConfig getConfig() {
        return mSocialConfig.getSocialConfig(mSocialConfig);
    }


    public LYTResponseListener responseListener;
    public LYTValueListener valueListener;

    /**
     * A listener implementing both interfaces fills both slots. A listener of neither type leaves
     * the earlier listeners in place, because nothing is cleared.
     */
    protected final void initListener(LYTListener listener) {
        if (listener instanceof LYTResponseListener) {
            responseListener = (LYTResponseListener) listener;
        }
        if (listener instanceof LYTValueListener) {
            valueListener = (LYTValueListener) listener;
        }
    }

    protected final void onSuccess() {
        if (null != responseListener) {
            responseListener.onSuccess();
        }
    }

    protected final void onError(Throwable throwable) {
        if (null != responseListener) {
            responseListener.onError(throwable);
        }
    }

    protected <T> void onSuccess(T value) {
        if (null != valueListener) {
            valueListener.onSuccess(value);
        }
    }

    public void onValueError(Throwable throwable) {
        if (null != valueListener) {
            valueListener.onError(throwable);
        }
    }

    /**
     * Parses an envelope holding one object and reports to the stored listeners. A nonzero error
     * code becomes an LYTCError sent to both error callbacks, and null is returned. Code 0 with
     * null data fires the no-argument onSuccess; code 0 with data fires the value onSuccess and
     * returns the data. A top-level array or primitive gets error 9008. Parse failures are only
     * printed: null is returned and no listener is called.
     */
    public <T> T serializationObjects(String body, Class<T> clazz) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(body);
            if (element.isJsonObject()) {
                try {
                    JSONObject object = new JSONObject(body);
                    LYTResult<T> result = LYTResult.fromJson(body, clazz);
                    if (result.getErrorCode() != 0) {//失败
                        LYTCError cError = new LYTCError(result.getErrorCode(), result.getErrorMsg());
                        onError(cError);
                        onValueError(cError);
                        return null;
                    } else {
                        T t = result.getData();
                        if (null == t) {//成功
                            onSuccess();
                            return null;
                        } else {
                            onSuccess(t);
                            return result.getData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LYTCError cError = new LYTCError(9008, "未知错误");
                onError(cError);
                onValueError(cError);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same envelope handling as above, but reports only to the passed listener, which may be null.
     * Success forwards the data even when it is null, and parse exceptions reach onResponseError.
     */
    public <T> void serializationObjects(String body, Class<T> clazz, OnResponseListener<T> responseListener) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(body);
            if (element.isJsonObject()) {
                JSONObject object = new JSONObject(body);
                LYTResult<T> result = LYTResult.fromJson(body, clazz);
                if (result.getErrorCode() != 0) {//失败
                    LYTCError cError = new LYTCError(result.getErrorCode(), result.getErrorMsg());
                    if (null != responseListener) {
                        responseListener.onResponseError(cError);
                    }
                } else {
                    if (null != responseListener) {
                        responseListener.onResponseSuccess(result.getData());
                    }

                }
            } else {
                LYTCError cError = new LYTCError(9008, "未知错误");
                if (null != responseListener) {
                    responseListener.onResponseError(cError);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != responseListener) {
                responseListener.onResponseError(e);
            }
        }
    }

    /**
     * List variant. Code 0 sends the list, possibly null, to the value listener and returns it.
     * Errors go only to the value error callback, never to responseListener. Exceptions are
     * printed and give null.
     */
    public <T> List<T> serializationArray(String body, Class<T> clazz) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(body);
            if (element.isJsonObject()) {
                LYTResultList<T> resultList = LYTResultList.fromJson(body, clazz);
                if (resultList.getErrorCode() == 0) {
                    onSuccess(resultList.getData());
                    return resultList.getData();
                } else {
                    LYTCError cError = new LYTCError(resultList.getErrorCode(), resultList.getErrorMsg());
                    onValueError(cError);
                }
            } else {
                LYTCError cError = new LYTCError(9008, "未知错误");
                onValueError(cError);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Per-call list variant. Exceptions are printed only, so the listener gets no call when the
     * body cannot be parsed.
     */
    public <T> void serializationArray(String body, Class<T> clazz, OnResponseListener<List<T>> responseListener) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(body);
            if (element.isJsonObject()) {
                LYTResultList<T> resultList = LYTResultList.fromJson(body, clazz);
                if (resultList.getErrorCode() == 0) {
                    if (null != responseListener) {
                        responseListener.onResponseSuccess(resultList.getData());
                    }
                } else {
                    LYTCError cError = new LYTCError(resultList.getErrorCode(), resultList.getErrorMsg());
                    if (null != responseListener) {
                        responseListener.onResponseError(cError);
                    }
                }
            } else {
                LYTCError cError = new LYTCError(9008, "未知错误");
                if (null != responseListener) {
                    responseListener.onResponseError(cError);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-call callback, independent of the responseListener and valueListener fields.
     */
    public interface OnResponseListener<T> {
        void onResponseSuccess(T result);

        void onResponseError(Throwable throwable);
    }

    /**
     * A null config is only logged and is still passed to ApiModule.
     */
    public DataStore getApi(SocialConfig config) {
        if (null == config) {
            Log.e("DataStore", ":配置文件为空:");
        }
        return ApiModule.getInstance().provideDataStoreRepository(config);
    }

    public DataStore getApi() {
        if (null == mSocialConfig) {
            Log.e("DataStore", ":配置文件为空:");
        }
        return ApiModule.getInstance().provideDataStoreRepository(mSocialConfig);
    }

    /**
     * Topic for one target, e.g. appkey "abc" and target "u7" give "abc/u7".
     */
    public String getGroupTopic(String targetUserId) {
        StringBuilder builder = new StringBuilder();
        builder.append(mSocialConfig.appkey).append("/").append(targetUserId);
        return builder.toString();
    }

    /**
     * One handler on the main looper, shared by every manager, for posting work to the UI thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * JSON array of appkey, company code and user id, skipping any that are null or empty. For
     * example ["abc","c1","42"], or ["abc","42"] without a company code; with no config the result
     * is "[]".
     */
    public String getKey() {
        JSONArray jsonArray = new JSONArray();
        if (null != mSocialConfig) {
            if (!TextUtils.isEmpty(mSocialConfig.appkey)) {
                jsonArray.put(mSocialConfig.appkey);
            }
            if (!TextUtils.isEmpty(mSocialConfig.companyCode)) {
                jsonArray.put(mSocialConfig.companyCode);
            }
            if (!TextUtils.isEmpty(mSocialConfig.getUserId())) {
                jsonArray.put(mSocialConfig.getUserId());
            }
        }
        return jsonArray.toString();
    }
}
