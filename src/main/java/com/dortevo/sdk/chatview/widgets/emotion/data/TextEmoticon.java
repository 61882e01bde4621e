/*
 * Emoticon made of plain text, with a resource id of 0 and no Uri.
 */
package com.dortevo.sdk.chatview.widgets.emotion.data;

import android.net.Uri;

public class TextEmoticon implements Emoticon {
    private String text;

    public TextEmoticon(String text) {
        this.text = text;
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public String getImagePath() {
        // The same text serves as both image path and description.
        return text;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public String getDesc() {
        return text;
    }

    @Override
    public EmoticonType getEmoticonType() {
        return EmoticonType.NORMAL;
    }
}
