package com.weldero.api;

/**
 * This exception indicates that the connection to the Livelink server could not be read or written.
 */
public class LLIOException extends RuntimeException {
	/**
	 * Constructs a new LLIOException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLIOException(String m) {
		super(m);
	}
}
