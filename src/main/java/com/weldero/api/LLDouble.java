/*
 * Holds a double with a text form of 'G' plus Double.toString, parsed back by crack, and a binary
 * form of the type code followed by the eight-byte double. The Float, Double and String
 * constructors reject null with NullPointerException, and the String one trims before parsing.
 */
package com.weldero.api;

import java.io.IOException;

/**
 * This class contains the double type. It is written and read as 'G' followed
 * by the number.
 */
class LLDouble extends LLInstance {
	private double fDouble;

	LLDouble(double newDouble) {
		fDouble = newDouble;
	}

	LLDouble(Float newDouble) {
		if (newDouble == null)
			throw new NullPointerException();

		fDouble = newDouble.doubleValue();
	}

	LLDouble(Double newDouble) {
		if (newDouble == null)
			throw new NullPointerException();

		fDouble = newDouble.doubleValue();
	}

	LLDouble(String newString) {
		if (newString == null)
			throw new NullPointerException();

		fDouble = Double.parseDouble(newString.trim());
	}

	int type() {
		return LLValue.LL_DOUBLE;
	}

	/**
	 * For example, 1.5 gives "G1.5" and 1e10 gives "G1.0E10"; crack accepts the digits, '.', signs
	 * and 'E' that such text contains.
	 */
	public String toString() {
		return "G" + Double.toString(fDouble);
	}

	boolean equals(LLInstance other) {
		return fDouble == ((LLDouble) other).fDouble;
	}

	public int hashCode() {
		return Double.hashCode(fDouble);
	}

	void format(LLOutputStream outputStream) {
		outputStream.writeString(toString());
	}

	static LLDouble crack(LLInputStream inputStream) {
		StringBuffer number = new StringBuffer();

		try {
			// A first byte other than 'G' returns null without pushing it back.
			if (inputStream.read() != 'G')
				return null;
			while (true) {
				int c = inputStream.read();
				// The first byte outside this set ends the number and is pushed back, so "G2.5,"
				// yields 2.5 and leaves ',' for the next reader.
				if ((c >= '0' && c <= '9') || c == '.' || c == '-' || c == '+'
						|| c == 'E') {
					number.append((char) c);
				} else {
					if (c != -1)
						inputStream.unread(c);
					break;
				}
			}
		} catch (IOException e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return new LLDouble(number.toString());
	}

	void write(LLOutputStream stream) {
		try {
			stream.writeInt(type());
			stream.writeDouble(fDouble);
		} catch (Exception e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	static LLDouble read(LLInputStream stream) {
		LLDouble d = null;

		try {
			d = new LLDouble(stream.readDouble());
		} catch (Exception e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return d;
	}

	/**
	 * The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2. Values beyond int range
	 * become Integer.MAX_VALUE or Integer.MIN_VALUE under the language's conversion rules.
	 */
	int toInteger() {
		return (int) fDouble;
	}

	double toDouble() {
		return fDouble;
	}
}
