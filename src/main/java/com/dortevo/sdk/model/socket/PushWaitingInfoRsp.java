/*
 * Server push whose content holds a single count of visitors queued ahead. The nested WaitingInfo
 * is Serializable so the content can travel as a serialized value.
 */
package com.dortevo.sdk.model.socket;

import java.io.Serializable;

/**
 * The number of visitors waiting before this one ("pushWaitingInfo").
 */
public class PushWaitingInfoRsp extends ChatServerMsg {
    private WaitingInfo content;

    public WaitingInfo getContent() {
        return content;
    }

    public void setContent(WaitingInfo content) {
        this.content = content;
    }

    public static class WaitingInfo implements Serializable {
        /**
         * Defaults to 0 until setWaitingCount runs.
         */
        private int waitingCount;

        public int getWaitingCount() {
            return waitingCount;
        }

        public void setWaitingCount(int waitingCount) {
            this.waitingCount = waitingCount;
        }
    }
}
