/*
 * Bundles a list of CJVotesInfo entries with a votingId and userId.
 */
package com.brirador.cj.bean.group;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.util.List;

public class CJSubmintVoting extends LYTBaseBean {

    public String votingId;
    public String userId;
    public List<CJVotesInfo> votes;
}
