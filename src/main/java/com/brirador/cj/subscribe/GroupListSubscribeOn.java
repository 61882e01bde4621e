/*
 * Loads the user's group list with a blocking execute on singleThreadExecutor instead of enqueue,
 * and does nothing when the config holds no token. On a successful response, each group is saved
 * locally and its topic subscribed on the worker thread. The body is then parsed again as a
 * LYTGroupInfo array on CJBaseManager.handler. Parse errors and unsuccessful responses are also
 * posted to the handler before onValueError is called, while an IOException from execute is
 * reported on the worker thread.
 */
package com.brirador.cj.subscribe;

import android.text.TextUtils;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import retrofit2.Response;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.io.IOException;
import java.util.List;

/**
 * 群聊列表
 */
public class GroupListSubscribeOn extends BaseGroupSubscribeOn {


    public GroupListSubscribeOn(LYTMGroup LYTMGroup, SocialConfig config, SessionManagerImpl sessionManager) {
        super(LYTMGroup, config, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener listener) {
        final LYTMGroup lytBaseBean = (LYTMGroup) this.lytBaseBean;
        // A null or empty token returns without any request and without any call to the listener,
        // so the caller gets no callback at all.
        if (TextUtils.isEmpty(mSocialConfig.token)) {
            return;
        }
        // execute blocks the calling thread, so the call runs on the executor; with a single
        // thread, repeated list loads run one after another.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = getApi().groupList().execute();
                    // A response that is not successful is reported as an error.
                    if (response.isSuccessful()) {
                        // Response is a raw type here, so the body comes back as Object and has to
                        // be cast to the String that the parser expects.
                        final String body = (String) response.body();
                        serializationArray(body, LYTMGroup.class, new CJBaseManager.OnResponseListener<List<LYTMGroup>>() {

                            @Override
                            public void onResponseSuccess(List<LYTMGroup> lytsGroups) {
                                // A null or empty list saves and subscribes nothing, but the
                                // LYTGroupInfo parse below is still posted.
                                if (null != lytsGroups && lytsGroups.size() > 0) {
                                    for (LYTMGroup LYTMGroup : lytsGroups) {
                                        sessionManager.saveGroupList(getTableName(), LYTMGroup);
                                        sessionManager.subscribeGroupTopic(LYTMGroup.groupId);
                                    }
                                }
                                // Posting moves the second parse to the handler's thread, and it
                                // starts only after every group in the loop has been saved and
                                // subscribed.
                                CJBaseManager.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        serializationArray(body, LYTGroupInfo.class);
                                    }
                                });
                            }

                            @Override
                            public void onResponseError(Throwable lytzError) {
                                CJBaseManager.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onValueError(lytzError);
                                    }
                                });
                            }
                        });
                    } else {
                        // The status code is folded into the message, so a 404 reply is reported
                        // as "HTTP 404".
                        final IOException httpError = new IOException("HTTP " + response.code());
                        CJBaseManager.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onValueError(httpError);
                            }
                        });
                    }
                } catch (IOException e) {
                    // Unlike the other error paths this one is not posted, so onValueError runs on
                    // the executor thread.
                    onValueError(e);
                    e.printStackTrace();
                }
            }
        });

    }


}
