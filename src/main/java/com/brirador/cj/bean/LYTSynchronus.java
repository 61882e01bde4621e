package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * Request body of the roaming message fetch.
 */
public class LYTSynchronus extends LYTBaseBean {
    public long chatIndex;
    public int count;
    public String userId;
    public String sessionId;
    public int flag;
    public int chatType;
    public boolean first;
}
