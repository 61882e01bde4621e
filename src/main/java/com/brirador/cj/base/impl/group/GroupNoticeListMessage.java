/*
 * Handles a group notice list by passing the LYTMessage and offline flag to
 * onAddNoticeListFromGroup. It is built on HandleMessageImpl rather than the no-receipt base used
 * by the other notice handlers.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleMessageImpl;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.SessionManagerImpl;

public class GroupNoticeListMessage extends HandleMessageImpl{


    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage message, SocialConfig mSocialConfig, boolean isOffLine) {
        sessionManager.onAddNoticeListFromGroup(message,isOffLine);

    }
}
