package com.brirador.cj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Scales images down before they are sent.
 */
public class ImageUtils {
    /**
     * Longest side, in pixels, of a scaled image.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Only the bounds are decoded: outWidth and outHeight.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Writes a copy no larger than MAX_SIDE to the cache directory and returns its path. The
     * given path comes back when the image is small enough or cannot be decoded or written.
     */
    public static String getScaledImage(Context context, String path) {
        BitmapFactory.Options options = getBitmapOptions(path);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= MAX_SIDE) {
            return path;
        }
        int sampleSize = 1;
        while (side / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (null == bitmap) {
            return path;
        }
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File file = new File(context.getCacheDir(), "scaled_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            bitmap.recycle();
            if (null != out) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
