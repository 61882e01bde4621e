/*
 * Links a group id and a user id to a maxIndex value kept for that pair.
 */
package com.brirador.cj.bean;

public class LYTGroupReadModel {
    public String groupId;
    public String userId;
    public long maxIndex;
}
