/*
 * Emoticon of type UNIQUE, built from either an image path or a resource id.
 */
package com.dortevo.sdk.chatview.widgets.emotion.data;

import android.net.Uri;

public class UniqueEmoticon implements Emoticon {

    private String path;
    private int resourceId;

    public UniqueEmoticon(String path) {
        this.path = path;
    }

    /**
     * Sets only the resource id, so getImagePath and getDesc return null; the path constructor in
     * turn leaves the resource id at 0.
     */
    public UniqueEmoticon(int resourceId){
        this.resourceId = resourceId;
    }

    @Override
    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String getImagePath() {
        return path;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public String getDesc() {
        return path;
    }

    @Override
    public EmoticonType getEmoticonType() {
        return EmoticonType.UNIQUE;
    }
}
