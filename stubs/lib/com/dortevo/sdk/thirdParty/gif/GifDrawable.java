// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable), whose native library does not load on the JVM: it shows the GIF's first frame.
package com.dortevo.sdk.thirdParty.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * A GIF resource drawn as its first frame; it never animates.
 */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, firstFrame(res, id));
    }

    private static Bitmap firstFrame(Resources res, int id) throws IOException {
        InputStream in = res.openRawResource(id);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (null == bitmap) {
                throw new IOException("not an image: " + res.getResourceName(id));
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    /**
     * Stops the animation; the first frame shown here is already still.
     */
    public void stop() {
    }
}
