package com.weldero.api;

/**
 * This exception indicates that an operation was called on an
 * <code>LLValue</code> whose type does not have it.
 */
public class LLIllegalOperationException extends RuntimeException {
	/**
	 * Constructs a new LLIllegalOperationException
	 *
	 * @param operation
	 *            the operation called
	 * @param type
	 *            the type of the LLValue
	 */
	public LLIllegalOperationException(String operation, int type) {
		super("Operation " + operation + " is not defined for LLValue type " + type);
	}
}
