package com.weldero.api;

/**
 * This exception indicates that no SSL provider could be loaded or initialized.
 */
public class LLSSLNotAvailableException extends RuntimeException {
	/**
	 * Constructs a new LLSSLNotAvailableException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLSSLNotAvailableException(String m) {
		// The message is kept as given.
		super(m);
	}
}
