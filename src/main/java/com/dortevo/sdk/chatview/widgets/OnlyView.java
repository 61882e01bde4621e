package com.dortevo.sdk.chatview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame that shows one of its children at a time.
 */
public class OnlyView extends FrameLayout {

    public OnlyView(Context context) {
        super(context);
    }

    public OnlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the given child and sets every other child GONE.
     */
    public void setChildView(View child) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.setVisibility(view == child ? View.VISIBLE : View.GONE);
        }
    }
}
