package com.brirador.social;

/**
 * 自定义异常类，同名MqttPersistenceException
 */
public class LYTMqttPersistenceException extends LYTMqttException{
    //消息ID为空
    public static final int MESSAGEID_ISNULL = 38449;

    /**
     * These codes are resolved through the same message catalog as any other reason code when
     * getMessage() is called.
     */
    public static final int CONNECT_ERROE = 38456;

    public static final int CONNECT_SERVICE_ERROE = 38457;

    public LYTMqttPersistenceException() {
        // Reason code 0 is the same value as REASON_CODE_MQTT_EXCEPTION.
        super(0);
    }

    public LYTMqttPersistenceException(int reason) {
        super(reason);
    }

    /**
     * Construct an exception which wraps a <code>java.lang.Throwable</code>.
     * @param cause the underlying cause of the exception.
     */
    public LYTMqttPersistenceException(Throwable cause) {
        super(cause);
    }	
	
	/**
	 * 
	 * @param reasonCode the reason code for the exception, see {@link #getReasonCode}
	 * @param cause the underlying cause of the exception.
	 */
	public LYTMqttPersistenceException(int reasonCode, Throwable cause) {
        super(reasonCode, cause);
    }
    
}
