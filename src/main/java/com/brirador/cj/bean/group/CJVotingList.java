/*
 * Carries one page of LYTZVotingMessageBody items with paging metadata: total pages and elements,
 * page index and size, and first and last flags.
 */
package com.brirador.cj.bean.group;

import com.brirador.cj.bean.msg.LYTZVotingMessageBody;

import java.util.List;

public class CJVotingList {

    public int totalPages;
    public int totalElements;
    public boolean last;
    public int numberOfElements;
    public int size;
    public int number;
    public String sort;
    public boolean first;
    public List<LYTZVotingMessageBody> content;


}
