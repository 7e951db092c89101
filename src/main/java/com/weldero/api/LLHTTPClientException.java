package com.weldero.api;

/**
 * This exception indicates that the web server answered with a client error (4xx).
 */
public class LLHTTPClientException extends RuntimeException {
	/**
	 * Constructs a new LLHTTPClientException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLHTTPClientException(String m) {
		super(m);
	}
}
