package com.dortevo.sdk.model;

/**
 * One earlier session of the history list.
 */
public class SessionId {
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
