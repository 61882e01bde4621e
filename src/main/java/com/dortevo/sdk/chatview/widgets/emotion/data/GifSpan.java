/*
 * Text span that draws a GIF drawable as a fixed square.
 */
package com.dortevo.sdk.chatview.widgets.emotion.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.dortevo.sdk.thirdParty.gif.GifDrawable;
import com.dortevo.sdk.util.DImenUtil;

public class GifSpan extends DynamicDrawableSpan {

    int size = 0;
    private GifDrawable drawable;


    public GifSpan(Context context, GifDrawable drawable, int with) {
        // Size comes from converting the width argument with DImenUtil.dip2px.
        size = DImenUtil.dip2px(context,with);
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        // Bounds are reset on every request, so the drawable always reports a size-by-size square.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
