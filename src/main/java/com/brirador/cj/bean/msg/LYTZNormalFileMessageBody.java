/*
 * Holds a generic file's name, uploaded url and size text on top of the local path handed to
 * LYTZFileMessageBody. getMessageType is overridden to report the FILE type name.
 */
package com.brirador.cj.bean.msg;

/**
 * Any other file: its name, its uploaded url and its size as text.
 */
public class LYTZNormalFileMessageBody extends LYTZFileMessageBody {

    private String fileName;
    private String fileUrl;
    private String size;

    public LYTZNormalFileMessageBody(String path) {
        super(path);
    }

    /**
     * The override ignores the inherited messageType field, so calling setMessageType on this body
     * never changes the type it reports.
     */
    @Override
    public String getMessageType() {
        return LYTMessage.Type.FILE.getName();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String size() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
