package com.brirador.cj.bean.group;

import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.bean.LYTGroupMember;

import java.util.List;

/**
 * Reply of getVotingAbstention: the group's members who have not voted.
 */
public class CJVotingsAbstentions extends LYTBaseBean {
    public String votingId;
    public int total;
    public List<LYTGroupMember> list;
}
