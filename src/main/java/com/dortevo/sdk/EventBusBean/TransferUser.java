package com.dortevo.sdk.EventBusBean;

/**
 * Robot or agent state changed: the transfer button may show or hide.
 */
public class TransferUser extends BaseEventBusBean {
}
