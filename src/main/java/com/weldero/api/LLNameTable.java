/*
 * Holds an LLAssoc's fields in a LinkedHashMap keyed by LLName, so enumeration follows the order
 * in which names were first added.
 */
package com.weldero.api;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * The name-to-value table of an LLAssoc. Names keep the order they were added
 * in and are looked up without regard to case (see LLName).
 */
class LLNameTable {
	private LinkedHashMap<LLName, LLValue> fTable = new LinkedHashMap<LLName, LLValue>();

	int size() {
		return fTable.size();
	}

	int add(String name, LLValue value) {
		return add(new LLName(name), value);
	}

	int add(LLValue name, LLValue value) {
		return add(new LLName(name), value);
	}

	/**
	 * Returns the size after the put. Adding a name already present replaces its value, keeps its
	 * first position and leaves the size unchanged.
	 */
	private int add(LLName name, LLValue value) {
		fTable.put(name, value);
		return fTable.size();
	}

	LLValue get(String name) {
		LLValue value = fTable.get(new LLName(name));
		// A missing name throws LLUnknownFieldException instead of returning null.
		if (value == null)
			throw new LLUnknownFieldException(name);
		return value;
	}

	LLValue get(LLValue name) {
		return get(name.toString());
	}

	void set(String name, LLValue value) {
		fTable.put(new LLName(name), value);
	}

	void set(LLValue name, LLValue value) {
		fTable.put(new LLName(name), value);
	}

	void remove(String name) {
		// Removing a name that is not present does nothing.
		fTable.remove(new LLName(name));
	}

	void remove(LLValue name) {
		fTable.remove(new LLName(name));
	}

	/**
	 * Enumerates the LLName keys themselves, not strings.
	 */
	Enumeration keys() {
		return Collections.enumeration(fTable.keySet());
	}

	Enumeration elements() {
		return Collections.enumeration(fTable.values());
	}
}
