/*
 * Handles a switch of a group back to normal mode, passing the LYTMResult from
 * BaseGroupNoReceiptMessageImpl and the offline flag to onReadNormalFromGroup.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupNoReceiptMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class GroupNormalModelMessage extends BaseGroupNoReceiptMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMResult mqttResult, boolean isOffLine) {
        sessionManager.onReadNormalFromGroup(mqttResult,isOffLine);
    }
}
