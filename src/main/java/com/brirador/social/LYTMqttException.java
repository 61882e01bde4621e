package com.brirador.social;

import org.eclipse.paho.client.mqttv3.internal.MessageCatalog;

/**
 * 自定义异常类，同名MqttException
 */
public class LYTMqttException extends Exception {
	public static final short REASON_CODE_MQTT_EXCEPTION = 0;
	private int reasonCode;
	/**
	 * getCause() and toString() read this field. The (int) constructor leaves it null, so such an
	 * exception reports no cause.
	 */
	private Throwable cause;	

	/**
	 * Constructs a MqttException with the specified reason code.
	 * @param reason the reason code for the exception
	 */
	public LYTMqttException(int reason) {
		super();
		this.reasonCode = reason;
	}
	
	/**
	 * Constructs a MqttException which wraps a <code>java.lang.Throwable</code>.
	 * The reason code is set to {@link #REASON_CODE_MQTT_EXCEPTION}.
	 * This <code>java.lang.Throwable</code> is used when it has been necessary to catch another exception.
	 * @param cause the underlying cause of the exception.
	 */
	public LYTMqttException(Throwable cause) {
		// Every wrapped Throwable gets code 0, so callers cannot tell wrapped failures apart by
		// reason code alone.
		this.reasonCode = REASON_CODE_MQTT_EXCEPTION;
		this.cause = cause;
	}
	
	/**
	 * Constructs a MqttException with a specific reason code and which wraps a <code>java.lang.Throwable</code>.
	 * @param reason the reason code for the exception, see {@link #getReasonCode}
	 * @param cause the underlying cause of the exception.
	 */
	public LYTMqttException(int reason, Throwable cause) {
		this.reasonCode = reason;
		this.cause = cause;
	}
	
	/**
	 * Returns the reason code for this exception.
	 * @return The reason code.  The codes are defined as static constants in this class.
	 */
	public int getReasonCode() {
		return reasonCode;
	}

	/**
	 * Returns the underlying cause of the exception.
	 * @return the underlying <code>java.lang.Throwable</code> that was thrown as the cause of the exception or <code>null</code> if not known.
	 */
	public Throwable getCause() {
		return cause;
	}
	
	/**
	 * Returns the detailed message for this exception
	 */
	public String getMessage() {
		// The text comes only from the catalog entry for the reason code, so two exceptions with
		// the same code give the same message whatever their cause.
		String message = MessageCatalog.getMessage(reasonCode);
		return message;
	}
	
	/**
	 * Returns a string representation of this exception. This will contain the
	 * text of the reason code and the reason code.
	 * @return A string representation of this exception
	 */
	public String toString() {
		// For example, code 0 with a cause gives "<catalog text> (0) - <cause>". Without a cause
		// the " - " part is left out.
		String result = getMessage()+" ("+this.reasonCode+")";
		if (cause != null) {
			result += " - "+cause.toString();
		}
		return result;
	}
	
	
}
