/*
 * Turns a user notice into a call to the session manager's onModifyPassword, passing the notice
 * and the isOffLine flag through unchanged.
 */
package com.brirador.cj.base.impl.user;

import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.impl.SessionManagerImpl;

public class ModifyPasswordMessage extends BaseUserMessageImpl {

    @Override
    void onHandUserNotice(SessionManagerImpl sessionManager, CJUserNotice cjUserNotice, boolean isOffLine) {
        sessionManager.onModifyPassword(cjUserNotice, isOffLine);
    }

}
