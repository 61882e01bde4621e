/*
 * Shrinks an image file in two passes and writes the result as PNG. A power-of-two sample size
 * cuts the decoding cost, then an exact scale fits the result into the bounds.
 */
package com.dortevo.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks images before upload.
 */
public class ImageHelper {
    private static final ImageHelper INSTANCE = new ImageHelper();

    public static ImageHelper get() {
        return INSTANCE;
    }

    /**
     * Writes src as a PNG to dst, scaled down to fit maxWidth x maxHeight (never scaled up).
     */
    public void compressImage(String src, String dst, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + src);
        }
        int sampleSize = 1;
        // Doubles while the halved size still covers both bounds, so the sample is never smaller
        // than the target. For 4000x3000 into 1000x1000 it stops at 2 (2000x1500), since 4 would
        // give a height of 750.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (null == bitmap) {
            throw new IOException("can not decode: " + src);
        }
        // Continuing the example, min(1000/2000, 1000/1500) = 0.5, which gives 1000x750.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same bitmap, and recycling it would free the one
            // still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        FileOutputStream out = new FileOutputStream(dst);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("can not write: " + dst);
            }
            // Closed here so a close error is thrown. The quiet close in finally covers the
            // failure paths.
            out.close();
        } finally {
            IOUtils.closeQuietly(out);
            bitmap.recycle();
        }
    }
}
