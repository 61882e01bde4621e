/*
 * Holds the @ entries of a message and reports code "1008", so attaching it to a record marks the
 * record as an AT message.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ body; on the wire the body slot holds the info list as JSON.
 */
public class LYTZATMessageBody extends LYTZMessageBody implements Serializable {

    private List<LYTATMessageInfo> lytatMessageInfos;

    public LYTZATMessageBody() {
        lytatMessageInfos = new ArrayList<LYTATMessageInfo>();
    }

    /**
     * Keeps the given list object itself, which getMessage passes straight from parsing; the
     * no-argument form starts with an empty list instead.
     */
    public LYTZATMessageBody(List<LYTATMessageInfo> lytatMessageInfos) {
        this.lytatMessageInfos = lytatMessageInfos;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.AT.getName();
    }

    public List<LYTATMessageInfo> getLytatMessageInfos() {
        return lytatMessageInfos;
    }
}
