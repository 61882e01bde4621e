/*
 * Declares two listener overloads, one for LYTListener and one for a String-typed
 * CreateGroupListener, which ChatRoomManagerImpl inherits.
 */
package com.brirador.cj.impl;

import com.brirador.cj.LYTListener;
import com.brirador.cj.cj.listener.CreateGroupListener;

public interface GroupListenerImpl extends ManagerImpl {

    void listener(LYTListener listener);
    void listener(CreateGroupListener<String> listener);

}
