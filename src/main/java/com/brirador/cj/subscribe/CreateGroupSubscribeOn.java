/*
 * Creates a group on the server. If a group picture is set, it uploads the picture first so the
 * request carries the uploaded URL instead of the local value. subscribeActual chooses the path:
 * with no picture it calls createGroup at once, and otherwise createGroup runs from the upload
 * listener. createGroup sends lytBaseBean, which is the same object as lytmGroup, so a URL written
 * in the upload callback is what the request carries. On a parsed reply the group is saved and its
 * topic subscribed, and then the body is parsed again as LYTGroupInfo.
 */
package com.brirador.cj.subscribe;

import android.text.TextUtils;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.manager.CJFileManager;
import com.brirador.cj.impl.SessionManagerImpl;

public class CreateGroupSubscribeOn extends BaseGroupSubscribeOn {

    public CreateGroupSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig config, SessionManagerImpl sessionManager) {
        super(lytBaseBean, config, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener listener) {
        final LYTMGroup lytmGroup = (LYTMGroup) lytBaseBean;
        // TextUtils.isEmpty counts both null and "" as no picture, so neither one triggers an
        // upload.
        if (TextUtils.isEmpty(lytmGroup.groupPicture)) {
            createGroup();
        }else {
            mFileManager.onUploadIcon(lytmGroup.groupPicture).listener(new CJFileManager.LYTPicListener() {
                @Override
                public void onUploadSuccess(String absolutePath, String url) {
                    if (!TextUtils.isEmpty(url)) {
                        // Overwriting the bean's field swaps the local picture value for the
                        // server URL in the request that createGroup sends next.
                        lytmGroup.groupPicture = url;
                        createGroup();
                    }
                }

                @Override
                public void onUploadError(String absolutePath, Throwable t) {
                    // A failed upload does not stop group creation; the group is created with
                    // groupPicture left at its original value.
                    createGroup();
                }

                @Override
                public void onRequestProgress(String absolutePath, long current, long total) {

                }
            });
        }
    }

    private void createGroup(){
        getApi(mSocialConfig).createGroup(lytBaseBean)
                .enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        serializationObjects(body, LYTMGroup.class, new CJBaseManager.OnResponseListener<LYTMGroup>() {
                            @Override
                            public void onResponseSuccess(LYTMGroup lytmGroup) {
                                // The saved and subscribed group is the one parsed from the server
                                // reply, so its groupId is the id the server assigned.
                                sessionManager.saveGroupList(getTableName(), lytmGroup);
                                sessionManager.subscribeGroupTopic(lytmGroup.groupId);// 订阅消息
                                // The same body is parsed a second time, as LYTGroupInfo, only
                                // after the local save and the topic subscription.
                                serializationObjects(body, LYTGroupInfo.class);
                            }

                            @Override
                            public void onResponseError(Throwable t) {
                                onValueError(t);
                            }
                        });
                    }

                    @Override
                    public void doFailureCallback(int code, Headers headers, String errorMsg, Throwable t) {
                        onValueError(t);
                    }
                });
    }

}
