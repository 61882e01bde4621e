/*
 * Handles a read-burn deletion in a group as a chain of session-manager calls, where each step
 * runs only if the step before it returned true.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupNoReceiptMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class DeleteMessageWithGroupReadBurn extends BaseGroupNoReceiptMessageImpl{
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMResult mqttResult, boolean isOffLine) {
        if (sessionManager.onDeleteMessageInBurn(mqttResult,isOffLine)) {
            // The session's messages are cleared only after a successful burn delete, and
            // onClearEphemeralityMessage fires only if that clear succeeds.
            if (sessionManager.clearSessoinMessage("", mqttResult.getSessionId())) {
                sessionManager.onClearEphemeralityMessage(mqttResult.getSessionId());
            }
        }
    }
}
