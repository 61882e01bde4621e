package com.brirador.cj.exception;

import org.eclipse.paho.client.mqttv3.internal.MessageCatalog;

/**
 * The reason code carries the meaning. getMessage returns the supplied message if one was given,
 * otherwise it looks its text up in MessageCatalog by that
 * code, so toString reads "text (34081) - cause".
 */
public class CJSDKException extends Exception {
    public static final short REASON_CODE_MQTT_EXCEPTION = 0;
    private int reasonCode;
    private Throwable cause;
    private String message;

    public CJSDKException(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    public CJSDKException(Throwable cause) {
        this.reasonCode = REASON_CODE_MQTT_EXCEPTION;
        this.cause = cause;
    }

    public CJSDKException(int reasonCode, Throwable cause) {
        this.reasonCode = reasonCode;
        this.cause = cause;
    }

    public CJSDKException(int reasonCode, String message) {
        this.reasonCode = reasonCode;
        this.message = message;
    }

    public int getReasonCode() {
        return this.reasonCode;
    }

    /**
     * Returns this class's own cause field, so it is null unless a constructor taking a Throwable
     * was used.
     */
    public Throwable getCause() {
        return this.cause;
    }

    public String getMessage() {
        if (this.message != null) {
            return this.message;
        }
        return MessageCatalog.getMessage(reasonCode);
    }

    public String toString() {
        String reason = this.getMessage() + " (" + this.reasonCode + ")";
        if (this.cause != null) {
            reason = reason + " - " + this.cause.toString();
        }
        return reason;

    }
}
