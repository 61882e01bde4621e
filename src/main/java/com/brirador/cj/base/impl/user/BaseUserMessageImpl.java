/*
 * Base for user-notice handlers: the JSON array is parsed into a CJUserNotice and, when that
 * succeeds, handed with the download flag to the subclass hook. Unlike the group handlers, no read
 * receipt is sent here.
 */
package com.brirador.cj.base.impl.user;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public abstract class BaseUserMessageImpl implements HandleBaseMessageImpl {
    @Override
    public void onHandleMessage(SessionManagerImpl manager, JsonArray data, String cmd, SocialConfig config, boolean isDownload) {
        CJUserNotice userNotice = MessageUtils.getUserNotice(data);
        if (null != userNotice) {
            onHandUserNotice(manager, userNotice, isDownload);
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl manager, String message2, JsonArray data, String cmd) {

    }

    /**
     * The hook is package-private, so concrete handlers must live in this package to implement it.
     */
    abstract void onHandUserNotice(SessionManagerImpl manager, CJUserNotice userNotice, boolean isDownload);
}
