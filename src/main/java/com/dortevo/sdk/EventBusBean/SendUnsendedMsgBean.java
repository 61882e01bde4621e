package com.dortevo.sdk.EventBusBean;

/**
 * No live session: the messages kept without a session are to be sent again.
 */
public class SendUnsendedMsgBean extends BaseEventBusBean {
}
