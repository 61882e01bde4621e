/*
 * Describes the session room that startSession asks the server to create. The constructor fixes
 * every value and there are no setters, so the object cannot change once built.
 */
package com.dortevo.sdk.model;

import java.util.List;

/**
 * The session room that startSession creates, sent as JSON: each getter names a key.
 */
public class SessionInfo {
    private String name;
    private String companyCode;
    private String type;
    private String disturb;
    private String top;
    private String extraMsg;
    private int state;
    private int count;
    /**
     * The list reference is stored as passed, not copied, so later changes the caller makes to
     * that list show through getMembers.
     */
    private List<Members> members;

    /**
     * Takes all nine values at once; a room with different values needs a new instance. state and
     * count are primitive ints and cannot be null.
     */
    public SessionInfo(String name, String companyCode, String type, String disturb, String top, String extraMsg, int state, int count, List<Members> members) {
        this.name = name;
        this.companyCode = companyCode;
        this.type = type;
        this.disturb = disturb;
        this.top = top;
        this.extraMsg = extraMsg;
        this.state = state;
        this.count = count;
        this.members = members;
    }

    public String getName() {
        return name;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getType() {
        return type;
    }

    public String getDisturb() {
        return disturb;
    }

    public String getTop() {
        return top;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public int getState() {
        return state;
    }

    public int getCount() {
        return count;
    }

    public List<Members> getMembers() {
        return members;
    }
}
