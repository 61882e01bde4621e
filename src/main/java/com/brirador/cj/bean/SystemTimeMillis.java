package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * The server's current time in milliseconds.
 */
public class SystemTimeMillis extends LYTBaseBean {
    private long systemCurrentTime;

    public long getSystemCurrentTime() {
        return systemCurrentTime;
    }
}
