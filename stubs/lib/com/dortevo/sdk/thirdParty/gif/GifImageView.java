// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable): an ImageView that shows a GifDrawable's first frame.
package com.dortevo.sdk.thirdParty.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
