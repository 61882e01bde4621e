/*
 * Loads one page of voters for an activity: groupId, activityId, pageNum and pageSize are sent
 * from a CJGroupActivityInfo, and the base class parses a successful body as CJActivityCoterList.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJActivityCoterList;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class ActivityVoterSubscribeOn extends BaseGroupSubscribeOn {

    public ActivityVoterSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        CJGroupActivityInfo cjGroupActivityInfo = (CJGroupActivityInfo) lytBaseBean;
        // Paging values pass through unchanged, so the caller sets pageNum and pageSize on the
        // bean before subscribing. The bean must be a CJGroupActivityInfo or the cast above
        // throws.
        getApi().getActivityVoter(cjGroupActivityInfo.groupId, cjGroupActivityInfo.activityId, cjGroupActivityInfo.pageNum, cjGroupActivityInfo.pageSize).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers header, String result) {
                serializationObjects(result, CJActivityCoterList.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers header, String result, Throwable e) {
                onValueError(e);
            }
        });
    }
}
