package com.weldero.api;

import java.io.IOException;

/**
 * This class contains the integer type. It is written and read as its digits,
 * with a leading '-' when negative.
 */
class LLInteger extends LLInstance {
	private long fInteger;

	LLInteger(long newInteger) {
		fInteger = newInteger;
	}

	LLInteger(Integer newInteger) {
		if (newInteger == null)
			throw new NullPointerException();

		fInteger = newInteger.intValue();
	}

	LLInteger(Long newInteger) {
		if (newInteger == null)
			throw new NullPointerException();

		fInteger = newInteger.longValue();
	}

	LLInteger(String newString) {
		if (newString == null)
			throw new NullPointerException();

		fInteger = Long.parseLong(newString.trim());
	}

	int type() {
		return LLValue.LL_INTEGER;
	}

	public String toString() {
		return Long.toString(fInteger);
	}

	boolean equals(LLInstance other) {
		return fInteger == ((LLInteger) other).fInteger;
	}

	public int hashCode() {
		return Long.hashCode(fInteger);
	}

	void format(LLOutputStream outputStream) {
		outputStream.writeString(toString());
	}

	/**
	 * Takes '-' only as the very first byte and digits after it; the first other byte is pushed
	 * back, so "-12," gives -12 and leaves ',' unread. Input with no digits at all, such as an
	 * immediate separator or the end of the stream, gives 0 rather than an error. LLDate and
	 * LLError read their numeric fields through this method.
	 */
	static LLInteger crack(LLInputStream inputStream) {
		StringBuffer digits = new StringBuffer();
		boolean first = true;

		try {
			while (true) {
				int c = inputStream.read();
				if ((first && c == '-') || (c >= '0' && c <= '9')) {
					digits.append((char) c);
				} else {
					if (c != -1)
						inputStream.unread(c);
					break;
				}
				// Cleared after the first byte, so any later '-' ends the number.
				first = false;
			}
		} catch (IOException e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return new LLInteger(digits.length() == 0 ? "0" : digits.toString());
	}

	void write(LLOutputStream stream) {
		try {
			stream.writeInt(type());
			stream.writeLong(fInteger);
		} catch (Exception e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	static LLInteger read(LLInputStream stream) {
		LLInteger i = null;

		try {
			i = new LLInteger(stream.readLong());
		} catch (Exception e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return i;
	}

	long toLong() {
		return fInteger;
	}

	int toInteger() {
		// For example, 3000000000 passes through toLong unchanged but throws LLOutOfRangeException
		// here.
		if (fInteger < Integer.MIN_VALUE || fInteger > Integer.MAX_VALUE) {
			throw new LLOutOfRangeException();
		}

		return (int) fInteger;
	}

	double toDouble() {
		return fInteger;
	}

	boolean toBoolean() {
		return fInteger != 0;
	}
}
