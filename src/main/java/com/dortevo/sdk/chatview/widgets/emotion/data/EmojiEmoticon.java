/*
 * Emoticon backed by a drawable resource, with a text code built from its description; it has no
 * path or Uri.
 */
package com.dortevo.sdk.chatview.widgets.emotion.data;

import android.net.Uri;

public class EmojiEmoticon implements Emoticon {
    private int resourceId;
    private String desc;

    public EmojiEmoticon(int image, String desc) {
        resourceId = image;
        this.desc = desc;
    }

    @Override
    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String getImagePath() {
        return null;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public String getDesc() {
        // Wraps the stored text, so a desc of "abc" yields "[1fabc]".
        return "[1f"+desc+"]";
    }

    @Override
    public EmoticonType getEmoticonType() {
        return EmoticonType.NORMAL;
    }
}
