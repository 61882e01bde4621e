package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Simple video body; it is only ever sent and received as JSON.
 */
public class LYTZSimpleVideoMessageBody extends LYTZMessageBody implements Serializable {

    @Override
    public String getMessageType() {
        return LYTMessage.Type.SIMPLE_VIDEO.getName();
    }
}
