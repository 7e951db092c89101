package com.weldero.api;

/**
 * This exception indicates that the web server asks for an authentication method that is not supported.
 */
public class LLUnsupportedAuthMethodException extends RuntimeException {
	/**
	 * Constructs a new LLUnsupportedAuthMethodException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLUnsupportedAuthMethodException(String m) {
		// The message is passed to RuntimeException unchanged.
		super(m);
	}
}
