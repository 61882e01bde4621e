/*
 * Narrows CJSDKException to user-level failures by adding three reason codes; each constructor
 * passes straight to the parent, which builds the message text.
 */
package com.brirador.cj.exception;

public class CJSDKUserException extends CJSDKException {
    public static final int USERID_ISNULL = 34081;
    public static final int MQTTINGO_ISNULL = 34082;
    public static final int MQTTINGO_ERROE = 34083;


    /**
     * With no argument, the reason code is the parent's MQTT code, 0.
     */
    public CJSDKUserException() {
        super(CJSDKException.REASON_CODE_MQTT_EXCEPTION);
    }

    public CJSDKUserException(int reasonCode) {
        super(reasonCode);
    }

    public CJSDKUserException(Throwable cause) {
        super(cause);
    }

    public CJSDKUserException(int reasonCode, Throwable cause) {
        super(reasonCode, cause);
    }


}
