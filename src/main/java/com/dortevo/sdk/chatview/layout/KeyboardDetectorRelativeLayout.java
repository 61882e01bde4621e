package com.dortevo.sdk.chatview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the chat screen. Under adjustResize the window shrinks by the soft keyboard's height, so
 * a drop of more than a quarter of the full height means the keyboard is up.
 */
public class KeyboardDetectorRelativeLayout extends RelativeLayout {

    public interface OnSoftKeyboardListener {
        void onShown(int heightPx);

        void onHidden();

        void onMeasureFinished();
    }

    private OnSoftKeyboardListener listener;
    // tallest height seen at the current width: the height without keyboard
    private int fullHeight;
    private boolean keyboardShown = false;

    public KeyboardDetectorRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != listener) {
            listener.onMeasureFinished();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // first layout or rotation: start over
            fullHeight = h;
            keyboardShown = false;
            return;
        }
        if (h > fullHeight) {
            fullHeight = h;
        }
        final int keyboardHeight = fullHeight - h;
        if (keyboardHeight > fullHeight / 4) {
            keyboardShown = true;
            // posted: the listener changes views, which must not happen inside this layout pass
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onShown(keyboardHeight);
                    }
                }
            });
        } else if (keyboardShown) {
            keyboardShown = false;
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onHidden();
                    }
                }
            });
        }
    }
}
