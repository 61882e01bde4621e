/*
 * An event carrying styled text for the notice bar. The builder is held by reference, so edits
 * made to it after posting show through.
 */
package com.dortevo.sdk.EventBusBean;

import android.text.SpannableStringBuilder;

/**
 * New text for the notice bar.
 */
public class NoticeBean extends BaseEventBusBean {
    private SpannableStringBuilder builder;

    public NoticeBean(SpannableStringBuilder builder) {
        this.builder = builder;
    }

    public SpannableStringBuilder getBuilder() {
        return builder;
    }
}
