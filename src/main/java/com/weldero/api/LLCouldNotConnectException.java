package com.weldero.api;

/**
 * This exception indicates that no valid answer came from the Livelink server.
 */
public class LLCouldNotConnectException extends RuntimeException {
	/**
	 * Constructs a new LLCouldNotConnectException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLCouldNotConnectException(String m) {
		// Only the message is kept; no cause is attached.
		super(m);
	}
}
