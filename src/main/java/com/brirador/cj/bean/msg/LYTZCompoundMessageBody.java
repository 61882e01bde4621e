/*
 * A message body that carries a list of compound info entries and reports itself as the image-text
 * message type. The list can be supplied through the constructor, the setter or the public field.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;
import java.util.List;

public class LYTZCompoundMessageBody extends LYTZMessageBody implements Serializable {

    public List<LYTCompoundMessageInfo> infoList;

    public List<LYTCompoundMessageInfo>  getInfoList() {
        return infoList;
    }

    public void setInfoList(List<LYTCompoundMessageInfo>  infoList) {
        this.infoList = infoList;
    }

    /**
     * infoList stays null until the setter is called or the field is assigned.
     */
    public LYTZCompoundMessageBody() {
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this body.
     */
    public LYTZCompoundMessageBody(List<LYTCompoundMessageInfo>  infos) {
        infoList = infos;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.IMAGE_TEXT.getName();
    }
}
