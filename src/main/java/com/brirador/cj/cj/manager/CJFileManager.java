/*
 * Wraps a FileZManagerImpl and forwards its upload and download events to at most one listener of
 * each kind. The constructor registers this object as an observer on the wrapped manager;
 * onUploadIcon checks the local file and hands it to that manager, and the progress, success,
 * error and download callbacks pass straight through to whichever listener is currently set.
 */
package com.brirador.cj.cj.manager;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.FileZManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;

import java.io.File;

public final class CJFileManager implements FileManagerImpl {

    private final FileZManagerImpl fileManager;

    /**
     * 上传图片监听事件
     */
    private LYTPicListener lytPicListener;

    /**
     * 下载照片监听
     */
    private LYTDownloadPicListener lytDownloadPicListener;

    @Override
    public void bindListener(LYTListener listener) {

    }

    public CJFileManager(FileZManagerImpl fileZManager){
        fileManager = fileZManager;
        // Registration happens during construction, so the wrapped manager holds a reference to
        // this object before the constructor returns.
        fileManager.registerGroupObserver(this);
    }

    /**
     * 创建群头像
     */
    @Override
    public CJFileManager onUploadIcon(final String iconUrl) {
        File file =new File(iconUrl);
        // A missing or unreadable file is reported synchronously through the same onUploadError
        // path the wrapped manager would use, then the method returns without contacting that
        // manager.
        if (!file.exists() || !file.canRead()) {
            onUploadError(iconUrl, new Exception("File not exists or can not be read"));
            return this;
        }
        // Passes the full path and the bare file name, e.g. "/sdcard/a/icon.png" and "icon.png".
        fileManager.validateFileMD5(iconUrl,file.getName());
        return this;
    }

    @Override
    public void setManager(SessionManagerImpl impl) {

    }

    @Override
    public void setConfig(SocialConfig config) {

    }

    @Override
    public void listener(LYTPicListener groupPicListener) {
        // Replaces any earlier upload listener; upload events that arrive while it is null are
        // dropped.
        lytPicListener = groupPicListener;
    }

    @Override
    public void listener(LYTDownloadPicListener downloadPicListener) {
        // Same single-slot rule for download events.
        lytDownloadPicListener = downloadPicListener;
    }

    @Override
    public void onUploadSuccess(String fileUrl,String imageUrl) {
        if (lytPicListener != null){
            lytPicListener.onUploadSuccess(fileUrl,imageUrl);
        }
    }

    @Override
    public void onUploadError(String fileUrl, Throwable error) {
        if (lytPicListener != null){
            lytPicListener.onUploadError(fileUrl,error);
        }
    }

    @Override
    public void onRequestProgress(String fileUrl, long uploadedBytes, long totalBytes) {
        if (lytPicListener != null){
            lytPicListener.onRequestProgress(fileUrl,uploadedBytes,totalBytes);
        }
    }

    @Override
    public void onDownloadProgess(String url, int progress) {
        if (null != lytDownloadPicListener){
            lytDownloadPicListener.onDownloadProgess(url,progress);
        }
    }

    @Override
    public CJFileManager onDownload(String imageUrl, File saveFile) {
        // Only notifies the listener; nothing is saved here, and this is returned for chaining.
        if (null != lytDownloadPicListener){
            lytDownloadPicListener.onDownload(imageUrl,saveFile);
        }
        return this;
    }

    public interface LYTPicListener {
        public void onUploadSuccess(String filePath,String imageUrl);
        public void onUploadError(String filePath, Throwable error);
        public void onRequestProgress(String fileUrl, long uploadedBytes, long totalBytes);
    }

    public interface LYTDownloadPicListener{
        public void onDownloadProgess(String url, int progress);
        public void onDownload(String url, File result);
    }
}
