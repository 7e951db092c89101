package com.weldero.api;

/**
 * This exception indicates that the web server answered with a server error (5xx) or an answer that could not be read.
 */
public class LLHTTPServerException extends RuntimeException {
	/**
	 * Constructs a new LLHTTPServerException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLHTTPServerException(String m) {
		super(m);
	}
}
