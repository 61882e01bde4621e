/*
 * Uploads a user's profile to the IM server. The id, name and icon given at construction are
 * copied into a LYTLawyerUser and sent to addUserInfo, and the base class parses the reply as an
 * array of strings.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTLawyerUser;
import com.brirador.cj.cj.manager.CJUserManager;

/**
 * IM 用户信息上传
 */
public class AddUserInfoSubscribeOn extends CJUserManager {

    private final String userId;
    private final String userName;
    private final String userIcon;

    public AddUserInfoSubscribeOn(String userId, String userName, String userIcon, SocialConfig mSocialConfig) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        // The config is stored directly on the inherited field, because no base constructor is
        // passed it.
        this.mSocialConfig = mSocialConfig;
    }

    @Override
    public void subscribeActual(LYTListener listener) {

        LYTLawyerUser lytLawyerUser = new LYTLawyerUser();
        lytLawyerUser.userId = this.userId;
        lytLawyerUser.userName = this.userName;
        // The icon value is sent in the picture field.
        lytLawyerUser.picture = this.userIcon;

        getApi().addUserInfo(lytLawyerUser).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers header, String result) {
                serializationArray(result, String.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers header, String result, Throwable e) {
                onError(e);
            }
        });

    }
}
