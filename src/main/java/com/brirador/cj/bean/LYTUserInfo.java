/*
 * Minimal user profile holding id, name and iocn strings, with no base bean parent.
 */
package com.brirador.cj.bean;

public class LYTUserInfo {
    public String id;
    public String iocn;
    public String name;
}
