package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A user notice from MQTT, [[messageType],[userId, attr]].
 */
public class CJUserNotice extends LYTBaseBean {
    private String messageType;
    private String userId;
    private String attr;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    /**
     * A structure notice carries the new data version in attr.
     */
    public String getDataVersion() {
        return attr;
    }
}
