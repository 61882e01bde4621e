package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * Content of a punch card notice (2602/2603).
 */
public class CJPunchCard extends LYTBaseBean {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
