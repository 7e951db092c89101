package com.weldero.api;

/**
 * This exception indicates that a field of an <code>LLValue</code> was asked
 * for without a name.
 */
public class LLNoFieldSpecifiedException extends RuntimeException {
	/**
	 * Constructs a new LLNoFieldSpecifiedException
	 */
	public LLNoFieldSpecifiedException() {
		// LLRecord, among others, throws this when a field name argument is null.
		super("No field name was specified for this LLValue");
	}
}
