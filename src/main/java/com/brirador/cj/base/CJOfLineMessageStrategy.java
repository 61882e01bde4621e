/*
 * Offline strategy that only stores the chat manager it is given; its send and receive callbacks
 * do nothing.
 */
package com.brirador.cj.base;

import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.CJZChatManagerImpl;

/**
 * 原生基础信息离线消息接收
 */
public class CJOfLineMessageStrategy  implements CJMessageStrategy{
    // 聊天管理
    private CJZChatManagerImpl cjzChatManager;


    @Override
    public void registerSession(CJZChatManagerImpl iMessageSessionManager) {
        // The parameter already has this type, so the check fails only for null, and a null
        // argument keeps the stored manager.
        if(iMessageSessionManager instanceof CJZChatManagerImpl){
            this.cjzChatManager=iMessageSessionManager;
        }
    }

    @Override
    public void onSendSuccesMessage(LYTMessage lytMessage) {

    }

    @Override
    public void onSendErrorMessage(LYTMessage lytMessage) {

    }

    @Override
    public void onReceiveMessage(String content) {

    }
}
