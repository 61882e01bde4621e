package com.brirador.cj.cj.manager;

import com.brirador.cj.impl.ChatManagerImpl;

/**
 * The chat manager of CJClient.
 */
public interface CJChatManagerImpl extends ChatManagerImpl {
}
