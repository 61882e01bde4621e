package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * Request body of the server history fetch and of adding a session.
 */
public class LYTASession extends LYTBaseBean {
    private String sessionId;
    private String userId;
    private int count;
    private long index;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(long index) {
        this.index = index;
    }
}
