/*
 * Base for group event callbacks covering group creation, deletion and updates, member changes,
 * owner and admin changes, leaving, and a session's receive setting. Every method has an empty
 * body, so a subclass overrides only the events it handles.
 */
package com.brirador.cj.listener;

import com.brirador.cj.LYTListener;

import java.util.List;

public abstract class CJGroupListener implements LYTListener {

    public void onAddGroup(String groupId, String name, String userId, int code, String avatar) {

    }

    public void onDeleteGroup(String groupId) {

    }

    public void onDeleMember(String groupId, List<String> member, List<String> customize) {

    }

    public void onUpdateGroup(String id, String name, String avatar) {

    }

    public void updateGroupOwner(String oldId, String newId) {

    }

    public void onUpdateGroupAdmin(String userId, String groupId) {

    }

    public void onUpdateGroupManager(String userId, String groupId, int type) {

    }

    public void onAddMember(String groupId, List<String> member, List<String> customize) {

    }


    public void onLeaveGroup(String groupId, String userId) {
    }

    /**
     * receiveMessage is an int setting for the session; this class does not interpret its values.
     */
    public void updateSessoinReceiveType(String sessoinId, int receiveMessage) {
    }
}
