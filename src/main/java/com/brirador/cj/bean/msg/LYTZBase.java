/*
 * Extends LYTBaseBean with one helper that maps an int flag to a boolean. Any value other than 1,
 * not only 0, yields false.
 */
package com.brirador.cj.bean.msg;

import com.brirador.cj.api.bean.LYTBaseBean;

public class LYTZBase extends LYTBaseBean {
    /**
     * 将传入的0/1值转换为布尔值，1 为 true
     */
    public boolean getIsDestroy(int isDestroy) {
        if (isDestroy == 1) {
            return true;
        } else return false;


    }
}
