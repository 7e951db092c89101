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
		return 1;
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
			if (inputStream.read() != 'E')
				return null;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new LLError(LLInteger.crack(inputStream).toInteger());
	}

	void write(LLOutputStream stream) {
		try {
			stream.writeInt(type());
			stream.writeInt(fError);
		} catch (Exception e) {
		}
	}

	static LLError read(LLInputStream stream) {
		LLError error = null;

		try {
			error = new LLError(stream.readInt());
		} catch (Exception e) {
		}

		return error;
	}

	int toInteger() {
		return fError;
	}
}
