package com.weldero.api;

/**
 * This exception indicates that the SSL provider could not open the secure connection.
 */
public class LLSecurityProviderException extends RuntimeException {
	/**
	 * Constructs a new LLSecurityProviderException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLSecurityProviderException(String m) {
		// LLSSL passes the underlying exception's toString() as the message.
		super(m);
	}
}
