/*
 * Handles a do-not-disturb change for a group: the JSON array is parsed into a result carrying an
 * LYTOGroup, a read receipt is sent, and the session's receive type is then updated from the
 * group's target id and state.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTOGroup;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public class SetDisturbMessage implements HandleBaseMessageImpl {
    @Override
    public void onHandleMessage(SessionManagerImpl manager, JsonArray data, String cmd, SocialConfig config, boolean isDownload) {
        LYTMResult<LYTOGroup> result = MessageUtils.getMQTTResult(data, LYTOGroup.class);
        if (null != result) {
            manager.sendRead(result);

            if (result.getContent() instanceof LYTOGroup) {
                LYTOGroup group = result.getContent();
                // State arrives as a string: parseInt turns "1" into 1, and it throws
                // NumberFormatException on null or non-numeric text, so the second call below is
                // not reached.
                manager.changSessoinReceiveType(null, group.getTargetId(), Integer.parseInt(group.getState()));
                manager.changSessoinReceiveType();
            }
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl manager, String message2, JsonArray data, String cmd) {

    }
}
