package com.dortevo.sdk.pictureselector.model;

import java.util.List;

/**
 * A folder of pictures, newest first; its first picture is its thumbnail.
 */
public class Folder {
    private String name;
    private List<Picture> pictures;

    public Folder(String name, List<Picture> pictures) {
        this.name = name;
        this.pictures = pictures;
    }

    public String getName() {
        return name;
    }

    public String getFirstImagePath() {
        return pictures.get(0).getPath();
    }

    public int getImageCount() {
        return pictures.size();
    }

    public List<Picture> getPictures() {
        return pictures;
    }
}
