package com.brirador.cj.cj.listener;

/**
 * Listener for group notices, kept by the chat manager.
 */
public interface NotificationListener {
}
