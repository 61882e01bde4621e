package com.dortevo.sdk.model;

/**
 * A member of the session room to create.
 */
public class Members {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
