/*
 * Handles a group member info change by passing the LYTMResult and offline flag to
 * SessionManagerImpl.onUnMemberInfoFromGroup, with no duplicate check here.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class UpdateGroupMemberMessage extends BaseGroupMessageImpl {

    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMResult mqttResult, boolean isOffLine) {
        sessionManager.onUnMemberInfoFromGroup(mqttResult,isOffLine);
    }
}
