/*
 * Declares a chat manager that takes an LYTListener and is started by build, which reports a
 * boolean.
 */
package com.brirador.cj.impl;

import com.brirador.cj.LYTListener;

public interface ChatZManagerImpl extends ManagerImpl {


    void listener(LYTListener listener);

    boolean build();


}
