// Stand-in for the vendor push client (com.hczy.push), which can't be had here: no push service
// is reached; register() hands the listener a token of this device for the configured platform.
package com.hczy.push.push;

import android.content.Context;

import java.util.UUID;

public class CJPushClient {

    public interface PushListener {
        void onRegister(Context context, RegPlatform platform, String token);

        void onReceiveMessage(Context context, String content);

        void onNotificationClicked(Context context);
    }

    private static final CJPushClient INSTANCE = new CJPushClient();

    private Context context;
    private PushListener listener;
    private RegPlatform platform = RegPlatform.Xiaomi;
    private String token;

    public static CJPushClient get() {
        return INSTANCE;
    }

    public void setXiaomiConfig(String appId, String appKey) {
        platform = RegPlatform.Xiaomi;
    }

    public void setMeizuConfig(String appId, String appKey) {
        platform = RegPlatform.Meizu;
    }

    public void setClickNotificationLaunchApp(boolean launch) {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerListener(PushListener listener, boolean main) {
        this.listener = listener;
    }

    public void register() {
        if (null == token) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        if (null != listener) {
            listener.onRegister(context, platform, token);
        }
    }
}
