package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * Content of a group "receive messages" setting notice.
 */
public class LYTOGroup extends LYTBaseBean {
    private String targetId;
    private String state;

    public String getTargetId() {
        return targetId;
    }

    public String getState() {
        return state;
    }
}
