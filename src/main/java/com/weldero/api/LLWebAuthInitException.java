package com.weldero.api;

/**
 * This exception indicates that the web authentication module could not be initialized.
 */
public class LLWebAuthInitException extends RuntimeException {
	/**
	 * Constructs a new LLWebAuthInitException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLWebAuthInitException(String m) {
		// Unchecked, so callers need not declare or catch it.
		super(m);
	}
}
