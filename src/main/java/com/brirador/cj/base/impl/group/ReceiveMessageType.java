/*
 * Handles a group receive-type update by passing the LYTMResult and offline flag to
 * SessionManagerImpl.onUserReceiveType, with no duplicate check here.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class ReceiveMessageType extends BaseGroupMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMResult mqttResult, boolean isOffLine) {
        sessionManager.onUserReceiveType(mqttResult,isOffLine);
    }
}
