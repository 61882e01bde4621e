/*
 * An animated GIF drawable shared by many CustomTextViews, which redraws each registered view that
 * still shows emoji while it is visible. Views register through addView; they are keyed by
 * hashCode and held weakly, so views that have been collected drop out on the next pass. Its own
 * callback fans invalidateDrawable out to those views and ignores scheduling requests.
 * removeByIdentify drops the views carrying a given identify and removes the drawable from
 * DrawableCache once no views remain.
 */
package com.dortevo.sdk.chatview.widgets;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.dortevo.sdk.chatview.widgets.emotion.data.DrawableCache;
import com.dortevo.sdk.thirdParty.gif.GifDrawable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EmojiDrawable extends GifDrawable {
    private ConcurrentHashMap<Integer, WeakReference<CustomTextView>> viewRefs;


    private Callback callback = new Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            if (null == viewRefs) return;
            Iterator<Map.Entry<Integer, WeakReference<CustomTextView>>> iterator = viewRefs.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, WeakReference<CustomTextView>> entry = iterator.next();
                // ConcurrentHashMap iterators allow removal during the walk without
                // ConcurrentModificationException, so cleared entries are pruned in place.
                if (null == entry.getValue().get()) {
                    viewRefs.remove(entry.getKey());
                    continue;
                }
                CustomTextView textView = entry.getValue().get();
                // A view whose latest content had no emoji is unregistered, so text reused for
                // plain content is not redrawn.
                if (null != textView && textView.hasEmoji()) {
                    if (null != textView && textView.isVisibleToUser())
                        textView.invalidate();
                } else viewRefs.remove(entry.getKey());
            }
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

        }
    };

    public EmojiDrawable(@NonNull Resources res, @RawRes @DrawableRes int resourceId) throws Resources.NotFoundException, IOException {
        super(res, resourceId);
        this.setCallback(callback);
    }

    public void addView(CustomTextView textView) {
        if (null == viewRefs) {
            viewRefs = new ConcurrentHashMap<>();
        }
        // Keying by hashCode means registering the same view again replaces its entry instead of
        // adding a second one.
        viewRefs.put(textView.hashCode(), new WeakReference<CustomTextView>(textView));
    }

    /**
     * Removes the views with the given identify; once none are left the drawable is released from the cache.
     */
    public void removeByIdentify(Long sessionInstance) {
        if (null == viewRefs) return;
        Iterator<Map.Entry<Integer, WeakReference<CustomTextView>>> iterator = viewRefs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, WeakReference<CustomTextView>> entry = iterator.next();
            if (null == entry.getValue().get()) {
                viewRefs.remove(entry.getKey());
                continue;
            }
            CustomTextView textview = entry.getValue().get();
            if (!textview.getIdetify().equals(sessionInstance)) {
                continue;
            }
            viewRefs.remove(entry.getKey());
        }
        // This also runs when nothing matched, so an already empty map still releases the drawable
        // from the cache.
        if (viewRefs.size() == 0) {
            this.callback = null;
            DrawableCache.remove(this);
        }
    }

}
