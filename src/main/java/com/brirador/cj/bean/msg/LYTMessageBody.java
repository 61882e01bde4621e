/*
 * Abstract base for message bodies, keeping the wrapped LYTZMessageBody in lytObject for
 * subclasses.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Description 消息体抽象
 */
public abstract class LYTMessageBody extends LYTBase<LYTZMessageBody> implements Serializable {

    protected LYTZMessageBody lytObject;

}
