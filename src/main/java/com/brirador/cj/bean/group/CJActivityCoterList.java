/*
 * Carries one page of LYTGroupMember entries plus its page number, size and total.
 */
package com.brirador.cj.bean.group;

import com.brirador.cj.bean.LYTGroupMember;

import java.util.List;

/**
 * 活动参与群成员bean
 */
public class CJActivityCoterList {

    public long pageNum;
    public long pageSize;
    public long total;
    public List<LYTGroupMember> list;
}
