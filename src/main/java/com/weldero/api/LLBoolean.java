/*
 * Wraps a boolean as an LLValue instance with two wire forms: text, where format writes the word
 * and crack reads it back, and binary, where write sends the type code and then the boolean. read
 * takes only the boolean, so the type code in front of it must already have been consumed by its
 * caller.
 */
package com.weldero.api;

import java.io.IOException;

/**
 * This class contains the boolean type. It is written and read as "true" or
 * "false".
 */
class LLBoolean extends LLInstance {
	private boolean fBoolean;

	LLBoolean(boolean newBoolean) {
		fBoolean = newBoolean;
	}

	LLBoolean(Boolean newBoolean) {
		if (newBoolean == null)
			throw new NullPointerException();

		fBoolean = newBoolean.booleanValue();
	}

	int type() {
		return LLValue.LL_BOOLEAN;
	}

	public String toString() {
		return fBoolean ? "true" : "false";
	}

	/**
	 * Expects other to be an LLBoolean; any other instance makes the cast throw
	 * ClassCastException.
	 */
	boolean equals(LLInstance other) {
		return fBoolean == ((LLBoolean) other).fBoolean;
	}

	public int hashCode() {
		return Boolean.hashCode(fBoolean);
	}

	void format(LLOutputStream outputStream) {
		outputStream.writeString(toString());
	}

	/**
	 * Collects lowercase letters up to the first other byte, which is pushed back for the next
	 * reader. Only the exact word "true" gives true, so "false", "tru" or no letters at all give
	 * false.
	 */
	static LLBoolean crack(LLInputStream inputStream) {
		StringBuffer word = new StringBuffer();

		try {
			while (true) {
				int c = inputStream.read();
				if (c >= 'a' && c <= 'z') {
					word.append((char) c);
				} else {
					if (c != -1)
						inputStream.unread(c);
					break;
				}
			}
		} catch (IOException e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return new LLBoolean(word.toString().equals("true"));
	}

	void write(LLOutputStream stream) {
		try {
			stream.writeInt(type());
			stream.writeBoolean(fBoolean);
		} catch (Exception e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	static LLBoolean read(LLInputStream stream) {
		LLBoolean b = null;

		try {
			b = new LLBoolean(stream.readBoolean());
		} catch (Exception e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return b;
	}

	/**
	 * Maps to the LLValue truth constants rather than to 1 or 0 directly.
	 */
	int toInteger() {
		return fBoolean ? LLValue.LL_TRUE : LLValue.LL_FALSE;
	}

	boolean toBoolean() {
		return fBoolean;
	}
}
