/*
 * Callback that receives ChatMessage objects through separate welcome and hot methods.
 */
package com.dortevo.sdk.sdkCallBack;

import com.dortevo.sdk.model.ChatMessage;

public interface CreateRoomCallBack {

    public void addWelComeMsg(ChatMessage chatMessage);

    public void addHotMsg(ChatMessage chatMessage);

}
