/*
 * Replaces tokens of the form [1f...] in its text with animated emoji spans, and reports whether
 * it is on screen so shared emoji drawables know when to redraw it. setContent looks up a drawable
 * resource named after each token's code, gets an EmojiDrawable from DrawableCache, registers this
 * view with it, and swaps the token for a GifSpan. The TouchLock and the window size captured at
 * construction decide isVisibleToUser. The identify value tags the view so a drawable can drop it
 * by that tag.
 */
package com.dortevo.sdk.chatview.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dortevo.sdk.chatview.touch.TouchLock;
import com.dortevo.sdk.chatview.widgets.emotion.data.DrawableCache;
import com.dortevo.sdk.chatview.widgets.emotion.data.GifSpan;
import com.dortevo.sdk.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomTextView extends TextView {
    private TouchLock lock;
    private int emojiSize = 20;
    private String text = "";
    private int windowWidth;
    private int windowHeight;
    private boolean emojiFound = false;
    private Long identify;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The window size is read only here, so later size changes are not seen by isOnScreen.
        windowWidth = Util.getWindowWidth(getContext());
        windowHeight = Util.getWindowHeight(getContext());
    }

    public Long getIdetify() {
        return identify;
    }

    public void setContent(TouchLock touchLock, String txt, Long identify) {
            this.identify = identify;
            // Resetting the flag on each call matters for reused views: EmojiDrawable unregisters
            // any view whose hasEmoji returns false.
            emojiFound = false;
        this.lock = touchLock;
        if (null == txt) {
            setText("");
            return;
        }
        this.text = txt;
        SpannableStringBuilder spannable = null;
        try {
            Pattern p = Pattern.compile("\\[1f(.*?)\\]");
            Matcher m = p.matcher(txt);
            spannable = new SpannableStringBuilder(txt);
            while (m.find()) {
                emojiFound = true;
                String code = m.group(1);
                // Subtracting 3 steps back over "[1f" to the bracket: in "hi [1f600]" group 1
                // starts at 6, so sp is 3. The replacement has the same length as the token, so
                // offsets from later matches on txt still fit the builder.
                int sp = m.start(1) - 3;
                String gifKey = "[1f" + code + "]";
                int id = getResources().getIdentifier("qysn_emoji_" + code, "drawable", getContext().getPackageName());
                // A code with no matching drawable resource leaves its token as plain text.
                if (id == 0) {
                    continue;
                }
                SpannableString span = new SpannableString(gifKey);
                EmojiDrawable drawable = DrawableCache.get2(getResources(), id);
                if (null == drawable) {
                    continue;
                }
                drawable.addView(this);
                drawable.invalidateSelf();
                span.setSpan(new GifSpan(getContext(), drawable, emojiSize), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.replace(sp, sp + gifKey.length(), span);
            }
        } catch (IllegalStateException e) {
            spannable = new SpannableStringBuilder(txt);
            e.printStackTrace();
        }
        setText(spannable);
    }

    public boolean hasEmoji() {
        return emojiFound;
    }

    public boolean isVisibleToUser() {
        if (null == lock)
            return true;
        return !lock.getLocked() && isOnScreen();
    }

    public boolean isOnScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // x may be 0 but y must be above 0, so a view at the very top edge counts as off screen.
        return (0 <= location[0] && location[0] < windowWidth) && location[1] > 0 && location[1] < windowHeight;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
