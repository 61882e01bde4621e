/*
 * Callback that receives an unread chat message count as a long.
 */
package com.dortevo.sdk.sdkCallBack;

public interface ChatMsgUnRead {

    public void onChatMsgUnRead(long msgNum);

}
