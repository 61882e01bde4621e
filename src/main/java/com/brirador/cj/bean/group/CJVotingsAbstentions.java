package com.brirador.cj.bean.group;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * Reply of getVotingAbstention.
 */
public class CJVotingsAbstentions extends LYTBaseBean {
}
