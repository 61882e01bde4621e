/*
 * Wires a vendor push client into this SDK. It passes Meizu and Xiaomi credentials to
 * CJPushClient, starts registration, and turns each push callback into calls on the registered
 * CJPushiListener objects. register builds the single pushListener through initListener before
 * handing it to the client, so the callbacks exist before registration starts. When the client
 * reports a token, onRegister uploads it through updatePushDeviceToken and then tells each
 * listener whether the upload succeeded. Listeners live in a synchronized list, and every dispatch
 * loops over a copy, so a listener may add or remove itself while it is being called.
 */
package com.brirador.cj.cj.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hczy.push.push.CJPushClient;
import com.hczy.push.push.RegPlatform;
import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.LYTResponseListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.CJPushConfig;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.utils.LYTSystemUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.listener.CJPushiListener;
import com.brirador.cj.subscribe.UpdatePushDeviceTokenSubscribeOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 小米、平台相关的主册等
 */

public class CJPushManager extends CJBaseManager implements CJPushManagerImpl {
    /**
     * Returned by updatePushDeviceToken when it is set; while it is null, each valid call builds a
     * new upload request instead.
     */
    private UpdatePushDeviceTokenSubscribeOn updatePushDeviceTokenSubscribeOn;
    /**
     * Push listeners, wrapped as a synchronized list so add, remove and contains can be called
     * from several threads; addCJpushListener keeps duplicates out.
     */
    public List<CJPushiListener> cjPushiListeners = Collections.synchronizedList(new ArrayList<CJPushiListener>());

    @Override
    public void bindListener(LYTListener listener) {
        // initListener(listener) comes from the base class and is a different overload from the
        // no-argument initListener below; subscribeActual runs after it.
        initListener(listener);
        subscribeActual(listener);
    }

    /**
     * Empty hook that bindListener invokes after the base listener setup.
     */
    public void subscribeActual(LYTListener listener) {

    }

    @Override
    public void setManager(SessionManagerImpl sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void setConfig(SocialConfig mSocialConfig) {
        this.mSocialConfig = mSocialConfig;
    }

    @Override
    public CJPushManager setMeizuConfig(String appId, String appKey) {
        // Credentials are forwarded only when both strings are non-empty; otherwise the call does
        // nothing but still returns this for chaining. This Meizu branch also makes a notification
        // click launch the app.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            CJPushClient.get().setMeizuConfig(appId, appKey);
            CJPushClient.get().setClickNotificationLaunchApp(true);
        }
        return this;
    }

    @Override
    public CJPushManager setXiaomiConfig(String appId, String appKey) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            CJPushClient.get().setXiaomiConfig(appId, appKey);
        }
        return this;
    }

    @Override
    public void register(Context context) {
        // Order matters here. initListener creates pushListener if it is absent, so
        // registerListener never receives null, and init must run with the context before register
        // asks the vendor service for a token.
        initListener();
        CJPushClient.get().setClickNotificationLaunchApp(true);
        CJPushClient.get().init(context);
        CJPushClient.get().registerListener(pushListener, true);
        CJPushClient.get().register();
    }

    @Override
    public CJPushManager updatePushDeviceToken(String deviceToken, String manufacture) {
        // A null or empty token or manufacturer skips the upload and returns this. Otherwise the
        // request carries the token, the current user id, os fixed at 3, the app version code as
        // text (version code 12 becomes "12"), the device id and the package name.
        if (!TextUtils.isEmpty(deviceToken) && !TextUtils.isEmpty(manufacture)) {
            CJPushConfig config = new CJPushConfig();
            config.deviceToken = deviceToken;
            config.userId = getUseId();
            config.os = 3;
            config.manufacture = manufacture;
            config.version = LYTSystemUtils.getVersionCode(LYTClient.get().getContext()) + "";
            config.mobileId = LYTClient.get().getDeviceId();
            config.appPkgName = LYTSystemUtils.getPackageName(LYTClient.get().getContext());
            if (null == updatePushDeviceTokenSubscribeOn) {
                return new UpdatePushDeviceTokenSubscribeOn(config, mSocialConfig);
            }
            return updatePushDeviceTokenSubscribeOn;
        }
        return this;
    }

    /**
     * Created lazily by initListener and kept for the life of this manager, so repeated register
     * calls reuse one callback object.
     */
    private CJPushClient.PushListener pushListener;

    @Override
    public void listener(LYTListener listener) {
        bindListener(listener);
    }

    @Override
    public void addCJpushListener(CJPushiListener listener) {
        // The equality check keeps a listener from being added twice, so it is notified once per
        // event.
        if (!cjPushiListeners.contains(listener)) {
            cjPushiListeners.add(listener);
        }
    }

    @Override
    public void removeCJPushListener(CJPushiListener listener) {
        // Removes the first element equal to the listener; a listener that is not in the list is
        // ignored.
        if (cjPushiListeners.contains(listener)) {
            int index = cjPushiListeners.indexOf(listener);
            cjPushiListeners.remove(index);
        }
    }

    @Override
    public CJPushManager initListener() {
        // Builds the callback only once; later calls return this without replacing it, so the
        // object already registered with the client stays current.
        if (null == pushListener) {
            pushListener = new CJPushClient.PushListener() {

                @Override
                public void onRegister(Context context, RegPlatform platform, final String token) {
                    Log.d("PushSdk reg:", "," + "token=" + token);
                    // A null token is logged and dropped. For a non-null token, the platform value
                    // is used as the manufacturer, and the upload result is passed on to the push
                    // listeners.
                    if (null != token) {
                        updatePushDeviceToken(token, platform.getValue()).listener(new LYTResponseListener() {
                            @Override
                            public void onSuccess() {
                                Log.d("PushSdk reg:", "," + "注册成功=");
                                // Iterating over a copy lets a listener remove itself inside its
                                // callback without disturbing this loop.
                                for (CJPushiListener cjPushiListener : new ArrayList<CJPushiListener>(cjPushiListeners)) {
                                    cjPushiListener.onRegister();
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log.d("PushSdk reg:", "," + "注册失败");
                                for (CJPushiListener cjPushiListener : new ArrayList<CJPushiListener>(cjPushiListeners)) {
                                    cjPushiListener.onRegisterErroe(throwable);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onReceiveMessage(Context context, final String content) {
                    Log.d("LYTZPushManeger", "PushSdk content=" + content);
                    // The raw message text is handed to each listener unchanged.
                    for (CJPushiListener cjPushiListener : new ArrayList<CJPushiListener>(cjPushiListeners)) {
                        cjPushiListener.onReceiveMessage(content);
                    }
                }

                @Override
                public void onNotificationClicked(Context context) {
                    Log.d("LYTZPushManeger", "PushSdk onNotificationClicked=");
                    for (CJPushiListener cjPushiListener : new ArrayList<CJPushiListener>(cjPushiListeners)) {
                        cjPushiListener.onNotificationClicked(context);
                    }
                }
            };
        }
        return this;
    }
}
