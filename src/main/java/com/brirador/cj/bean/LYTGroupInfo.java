package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A group of the user's group list.
 */
public class LYTGroupInfo extends LYTBaseBean {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }
}
