package com.dortevo.sdk.model.socket;

import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.service.SdkStore;

import java.util.List;

/**
 * Reply of findOnlineSession: the visitor's live session, if any, and its chats so far. Also
 * posted on the EventBus to the chat page.
 */
public class OnlineSessionItem extends ResponseItem {
    private Session session;
    private List<ChatMessage> chats;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public List<ChatMessage> getChats() {
        return chats;
    }

    public void setChats(List<ChatMessage> chats) {
        this.chats = chats;
    }

    public static class Session {
        private String sessionId;
        // the serving agent: -1 the robot, null when nobody accepted the session yet
        private Long acceptCs;
        private String acceptCsName;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setAcceptCs(Long acceptCs) {
            this.acceptCs = acceptCs;
        }

        public String getAcceptCsName() {
            return acceptCsName;
        }

        public void setAcceptCsName(String acceptCsName) {
            this.acceptCsName = acceptCsName;
        }

        /**
         * A resumed session served by an agent is with customer service, one served by the robot
         * is not; without an accepting agent the stored state stays.
         */
        public void setIsCustomers() {
            if (null != acceptCs) {
                SdkStore.setCurrentCs(acceptCs);
                SdkStore.setCustomerService(-1L != acceptCs);
            }
        }
    }
}
