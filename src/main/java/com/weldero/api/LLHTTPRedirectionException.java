package com.weldero.api;

/**
 * This exception indicates that the web server answered with a redirection (3xx).
 */
public class LLHTTPRedirectionException extends RuntimeException {
	/**
	 * Constructs a new LLHTTPRedirectionException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLHTTPRedirectionException(String m) {
		super(m);
	}
}
