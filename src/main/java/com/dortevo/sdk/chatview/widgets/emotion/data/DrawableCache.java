/*
 * Keeps a process-wide cache of emoji drawables keyed by resource id, holding them only weakly so
 * unused ones can be collected. get2 creates the map lazily and rebuilds any entry whose drawable
 * has been collected. The other methods walk the same map to update, remove or invalidate the
 * drawables that are still live.
 */
package com.dortevo.sdk.chatview.widgets.emotion.data;

import android.content.res.Resources;

import com.dortevo.sdk.chatview.widgets.EmojiDrawable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DrawableCache {

    private static ConcurrentHashMap<Integer, WeakReference<EmojiDrawable>> drawableCache = null;

    /**
     * Returns the cached drawable if it is still reachable, otherwise builds and caches a new one;
     * returns null if construction throws.
     */
    public static EmojiDrawable get2(Resources resources, int id) {
        if(drawableCache == null) {
            drawableCache = new ConcurrentHashMap<>();
        }
        WeakReference<EmojiDrawable> gifDrawableSoftReference = drawableCache.get(id);
        if(gifDrawableSoftReference != null && gifDrawableSoftReference.get() != null) {
            return gifDrawableSoftReference.get();
        }
        try {
            EmojiDrawable gifDrawable = new EmojiDrawable(resources, id);
            drawableCache.put(id, new WeakReference<>(gifDrawable));
            return gifDrawable;
        }catch (Exception e) {
            return null;
        }
    }

    public static void updateFrame(Long ts) {
        if(drawableCache == null) {
            return;
        }
        // Passes the timestamp to each live drawable's removeByIdentify; cleared entries are
        // skipped, not pruned.
        for (Map.Entry<Integer, WeakReference<EmojiDrawable>> temp : drawableCache.entrySet()) {
            EmojiDrawable emojiDrawable = temp.getValue().get();
            if (null != emojiDrawable){
                emojiDrawable.removeByIdentify(ts);
            }
        }
    }

    /**
     * 从cache中移除该drawable
     */
    public static void remove(EmojiDrawable drawable){
        if (drawableCache == null) {
            return;
        }
        // Matches by equals rather than by key, and stops at the first match.
        for (Map.Entry<Integer, WeakReference<EmojiDrawable>> entry : drawableCache.entrySet()) {
            EmojiDrawable emojiDrawable = entry.getValue().get();
            if (null != emojiDrawable && emojiDrawable.equals(drawable)) {
                drawableCache.remove(entry.getKey());
                break;
            }
        }
    }

    public static void invalidateAll() {
        if(drawableCache == null) {
            return;
        }
        for (Map.Entry<Integer, WeakReference<EmojiDrawable>> entry : drawableCache.entrySet()) {
            EmojiDrawable emojiDrawable = entry.getValue().get();
            if (null != emojiDrawable) {
                emojiDrawable.invalidateSelf();
            } else {
                // ConcurrentHashMap allows removal during iteration, so cleared entries are pruned
                // in the same pass.
                drawableCache.remove(entry.getKey());
            }
        }
    }

}
