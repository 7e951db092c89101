package com.weldero.api;

/**
 *
 * This exception indicates that you have attempted to change the contents of an
 * <code>LLValue</code> to a value which cannot be represented with the type of
 * that <code>LLValue</code>.
 *
 */
public class LLOutOfRangeException extends RuntimeException {
	/**
	 * Constructs a new LLOutOfRangeException
	 *
	 */
	public LLOutOfRangeException() {
		// Has no message argument, so every instance carries this fixed text.
		super("Specified value is outside of the range for this LLValue type");
	}

}
