package com.dortevo.sdk.model.socket;

/**
 * Visitor details pushed by the server ("pushVisitorInfo"); nothing of it is read.
 */
public class PushVisitorInfoRsp extends ChatServerMsg {
}
