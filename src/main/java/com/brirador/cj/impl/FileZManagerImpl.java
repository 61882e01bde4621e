/*
 * Declares a lower-level file manager that group and chat managers register with as observers. It
 * validates a file's MD5 and uploads either for an LYTMessage with a file type or for bare MD5
 * strings. It also handles downloads with progress.
 */
package com.brirador.cj.impl;

import com.brirador.cj.bean.msg.LYTMessage;

import java.io.File;

public interface FileZManagerImpl extends ManagerImpl {


    /**
     * Accepts any ManagerImpl as the group observer, while the chat observer must be a
     * CJZChatManagerImpl.
     */
    void registerGroupObserver(ManagerImpl cjGroupManager);

    void registerChatObserver(CJZChatManagerImpl manager);

    void validateFileMD5(LYTMessage message, String fileType, String md5);

    void uploadFile(LYTMessage message, String fileType, File path,long progres);

    void validateFileMD5(String md52,String md5);

    void uploadFile(String md5,String md53,File path,long progres);

    void onDownloadFile(String filePath, File localLowPath);

    void onDownload(String filePath,File file);

    void onDownloadProgess(String key, int current);

}
