/*
 * Handles a group member-added event at most once per session id and chat index, then passes the
 * result and offline flag to onAddMemberFromGroup.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class AddMemberMessage extends BaseGroupMessageImpl{


    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMResult mqttResult, boolean isOffLine) {
        if (!sessionManager.isNotice(mqttResult.getSessionId(), mqttResult.getChatIndex())) {
            // The flag is saved before the callback, so a repeat with the same pair is skipped
            // even if the callback throws.
            sessionManager.saveNoticeFlag(mqttResult.getSessionId(), mqttResult.getChatIndex());
            sessionManager.onAddMemberFromGroup(mqttResult,isOffLine);
        }
    }
}
