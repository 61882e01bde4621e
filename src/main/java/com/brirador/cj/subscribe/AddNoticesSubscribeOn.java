/*
 * Posts a discussion-group notice, uploading any attachments first. With no attachments the notice
 * goes straight to addNotifications. Otherwise each attachment's local file is uploaded through
 * the file manager and its returned path is stored on the attachment. When every upload has
 * reported back, the list is serialized into the group's attach field and the notice is posted. A
 * successful post is parsed as LYTZNotificationBody and saved locally under the group's targetId.
 */
package com.brirador.cj.subscribe;

import android.util.Log;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTNotificationAttach;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.cj.manager.CJFileManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组公告
 */
public class AddNoticesSubscribeOn extends BaseGroupSubscribeOn {
    public AddNoticesSubscribeOn(FileManagerImpl mFileManager, LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
        this.mFileManager = mFileManager;
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        LYTMGroup lytmGroup = (LYTMGroup) lytBaseBean;

        // A null list and an empty list take the same path: no upload, and the notice is posted at
        // once.
        if (lytmGroup.lytNotificationAttaches == null || lytmGroup.lytNotificationAttaches.size() == 0) {
            addNotifications(lytmGroup.targetId);
            return;
        }

        List<LYTNotificationAttach> lytNotificationAttaches = lytmGroup.lytNotificationAttaches;
        // arr counts finished uploads across callbacks and is shared by every listener created in
        // the loop below.
        List<String> arr = new ArrayList<>();
        for (LYTNotificationAttach lyt : lytNotificationAttaches) {
            // One upload starts per attachment, and uploads may complete in any order. For
            // example, with three attachments the notice is posted only on the third success,
            // whichever file finishes last.
            mFileManager.onUploadIcon(lyt.getLocalURL()).listener(new CJFileManager.LYTPicListener() {
                @Override
                public void onUploadSuccess(String localUrl, String path) {
                    // A returned path is matched to its attachment by local URL. The first attachment
                    // sharing that URL without a path yet gets it and adds one entry to arr.
                    for (LYTNotificationAttach l : lytNotificationAttaches) {
                        if (l.getLocalURL().equals(localUrl) && null == l.getDownloadURL()) {
                            l.setDownloadURL(path);
                            arr.add(path);
                            break;
                        }
                    }

                    // all attachments uploaded: attach them and post the notice
                    if (arr.size() == lytNotificationAttaches.size()) {
                        try {
                            lytmGroup.attach = LYTGsonUtil.toJsonString(lytNotificationAttaches);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        addNotifications(lytmGroup.targetId);
                    }
                }

                @Override
                public void onUploadError(String localUrl, Throwable e) {
                    // A failed upload reports onError. Because arr then never reaches the list
                    // size, later successes do not post the notice.
                    onError(e);
                }

                @Override
                public void onRequestProgress(String localUrl, long bytesWritten, long contentLength) {

                }
            });
        }

    }

    private void addNotifications(final String groupId) {
        // The whole bean, including attach set above, is the request body, and groupId is used
        // only for the local save.
        getApi().addnotifications(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers header, String result) {
                LYTZNotificationBody lytZNotificationBody = serializationObjects(result, LYTZNotificationBody.class);
                // onSuccess fires only when parsing yields a body. A failed local save is logged
                // but does not prevent it.
                if (null != lytZNotificationBody) {
                    if (!sessionManager.saveNotice(getTableName(), groupId, lytZNotificationBody))
                        Log.e(AddNoticesSubscribeOn.class.getSimpleName(), "::添加讨论组公告保存失败");
                    onSuccess();
                }
            }

            @Override
            public void doFailureCallback(int httpCode, Headers header, String result, Throwable e) {
                onError(e);
            }
        });
    }
}
