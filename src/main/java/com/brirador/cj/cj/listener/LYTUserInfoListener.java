package com.brirador.cj.cj.listener;

/**
 * Listener for user info, handed to the chat manager.
 */
public interface LYTUserInfoListener {
}
