package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.util.List;

/**
 * The session list handed to the caller, with the total unread count.
 */
public class SessoinListInfo extends LYTBaseBean {
    private long count;
    private List<LYTSessoinList> lytSessoinLists;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public List<LYTSessoinList> getLytSessoinLists() {
        return lytSessoinLists;
    }

    public void setLytSessoinLists(List<LYTSessoinList> lytSessoinLists) {
        this.lytSessoinLists = lytSessoinLists;
    }
}
