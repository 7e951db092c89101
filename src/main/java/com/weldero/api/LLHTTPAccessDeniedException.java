package com.weldero.api;

/**
 * This exception indicates that the web server refused the credentials given to it.
 */
public class LLHTTPAccessDeniedException extends LLHTTPClientException {
	/**
	 * Constructs a new LLHTTPAccessDeniedException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLHTTPAccessDeniedException(String m) {
		super(m);
	}
}
