/*
 * Handles a user-info change: the JSON array is parsed with the user-info variant of the result
 * parser into an LYTMUserInfo result, which is forwarded with the download flag to the session
 * manager.
 */
package com.brirador.cj.base.impl.user;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTMUserInfo;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public class ChangUserInfoMessage implements HandleBaseMessageImpl {
    @Override
    public void onHandleMessage(SessionManagerImpl manager, JsonArray data, String cmd, SocialConfig config, boolean isDownload) {
        LYTMResult<LYTMUserInfo> userInfoResult = MessageUtils.getMQTTResultUserInfo(data, LYTMUserInfo.class);
        if (null != userInfoResult) {
            // No read receipt is sent here, and a null parse result is dropped without a callback.
            manager.onChangUserInfo(userInfoResult, isDownload);
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl manager, String message2, JsonArray data, String cmd) {

    }
}
