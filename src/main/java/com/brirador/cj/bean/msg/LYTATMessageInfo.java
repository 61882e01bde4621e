package com.brirador.cj.bean.msg;

import java.io.Serializable;
import java.util.List;

/**
 * One @ entry: type "1111" mentions everyone, "1112" the listed ids.
 */
public class LYTATMessageInfo implements Serializable {

    private String type;
    private List<String> ids;

    public String getType() {
        return type;
    }

    public List<String> getIds() {
        return ids;
    }
}
