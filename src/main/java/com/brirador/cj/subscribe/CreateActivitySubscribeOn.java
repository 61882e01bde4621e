/*
 * Creates a group activity, uploading its cover image first when a local path is set. After a
 * successful upload the returned path becomes the bean's picture and the activity is created;
 * without a local path the activity is created directly. The server's reply is parsed as
 * CJGroupActivityInfo, and its activityId is passed to onSuccess and then copied back onto the
 * request bean.
 */
package com.brirador.cj.subscribe;

import android.text.TextUtils;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.manager.CJFileManager;
import com.brirador.cj.impl.SessionManagerImpl;

public class CreateActivitySubscribeOn extends BaseGroupSubscribeOn {

    public CreateActivitySubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        CJGroupActivityInfo cjGroupActivityInfo = (CJGroupActivityInfo) lytBaseBean;
        // TextUtils.isEmpty treats null and an empty string alike, so either one skips the upload.
        if (!TextUtils.isEmpty(cjGroupActivityInfo.localPath))
            mFileManager.onUploadIcon(cjGroupActivityInfo.localPath).listener(new CJFileManager.LYTPicListener() {
                @Override
                public void onUploadSuccess(String localUrl, String picture) {
                    // An upload that succeeds with an empty path neither creates the activity nor
                    // reports an error, so the listener gets no callback.
                    if (!TextUtils.isEmpty(picture)) {
                        cjGroupActivityInfo.picture = picture;
                        createActivity(cjGroupActivityInfo);
                    }
                }

                @Override
                public void onUploadError(String localUrl, Throwable e) {
                    onValueError(e);
                }

                @Override
                public void onRequestProgress(String localUrl, long bytesWritten, long contentLength) {

                }
            });
        else {
            createActivity(cjGroupActivityInfo);
        }
    }

    private void createActivity(final CJGroupActivityInfo cjGroupActivityInfo) {

        // lytBaseBean is the same object as the cjGroupActivityInfo argument, so the picture set
        // after the upload is part of the body sent here.
        getApi().createActivity(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers header, String result) {
                serializationObjects(result, CJGroupActivityInfo.class, new CJBaseManager.OnResponseListener<CJGroupActivityInfo>() {
                    @Override
                    public void onResponseSuccess(CJGroupActivityInfo obj) {
                        onSuccess(Long.valueOf(obj.activityId));
                        // The id is written back after onSuccess returns, so code run inside
                        // onSuccess still sees the bean's old activityId.
                        cjGroupActivityInfo.activityId = obj.activityId;
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        onValueError(e);
                    }
                });
            }

            @Override
            public void doFailureCallback(int httpCode, Headers header, String result, Throwable e) {
                onValueError(e);
            }
        });
    }
}
