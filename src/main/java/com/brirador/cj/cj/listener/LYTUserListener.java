/*
 * Receives user and account events through empty callbacks, so a subclass overrides only what it
 * handles; unlike the message listener this class is concrete and can be instantiated as a no-op.
 */
package com.brirador.cj.cj.listener;

import com.brirador.cj.bean.CJPunchCard;
import com.brirador.cj.bean.LYTMUserInfo;

public class LYTUserListener {
    public void updatePassword(String passowrd){}
    public void updateUserInfo(String userId,LYTMUserInfo lytmUserInfo){}
    public void userState(int state,String crowdsourcingGroupId){}

    public void updateStructure(String s){}
    public void forcingUsersOutOfLine(String data){}

    public void userExpired(String crowdsourcingGroupId){}
    public void updateReceiveType(String crowdsourcingGroupId, int receiveType){}

    public void onPunchCard(CJPunchCard cjPunchCard){}

    public void onPunchCardResult(CJPunchCard cjPunchCard){}
}
