/*
 * Event posted when a download finishes, pairing the remote file url with the local path it was
 * saved to; both are fixed at construction.
 */
package com.dortevo.sdk.model.event;

import com.dortevo.sdk.EventBusBean.BaseEvent;

/**
 * A download ended; localFile is null when it failed.
 */
public class DownResultEvent extends BaseEvent {
    private String fileUrl;
    private String localFile;

    public DownResultEvent(String fileUrl, String localFile) {
        this.fileUrl = fileUrl;
        this.localFile = localFile;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getLocalFile() {
        return localFile;
    }
}
