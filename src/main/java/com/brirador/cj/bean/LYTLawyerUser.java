/*
 * Minimal lawyer profile of user id, user name and picture, with no base bean parent.
 */
package com.brirador.cj.bean;

public class LYTLawyerUser {
    public String userId;
    public String userName;
    public String picture;
}
