package com.brirador.cj.cj.listener;

import com.brirador.cj.LYTListener;

/**
 * Listener for group creation, bound like any other request listener.
 */
public interface CreateGroupListener<T> extends LYTListener {
}
