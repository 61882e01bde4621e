/*
 * Holds a chat message result: its session id, message type, content text and chat index.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

public class CJMResult extends LYTBaseBean {
    public String sessionId;
    public String messageType;
    public String content;
    public long chatIndex;
}
