package com.renmetra.lib.config.exception;

/**
 * Exception carrying a custom message
 * 
 * 
 */
public class HBException extends Exception {
	private static final long serialVersionUID = -3426802785514464902L;
	/** Exception Message */
	private String strMessage = null;

	/**
	 * Constructor with message parameter
	 * 
	 * @param msg
	 *            message for exception
	 */
	public HBException(String msg) {
		// The message is kept in this field and not passed to Exception. It is reachable only
		// through the getMessage override below, and no cause is ever set.
		strMessage = msg;
	}

	/*
	 * Overrides Throwable#getMessage()
	 * 
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return strMessage;
	}
}
