package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.bean.msg.LYTMessage;

/**
 * One row of the local session list: its last message, unread count and disturb setting.
 */
public class LYTSessoinList extends LYTBaseBean {
    private LYTMessage lytMessage;
    private long msgCount;
    private int disturb;

    public LYTMessage getLytMessage() {
        return lytMessage;
    }

    public void setLytMessage(LYTMessage lytMessage) {
        this.lytMessage = lytMessage;
    }

    public long getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(long msgCount) {
        this.msgCount = msgCount;
    }

    public int getDisturb() {
        return disturb;
    }

    public void setDisturb(int disturb) {
        this.disturb = disturb;
    }
}
