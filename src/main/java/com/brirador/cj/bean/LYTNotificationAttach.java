/*
 * Describes one attachment by its local path and download URL, plus its name, type, MD5, size and
 * creation time. Only the two locations can be read back; the other fields have setters alone, so
 * their values leave only through serialisation.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A file attached to a group notice; sent as JSON in the notice's attach.
 */
public class LYTNotificationAttach extends LYTBaseBean {
    private String localURL;
    private String downloadURL;
    private String fileName;
    private String fileType;
    private String fileMD5;
    private long fileSize;
    /**
     * createTime is plain text, so its format is whatever the setter receives.
     */
    private String createTime;

    public String getLocalURL() {
        return localURL;
    }

    public void setLocalURL(String localURL) {
        this.localURL = localURL;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
