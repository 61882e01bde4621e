/*
 * Handles a group member removal at most once per session id and chat index, then passes it with
 * the offline flag to onDeleteMemberFromGroup.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class DeleteMemberMessage extends BaseGroupMessageImpl{

    @Override
    protected void handleMessage(SessionManagerImpl session, LYTMResult mqttResult, boolean isOffLine) {
        if (!session.isNotice(mqttResult.getSessionId(), mqttResult.getChatIndex())) {
            // The flag is saved before the callback, so a repeat with the same pair is skipped
            // even if the callback throws.
            session.saveNoticeFlag(mqttResult.getSessionId(), mqttResult.getChatIndex());
            session.onDeleteMemberFromGroup(mqttResult,isOffLine);
        }
    }
}
