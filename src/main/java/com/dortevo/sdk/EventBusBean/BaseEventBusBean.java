package com.dortevo.sdk.EventBusBean;

/**
 * Root of the events the chat page subscribes to; it tells them apart with instanceof.
 */
public class BaseEventBusBean {
}
