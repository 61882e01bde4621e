/*
 * Pairs one voting option id with a createdBy string.
 */
package com.brirador.cj.bean.group;

public class CJVotesInfo {
    public int votingOptionId;
    public String createdBy;

}
