package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * Content of a group deletion notice.
 */
public class LYTDGroup extends LYTBaseBean {
    public String groupId;
}
