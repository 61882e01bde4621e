package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.util.List;

/**
 * Content of a chat room notice: the members it concerns.
 */
public class LYTMChatRoom extends LYTBaseBean {
    public List<LYTChatMember> members;
}
