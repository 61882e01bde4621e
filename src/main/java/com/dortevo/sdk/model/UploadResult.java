package com.dortevo.sdk.model;

/**
 * Reply of the file upload: the absolute url of the file and, for images, of its thumbnail.
 */
public class UploadResult extends ResponseItem {
    private String fileUrl;
    private String thumbUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
