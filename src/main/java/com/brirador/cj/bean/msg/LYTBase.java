package com.brirador.cj.bean.msg;

/**
 * Common base of the message body wrappers; T is the wire body type they wrap.
 */
public class LYTBase<T> {
}
