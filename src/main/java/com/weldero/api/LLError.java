/*
 * Holds an integer error code, written in text as 'E' plus the code and in binary as the type code
 * followed by a four-byte int.
 */
package com.weldero.api;

import java.io.IOException;

/**
 * This class contains the error type. It is written and read as 'E' followed
 * by the error code.
 */
class LLError extends LLInstance {
	private int fError;

	LLError(int errorCode) {
		fError = errorCode;
	}

	int type() {
		return LLValue.LL_ERROR;
	}

	public String toString() {
		return "E" + fError;
	}

	boolean equals(LLInstance other) {
		return fError == ((LLError) other).fError;
	}

	void format(LLOutputStream outputStream) {
		outputStream.writeString(toString());
	}

	static LLError crack(LLInputStream inputStream) {
		try {
			// A first byte other than 'E' returns null. Otherwise LLInteger.crack reads the
			// digits, so "E42" gives code 42 and an 'E' followed by no digits gives 0.
			if (inputStream.read() != 'E')
				return null;
		} catch (IOException e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		// toInteger on the cracked value throws LLOutOfRangeException when the digits exceed int
		// range.
		return new LLError(LLInteger.crack(inputStream).toInteger());
	}

	void write(LLOutputStream stream) {
		try {
			stream.writeInt(type());
			stream.writeInt(fError);
		} catch (Exception e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	static LLError read(LLInputStream stream) {
		LLError error = null;

		try {
			error = new LLError(stream.readInt());
		} catch (Exception e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return error;
	}

	int toInteger() {
		return fError;
	}
}
