/*
 * Holds session request parameters behind plain getters and setters, extending LYTBaseBean and
 * marked Serializable; os starts at 3 while every other field starts null.
 */
package com.brirador.cj.bean.msg;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.io.Serializable;
import java.util.List;

public class LYTASession2 extends LYTBaseBean implements Serializable {
    private String userId;//当前用户userId（用户id，"OPEN_ID")。

    private Integer chatSource;// 会话来源，0：用户端，1：客服端

    private Integer os = 3;// 用户端设备类型，安卓：0，IOS：1，web：2，其他（默认）：3
    /**
     * The setter stores the given list reference as is and the getter returns that same reference.
     */
    private List<SessionMsgFilter> filterIds;//要屏蔽的用户userId。用数组的方式传参
    private String customFilter;//自定义过滤字符串

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getChatSource() {
        return chatSource;
    }

    public void setChatSource(Integer chatSource) {
        this.chatSource = chatSource;
    }

    public Integer getOs() {
        return os;
    }

    /**
     * Passing null here replaces the default of 3 with null.
     */
    public void setOs(Integer os) {
        this.os = os;
    }

    public List<SessionMsgFilter> getFilterIds() {
        return filterIds;
    }

    public void setFilterIds(List<SessionMsgFilter> filterIds) {
        this.filterIds = filterIds;
    }

    public String getCustomFilter() {
        return customFilter;
    }

    public void setCustomFilter(String customFilter) {
        this.customFilter = customFilter;
    }
}
