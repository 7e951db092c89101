/*
 * Base of the value types. Each subclass gives its type code and its text (format) and binary
 * (write) output, and overrides only the conversions and aggregate operations it supports. The
 * defaults here throw LLIllegalOperationException naming the operation and the type. The overloads
 * that take an LLValue name, or an index plus a name, are built on the String and int forms, so a
 * subclass that overrides those forms gets the rest.
 */
package com.weldero.api;

import java.util.Date;

/**
 * LLInstance is the base of every value an LLValue holds. LLValue hands each
 * call on to its instance; an operation that a type does not have throws
 * LLIllegalOperationException.
 */
abstract class LLInstance {

	abstract int type();

	abstract void format(LLOutputStream out);

	abstract void write(LLOutputStream out);

	// Conversions

	int toInteger() {
		throw new LLIllegalOperationException("toInteger", type());
	}

	/**
	 * Delegates to toInteger, so types that define only toInteger, such as LLBoolean or LLDouble,
	 * get toLong as well; LLInteger overrides it to keep its full long.
	 */
	long toLong() {
		return toInteger();
	}

	double toDouble() {
		throw new LLIllegalOperationException("toDouble", type());
	}

	boolean toBoolean() {
		throw new LLIllegalOperationException("toBoolean", type());
	}

	Date toDate() {
		throw new LLIllegalOperationException("toDate", type());
	}

	/**
	 * Default equality compares text forms; subclasses replace it with a comparison of their
	 * fields.
	 */
	boolean equals(LLInstance other) {
		return toString().equals(other.toString());
	}

	// Aggregates

	int size() {
		// Scalars report zero elements and zero width rather than throwing.
		return 0;
	}

	int width() {
		return 0;
	}

	void setSize(int size) {
		throw new LLIllegalOperationException("setSize", type());
	}

	int add() {
		throw new LLIllegalOperationException("add", type());
	}

	int add(LLValue value) {
		throw new LLIllegalOperationException("add", type());
	}

	int add(String name, LLValue value) {
		throw new LLIllegalOperationException("add", type());
	}

	/**
	 * A name given as an LLValue is used through its toString, so any value type can name a field.
	 */
	int add(LLValue name, LLValue value) {
		return add(name.toString(), value);
	}

	LLValue get(int index) {
		throw new LLIllegalOperationException("get", type());
	}

	LLValue get(String name) {
		throw new LLIllegalOperationException("get", type());
	}

	LLValue get(LLValue name) {
		return get(name.toString());
	}

	/**
	 * Fetches the element at index, then asks it for the field name through toValue. An index that
	 * the subclass rejects fails before any name lookup.
	 */
	LLValue get(int index, String name) {
		return get(index).toValue(name);
	}

	LLValue get(int index, LLValue name) {
		return get(index, name.toString());
	}

	void set(int index, LLValue value) {
		throw new LLIllegalOperationException("set", type());
	}

	void set(String name, LLValue value) {
		throw new LLIllegalOperationException("set", type());
	}

	void set(LLValue name, LLValue value) {
		set(name.toString(), value);
	}

	void set(int index, String name, LLValue value) {
		get(index).setValue(name, value);
	}

	void set(int index, LLValue name, LLValue value) {
		set(index, name.toString(), value);
	}

	void remove(int index) {
		throw new LLIllegalOperationException("remove", type());
	}

	void remove(int first, int last) {
		throw new LLIllegalOperationException("remove", type());
	}

	void remove(String name) {
		throw new LLIllegalOperationException("remove", type());
	}

	void remove(LLValue name) {
		remove(name.toString());
	}

	void removeAll() {
		throw new LLIllegalOperationException("removeAll", type());
	}

	LLNameEnumeration enumerateNames() {
		throw new LLIllegalOperationException("enumerateNames", type());
	}

	LLNameEnumerationEx enumerateNamesEx() {
		throw new LLIllegalOperationException("enumerateNamesEx", type());
	}

	LLValueEnumeration enumerateValues() {
		throw new LLIllegalOperationException("enumerateValues", type());
	}
}
