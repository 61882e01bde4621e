/*
 * Adds the image's url and pixel size to a file body and reports code "1002"; width and height
 * change only together, through setSize.
 */
package com.brirador.cj.bean.msg;

/**
 * Image file: its uploaded url and its size in pixels.
 */
public class LYTZImageMessageBody extends LYTZFileMessageBody {

    private String picUrl;
    private int width;
    private int height;

    public LYTZImageMessageBody(String path) {
        super(path);
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.IMAGE.getName();
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
