package com.dortevo.sdk.pictureselector.model;

/**
 * One image file on the device.
 */
public class Picture {
    private String path;

    public Picture(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
