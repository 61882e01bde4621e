/*
 * Callbacks that open, close and clear ephemeral message state, each keyed by a session id.
 */
package com.brirador.cj.cj.listener;

public interface ReadModelListener {



    void openEphemerality(String sessionid);
    void closeEphemerality(String sessionid);
    void clearEphemeralityMessage(String sessionid);


}
