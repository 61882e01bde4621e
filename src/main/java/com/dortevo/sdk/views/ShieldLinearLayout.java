package com.dortevo.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that can keep touches from its children, e.g. the input once the session has ended.
 */
public class ShieldLinearLayout extends LinearLayout {
    private boolean needIntercept = false;

    public ShieldLinearLayout(Context context) {
        super(context);
    }

    public ShieldLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (needIntercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
