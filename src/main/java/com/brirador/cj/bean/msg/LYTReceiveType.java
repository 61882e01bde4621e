/*
 * Holds a single integer receive type, which is 0 until it is set.
 */
package com.brirador.cj.bean.msg;

public class LYTReceiveType {
    private int receiveType;

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }
}
