/*
 * Handles a grant of group-manager rights at most once per session id and chat index, then passes
 * it with the offline flag to onGrantAdminFromGroup.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class GrantGroupManagerMessage extends BaseGroupMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMResult mqttResult, boolean isOffLine) {
        if (!sessionManager.isNotice(mqttResult.getSessionId(), mqttResult.getChatIndex())) {
            // The flag is saved before the callback, so a redelivered event with the same pair is
            // skipped even if the callback throws.
            sessionManager.saveNoticeFlag(mqttResult.getSessionId(), mqttResult.getChatIndex());
            sessionManager.onGrantAdminFromGroup(mqttResult,isOffLine);
        }
    }
}
