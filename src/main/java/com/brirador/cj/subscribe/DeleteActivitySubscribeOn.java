/*
 * Deletes a group activity, identified by the bean's activityId, on behalf of its userId. The
 * success callback parses the reply as CJGroupActivityInfo and then calls onSuccess with no value.
 * Parse errors and request failures both go to onError, not to the onValueError used by the create
 * and list classes.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.impl.SessionManagerImpl;

public class DeleteActivitySubscribeOn extends BaseGroupSubscribeOn {

    public DeleteActivitySubscribeOn(LYTBaseBean lytBaseBean, SocialConfig config, SessionManagerImpl sessionManager) {
        super(lytBaseBean, config, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener listener) {
        // The cast shadows the inherited field of the same name, and this.lytBaseBean still names
        // the field; a bean of another type throws ClassCastException here.
        final CJGroupActivityInfo lytBaseBean = (CJGroupActivityInfo) this.lytBaseBean;
        getApi()
                .deleteActivity(lytBaseBean.activityId, lytBaseBean.userId)
                .enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        serializationObjects(body, CJGroupActivityInfo.class, new CJBaseManager.OnResponseListener<CJGroupActivityInfo>() {
                            @Override
                            public void onResponseSuccess(CJGroupActivityInfo info) {
                                // Only the parse succeeding matters here; the parsed info is not
                                // handed on.
                                onSuccess();
                            }

                            @Override
                            public void onResponseError(Throwable t) {
                                onError(t);
                            }
                        });

                    }

                    @Override
                    public void doFailureCallback(int code, Headers headers, String errorMsg, Throwable t) {
                        onError(t);
                    }
                });
    }


}
