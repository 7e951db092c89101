/*
 * Holds an ordered set of name/value pairs, kept in an LLNameTable, plus one extra leading value
 * given at construction. Every add, get, set and remove rejects a null name with
 * LLNoFieldSpecifiedException, and add and set store a fresh LLValue in place of a null value. The
 * pairs can be written as text, "A<1," then the leading value, then ",name=value" for each pair
 * and a closing ">", which crack parses back. They can also be written in binary form: type code,
 * pair count, leading value, then each key and value, which read parses back after the type code
 * has been consumed.
 */
package com.weldero.api;

import java.io.IOException;

/**
 * The LLAssoc class wraps the assoc typed LLValue.
 */
class LLAssoc extends LLInstance {

	/**
	 * Leading value that is emitted before the pairs in toString, format and write; crack and read
	 * restore it from the stream.
	 */
	LLValue fUnknown;
	/**
	 * The pairs themselves; size, the enumerations and every accessor delegate here.
	 */
	LLNameTable fHash;

	/**
	 * With no argument, the leading value is a fresh LLValue.
	 */
	LLAssoc() {
		this(new LLValue());
	}

	LLAssoc(LLValue unknown) {
		fUnknown = unknown;
		fHash = new LLNameTable();
	}

	/**
	 * Type tag that write sends first; read expects its caller to have consumed it already.
	 */
	int type() {
		return -18;
	}

	int size() {
		return fHash.size();
	}

	/**
	 * Returns whatever fHash.add returns; the LLValue-keyed overload below applies the same null
	 * rules.
	 */
	int add(String name, LLValue value) {
		if (name == null) {
			throw new LLNoFieldSpecifiedException();
		} else if (value == null) {
			value = new LLValue();
		}

		return fHash.add(name, value);
	}

	int add(LLValue name, LLValue value) {
		if (name == null) {
			throw new LLNoFieldSpecifiedException();
		} else if (value == null) {
			value = new LLValue();
		}

		return fHash.add(name, value);
	}

	LLValue get(String name) {
		if (name == null) {
			throw new LLNoFieldSpecifiedException();
		}

		return fHash.get(name);
	}

	LLValue get(LLValue name) {
		if (name == null) {
			throw new LLNoFieldSpecifiedException();
		}

		return fHash.get(name);
	}

	void set(String name, LLValue value) {
		if (name == null) {
			throw new LLNoFieldSpecifiedException();
		} else if (value == null) {
			value = new LLValue();
		}

		fHash.set(name, value);
	}

	void set(LLValue name, LLValue value) {
		if (name == null) {
			throw new LLNoFieldSpecifiedException();
		} else if (value == null) {
			value = new LLValue();
		}

		fHash.set(name, value);
	}

	void remove(String name) {
		if (name == null) {
			throw new LLNoFieldSpecifiedException();
		}

		fHash.remove(name);
	}

	void remove(LLValue name) {
		if (name == null) {
			throw new LLNoFieldSpecifiedException();
		}

		fHash.remove(name);
	}

	/**
	 * Names come back as String through nextName, which toString relies on; enumerateNamesEx
	 * yields LLValue keys instead, which format and write need for writeValue.
	 */
	LLNameEnumeration enumerateNames() {
		return new LLNameEnumeration(fHash.keys());
	}

	LLNameEnumerationEx enumerateNamesEx() {
		return new LLNameEnumerationEx(fHash.keys());
	}

	LLValueEnumeration enumerateValues() {
		return new LLValueEnumeration(fHash.elements());
	}

	/**
	 * Keys are wrapped in a new LLValue so that they print in the same form as values, giving
	 * "A<1," plus the leading value, then "name=value" pairs separated by commas, then ">"; an
	 * empty table yields only the prefix, the leading value, a comma and ">".
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(8192);
		LLNameEnumeration keys = enumerateNames();

		buffer.append("A<1,");
		buffer.append(fUnknown);
		buffer.append(",");

		while (keys.hasMoreElements()) {
			String key = keys.nextName();
			buffer.append(new LLValue(key.toString()));
			buffer.append("=");
			buffer.append(fHash.get(key));
			if (keys.hasMoreElements()) {
				buffer.append(",");
			}
		}

		buffer.append(">");
		return buffer.toString();
	}

	void format(LLOutputStream output) {
		LLNameEnumerationEx keys = enumerateNamesEx();

		// Each pair is preceded by its own comma, so the layout matches toString.
		output.writeString("A<1,");
		output.writeValue(fUnknown);

		while (keys.hasMoreElements()) {
			output.writeString(",");
			LLValue key = keys.nextName();
			output.writeValue(key);
			output.writeString("=");
			output.writeValue(fHash.get(key));
		}
		output.writeString(">");
	}

	/**
	 * Character-driven state machine: 0 wants 'A', 1 wants '<', 2 wants ',', 3 wants ',' (start of
	 * a pair) or '>' (end), 4 wants '='. For the sequence A, <, number, ',', leading value, ',',
	 * key, '=', value, '>' it passes through states 0, 1, 2, 3, 4, 3 and then stops with one pair
	 * added.
	 */
	static LLAssoc crack(LLInputStream input) {

		// Continue reading until the closing '>' or an error.

		LLAssoc assoc = null;
		LLValue key = null;
		LLValue val = null;
		char ch;
		boolean done = false;
		boolean error = false;
		int state = 0;

		while (!done && !error) {
			try {
				ch = (char) input.read();
				switch (state) {
				case 0: // test for 'A'
					if (ch == 'A') {
						state = 1;
					} else {
						error = true;
					}
					break;
				case 1:	// test for '<'
					if (ch == '<') {
						// The number after '<' is consumed but discarded.
						LLInteger.crack(input);
						state = 2;
					} else {
						error = true;
					}
					break;
				case 2:	// must be a ',', otherwise error
					if (ch == ',') {
						// The object exists only from here on, so an unexpected character before
						// this point makes crack return null; a later one returns the pairs read
						// so far.
						assoc = new LLAssoc(LLValue.crack(input));
						state = 3;
					} else {
						error = true;
					}
					break;
				case 3: // Must be a 'name=value' pair OR '>'
					if (ch == ',') {
						//
						// Save the name of the item, but read the value
						// during state 4
						//
						key = LLValue.crack(input);
						state = 4;
					} else if (ch == '>') {
						//
						// Got the '>', so end the run
						//
						done = true;
					} else {
						error = true;
					}
					break;

				case 4:	// must be an '='
					if (ch == '=') {
						val = LLValue.crack(input);
						assoc.add(key, val);
					} else {
						error = true;
					}
					// Returns to state 3 even when '=' is missing, but the error flag already ends
					// the loop.
					state=3;
					break;

				default: // Invalid state. Shouldn't get here.
					error = true;
				}
			} catch (IOException e) {
				throw new LLIOException("Could not read bytes from socket");
			}
		}

		return assoc;
	}

	/**
	 * Binary layout: type code, pair count, leading value, then key and value alternately for each
	 * pair; any exception becomes LLIOException.
	 */
	void write(LLOutputStream output) {
		try {
			LLNameEnumerationEx keys = enumerateNamesEx();

			output.writeInt(type());
			output.writeInt(size());

			output.writeValue(fUnknown);

			while (keys.hasMoreElements()) {
				LLValue key = keys.nextName();
				LLValue value = fHash.get(key);

				output.writeValue(key);
				output.writeValue(value);
			}
		} catch (Exception e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	/**
	 * Reads the same layout as write minus the leading type code; a count of zero or less adds no
	 * pairs.
	 */
	static LLAssoc read(LLInputStream input) {
		LLAssoc assoc = null;

		try {
			// Note: Type is known. Ignore.
			int size = input.readInt();
			LLValue type = input.readValue();

			assoc = new LLAssoc(type);

			while (size-- > 0) {
				// Java evaluates arguments left to right, so the first value read is the key and
				// the second is its value.
				assoc.add(input.readValue(), input.readValue());
			}
		} catch (Exception e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return assoc;
	}
}
