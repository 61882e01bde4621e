package com.dortevo.sdk.sdkCallBack;

/**
 * Page choice passed to the jump, login, submit and recreate-session callbacks.
 */
public enum FrgType {
    TYPE_CHAT,//聊天页面
    TYPE_VISITOR,//登录页面
    TYPE_LEAVE_MSG,//留言页面
    TYPE_FAILED
}
