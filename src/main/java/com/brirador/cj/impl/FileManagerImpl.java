/*
 * Declares a file manager for icon upload and file download. onUploadIcon and onDownload return
 * the CJFileManager so listener setup can follow. Upload success, error and progress callbacks
 * arrive keyed by a string.
 */
package com.brirador.cj.impl;

import com.brirador.cj.cj.manager.CJFileManager;

import java.io.File;

public interface FileManagerImpl extends ManagerImpl {

    CJFileManager onUploadIcon(String path);

    void listener(CJFileManager.LYTPicListener listener);

    void listener(CJFileManager.LYTDownloadPicListener listener);

    void onUploadSuccess(String key,String filePath);

    void onUploadError(String key,Throwable error);

    /**
     * Reports progress as a byte count against the total content length, both as long values.
     */
    void onRequestProgress(String key,long byteCount,long contentLength);

    void onDownloadProgess(String key,int current);

    CJFileManager onDownload(String md52,File file);
}
