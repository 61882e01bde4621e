package com.dortevo.sdk.EventBusBean;

/**
 * Hides or shows the notice bar.
 */
public class NoticeHideBean extends BaseEventBusBean {
    private boolean hidden;

    public NoticeHideBean(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
