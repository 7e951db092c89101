package com.weldero.api;

/**
 * This exception indicates that the web server answered 403 Forbidden.
 */
public class LLHTTPForbiddenException extends LLHTTPClientException {
	/**
	 * Constructs a new LLHTTPForbiddenException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLHTTPForbiddenException(String m) {
		super(m);
	}
}
