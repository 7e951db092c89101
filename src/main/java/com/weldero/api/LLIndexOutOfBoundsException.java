package com.weldero.api;

/**
 * This exception indicates that an element of an <code>LLValue</code> was asked
 * for at an index it does not have.
 */
public class LLIndexOutOfBoundsException extends RuntimeException {
	/**
	 * Constructs a new LLIndexOutOfBoundsException
	 *
	 * @param index
	 *            the index asked for
	 */
	public LLIndexOutOfBoundsException(int index) {
		super("LLValue index out of bounds: " + index);
	}
}
