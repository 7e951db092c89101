package com.weldero.api;

import java.util.Enumeration;

/**
 * Enumeration containing LLValues
 */
public class LLValueEnumeration implements Enumeration {

	private Enumeration fEnumerator;

	LLValueEnumeration() {
	}

	LLValueEnumeration( Enumeration enumerator ) {
		fEnumerator = enumerator;
	}

	public boolean hasMoreElements() {
		return fEnumerator.hasMoreElements();
	}

	public Object nextElement() {
		return fEnumerator.nextElement();
	}

	/***
	 * Gets the next value on the list
	 * 
	 * @return The next value on the list
	 */
	public LLValue nextValue() {
		// Casts each element, so the wrapped enumeration must yield only LLValue objects, or
		// ClassCastException is thrown.
		return ( LLValue ) nextElement();
	}
}
