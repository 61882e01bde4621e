package com.dortevo.sdk.model;

/**
 * Reply of createVisitorId. The visitor id is also the IM user id.
 */
public class Visitor extends ResponseItem {
    private String visitorId;

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }
}
