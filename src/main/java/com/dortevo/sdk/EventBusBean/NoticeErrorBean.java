package com.dortevo.sdk.EventBusBean;

/**
 * The session room could not be created: the unsent messages failed.
 */
public class NoticeErrorBean extends BaseEventBusBean {
}
