package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A chat room member.
 */
public class LYTChatMember extends LYTBaseBean {
    public String userId;
    public String userName;
}
