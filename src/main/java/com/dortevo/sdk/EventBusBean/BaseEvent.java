package com.dortevo.sdk.EventBusBean;

/**
 * Results of work the service did for the page: send, download, loading done.
 */
public class BaseEvent extends BaseEventBusBean {
}
