/*
 * Mutable holder of a boxed chat type, which may be null, and a session id.
 */
package com.brirador.cj.bean.msg.inner;

public class SessionMsgFilter1 {
    public Integer chatType;
    public String sessionId;
}
