package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A group member as the server and the local store give it.
 */
public class LYTGroupMember extends LYTBaseBean {
    private String userId;
    private String userName;
    private String position;
    private int roleLevel;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPosition() {
        return position;
    }

    public int getRoleLevel() {
        return roleLevel;
    }
}
