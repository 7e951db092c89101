package com.weldero.api;

/**
 * This exception indicates that the web server does not know the Livelink CGI (404 or 405).
 */
public class LLHTTPCGINotFoundException extends LLHTTPClientException {
	/**
	 * Constructs a new LLHTTPCGINotFoundException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLHTTPCGINotFoundException(String m) {
		super(m);
	}
}
