/*
 * Keeps an activity's content sized to the keyboard by registering a global-layout listener on the
 * first child of the content frame. On each layout pass it reads the window's visible frame and
 * gives that child a height equal to the frame's bottom edge, then requests a new layout. Call
 * assistActivity only after setContentView, because the content frame must already have a child.
 */
package com.dortevo.sdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * With a full-screen (translucent status bar) window, adjustResize does not shrink the content
 * when the keyboard opens: fit the content to the visible part of the window instead.
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private final FrameLayout.LayoutParams layoutParams;
    /**
     * Starts at 0, so the first layout pass with a real frame applies a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        layoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(visible);
        // The bottom edge is used rather than the frame height, so the child still starts at the
        // window top under the status bar: a frame from 63 to 1120 gives a height of 1120.
        int usableHeightNow = visible.bottom;
        // The relayout requested below fires the listener again. It then finds the same height and
        // stops.
        if (usableHeightNow != usableHeightPrevious) {
            layoutParams.height = usableHeightNow;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
