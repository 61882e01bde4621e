package com.brirador.cj.api.bean;

/**
 * An error reported by the server (its errorCode and errorMsg) or by the SDK itself.
 */
public class LYTCError extends Throwable {
    private final int code;

    public LYTCError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
