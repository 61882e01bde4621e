package com.brirador.cj.bean.msg;

import com.brirador.cj.bean.msg.inner.SessionMsgFilter1;

/**
 * The session filter of LYTASession2; the same fields as SessionMsgFilter1.
 */
public class SessionMsgFilter extends SessionMsgFilter1 {
}
