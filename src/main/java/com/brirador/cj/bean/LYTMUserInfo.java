package com.brirador.cj.bean;

/**
 * Content of a user info change notice (2110).
 */
public class LYTMUserInfo extends LYTUserInfo {
}
