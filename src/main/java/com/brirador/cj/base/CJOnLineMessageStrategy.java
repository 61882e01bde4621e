/*
 * Online strategy that stores the chat manager handed to registerSession and forwards send success
 * and failure to it; received content is ignored.
 */
package com.brirador.cj.base;

import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.CJZChatManagerImpl;

/**
 * 原生基础信息在线消息接收
 */
public class CJOnLineMessageStrategy implements CJMessageStrategy{
    //聊天管理类
    private CJZChatManagerImpl cjzChatManager;

    @Override
    public void registerSession(CJZChatManagerImpl iMessageSessionManager) {
        // Only a null argument fails this check, and it leaves any earlier manager in place.
        if(iMessageSessionManager instanceof CJZChatManagerImpl){
            this.cjzChatManager=iMessageSessionManager;
        }
    }

    @Override
    public void onSendSuccesMessage(LYTMessage lytMessage) {
        // Until registerSession has stored a manager, send results are dropped.
        if(null!=cjzChatManager){
            cjzChatManager.onSendSuccesMessage(lytMessage);
        }
    }

    @Override
    public void onSendErrorMessage(LYTMessage lytMessage) {
        if(null!=cjzChatManager){
            cjzChatManager.onSendErrorMessage(lytMessage);
        }
    }

    @Override
    public void onReceiveMessage(String content) {

    }
}
