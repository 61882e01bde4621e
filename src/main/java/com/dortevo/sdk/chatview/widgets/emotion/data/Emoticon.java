/*
 * Contract for one emoticon: its image source as a resource id, path or Uri, plus a text
 * description and a type.
 */
package com.dortevo.sdk.chatview.widgets.emotion.data;

import android.net.Uri;

public interface Emoticon {
    public int getResourceId();

    public String getImagePath();
    
    public Uri getUri();
    
    public String getDesc();

    public enum EmoticonType { NORMAL, UNIQUE };

    public EmoticonType getEmoticonType();
}
