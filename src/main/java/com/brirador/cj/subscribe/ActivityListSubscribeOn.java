/*
 * Requests one page of group activities filtered by status: groupId, activityStatus, pageNum and
 * pageSize come from the CJGroupActivityInfo request bean, and the base class parses a successful
 * body as CJActivityList.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJActivityList;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 获取活动列表
 */
public class ActivityListSubscribeOn extends BaseGroupSubscribeOn {

    public ActivityListSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        CJGroupActivityInfo cjGroupActivityInfo = (CJGroupActivityInfo) lytBaseBean;
        // Only these four fields of the bean are sent, and activityId and userId play no part in
        // this query. Failures go to onValueError, as they do in the other read requests here.
        getApi().getActivityList(cjGroupActivityInfo.groupId, cjGroupActivityInfo.activityStatus, cjGroupActivityInfo.pageNum, cjGroupActivityInfo.pageSize).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers header, String result) {
                serializationObjects(result, CJActivityList.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers header, String result, Throwable e) {
                onValueError(e);
            }
        });
    }
}
