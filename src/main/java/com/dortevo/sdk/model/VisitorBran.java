/*
 * Names the visitor for room creation with two plain strings, a display name and a code, set and
 * read through matching accessors; both start null.
 */
package com.dortevo.sdk.model;

/**
 * The visitor as the room creation names it.
 */
public class VisitorBran {
    private String visitorName;
    private String visitorCode;

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitorCode() {
        return visitorCode;
    }

    public void setVisitorCode(String visitorCode) {
        this.visitorCode = visitorCode;
    }
}
