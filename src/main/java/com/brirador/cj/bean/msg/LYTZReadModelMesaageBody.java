package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Read-model command (2591 on, 2592 clear, 2593 normal); its type code is the command.
 */
public class LYTZReadModelMesaageBody extends LYTZMessageBody implements Serializable {

    public LYTZReadModelMesaageBody(String code) {
        this.messageType = code;
    }
}
