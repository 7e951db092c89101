package com.weldero.api;

/**
 * This exception indicates that the web server in front of Livelink could not be reached.
 */
public class LLCouldNotConnectHTTPException extends LLCouldNotConnectException {
	/**
	 * Constructs a new LLCouldNotConnectHTTPException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLCouldNotConnectHTTPException(String m) {
		// This is a subclass, so a handler for LLCouldNotConnectException also catches this case.
		super(m);
	}
}
