package com.brirador.cj.bean;

/**
 * A user state notification; the same shape as CJUserNotice.
 */
public class LYTUserNotification extends CJUserNotice {
}
