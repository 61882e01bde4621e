/*
 * Handles a group deletion message: the JSON array is parsed into a result carrying an LYTDGroup,
 * a read receipt is sent for it, and it is passed with the download flag to the session manager's
 * onUnGroup.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.bean.LYTDGroup;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public class DeleteGroupMessage implements HandleBaseMessageImpl {

    @Override
    public void onHandleMessage(SessionManagerImpl manager, JsonArray data, String cmd, SocialConfig config, boolean isDownload) {
        LYTMResult<LYTDGroup> result = MessageUtils.getMQTTResult(data, LYTDGroup.class);
        if (null != result) {
            manager.sendRead(result);
            // This is reached only for a non-null result, so handleMessage never sees null.
            handleMessage(manager, result, isDownload);
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl manager, String message2, JsonArray data, String cmd) {

    }

    /**
     * This protected hook lets a subclass react differently while keeping the parsing and the read
     * receipt.
     */
    protected void handleMessage(SessionManagerImpl manager, LYTMResult<LYTDGroup> result, boolean isDownload) {
        manager.onUnGroup(result, isDownload);
    }
}
