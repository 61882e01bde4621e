package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * One part of a compound message: its type code and its content (text, or a list for "1008").
 */
public class LYTCompoundMessageInfo implements Serializable {

    private String type;
    private Object content;

    public String getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }
}
