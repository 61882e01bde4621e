package com.brirador.cj;

/**
 * Marker for every callback handed to a request's listener(...). CJBaseManager sorts it into the
 * response or value slot by its type.
 */
public interface LYTListener {
}
