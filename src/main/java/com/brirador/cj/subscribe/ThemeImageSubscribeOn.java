/*
 * Requests the theme images from the server and parses the reply into ThemeImageInfo through the
 * inherited serializationObjects. A failed request goes to onValueError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.ThemeImageInfo;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 获取主题图片
 */
public class ThemeImageSubscribeOn extends BaseGroupSubscribeOn {

    /**
     * No bean is needed for this request, so the base class is given null for it.
     */
    public ThemeImageSubscribeOn(SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(null, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        getApi().getThemeImages().enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String s) {
                serializationObjects(s, ThemeImageInfo.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers headers, String errMsg, Throwable e) {
                onValueError(e);
            }
        });
    }
}
