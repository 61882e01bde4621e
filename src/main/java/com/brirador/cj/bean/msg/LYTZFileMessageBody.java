/*
 * Describes a local file for a message. The constructor reads the file's name and length from the
 * file system at that moment, and the setters later overwrite those values or add the secret.
 */
package com.brirador.cj.bean.msg;

import java.io.File;
import java.io.Serializable;

/**
 * A file on the device (localUrl) and what is sent about it.
 */
public class LYTZFileMessageBody extends LYTZMessageBody implements Serializable {

    private String displayName;
    private String localUrl;
    private long fileLength;
    private String secret;

    public LYTZFileMessageBody(String path) {
        this.localUrl = path;
        // java.io.File reports a length of 0 for a path that does not exist, and a null path
        // throws NullPointerException here.
        File file = new File(path);
        this.displayName = file.getName();
        this.fileLength = file.length();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /**
     * The local path and the local url are the same value.
     */
    public void setLocalPath(String localPath) {
        // Writes the same field as setLocalUrl, so whichever of the two is called last wins.
        this.localUrl = localPath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecretKey(String secret) {
        this.secret = secret;
    }
}
