/*
 * Reports whether the app is running in the background for the current user, together with the app
 * version. A failed report is retried exactly once. The outcome of that retry, marked as success
 * or failure, is stored as JSON under the user id through LYTChatConfigManager.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTChangeAppRunStatus;
import com.brirador.cj.cj.config.LYTChatConfigManager;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.cj.utils.LYTSystemUtils;

public class ChangeAppRunStatusSubscribeOn extends CJUserManager {

    /**
     * Sent as isBackground. It stays 0 unless setStus is called before subscribing.
     */
    private int status;

    public ChangeAppRunStatusSubscribeOn(SocialConfig mSocialConfig) {
        this.mSocialConfig = mSocialConfig;
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        LYTChangeAppRunStatus obj = new LYTChangeAppRunStatus();
        obj.setUserId(mSocialConfig.getUserId());
        obj.setIsBackground(status);
        // If the version lookup throws, the error is printed and the report is sent without a
        // version.
        try {
            obj.setVersion(LYTSystemUtils.getVersionName(LYTClient.get().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getApi().changeAppRunStatus(obj).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers header, String result) {
                // A success on the first attempt is not saved locally; only the retry path calls
                // saveStatus.
                serializationObjects(result, String.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers header, String result, Throwable error) {
                //修改app 在后台运行状态失败，重试1次，保存本次运行状态
                getApi().changeAppRunStatus(obj).enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers header, String result) {
                        serializationObjects(result, String.class);
                        obj.setSuccess(true);
                        saveStatus(obj);
                    }

                    @Override
                    public void doFailureCallback(int httpCode, Headers header, String result, Throwable error) {
                        obj.setSuccess(false);
                        saveStatus(obj);
                        // onError is reached only after both attempts fail, and the failed status
                        // is saved before it is called.
                        onError(error);
                    }
                });
            }
        });
    }

    private void saveStatus(LYTChangeAppRunStatus obj) {
        // The key is the user id, and the value is the whole object as JSON, including the success
        // flag.
        LYTChatConfigManager.get().saveStringKey(
                obj.getUserId(),
                LYTGsonUtil.toJsonString(obj)
        );
    }

    public void setStus(int status) {
        this.status = status;
    }
}
