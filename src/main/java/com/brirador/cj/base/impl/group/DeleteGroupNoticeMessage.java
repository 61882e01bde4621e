/*
 * Handles a group notice being deleted: the LYTMessage from HandleNoReceiptMessageImpl and the
 * isOffLine flag go straight to SessionManagerImpl.onDeleteNoticeFromGroup, with no filtering
 * here.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleNoReceiptMessageImpl;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.SessionManagerImpl;

public class DeleteGroupNoticeMessage extends HandleNoReceiptMessageImpl {

    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage message, SocialConfig mSocialConfig, boolean isOffLine) {
        sessionManager.onDeleteNoticeFromGroup(message,isOffLine);
    }
}
