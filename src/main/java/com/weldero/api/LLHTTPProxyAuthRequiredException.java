package com.weldero.api;

/**
 * This exception indicates that a proxy asked for authentication (407).
 */
public class LLHTTPProxyAuthRequiredException extends LLHTTPClientException {
	/**
	 * Constructs a new LLHTTPProxyAuthRequiredException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLHTTPProxyAuthRequiredException(String m) {
		super(m);
	}
}
