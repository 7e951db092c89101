/*
 * Represents a value that has not been set: it reports itself undefined, prints as N, and on the
 * binary stream consists of its type code alone, so read consumes nothing further.
 */
package com.weldero.api;

import java.io.IOException;

class LLNotSet extends LLInstance {
	boolean isUndefined() {
		return true;
	}

	boolean isDefined() {
		return false;
	}

	int type() {
		return LLValue.LL_NOTSET;
	}

	public String toString() {
		return "N";
	}

	void format(LLOutputStream outputStream) {
		outputStream.writeString("N");
	}

	/**
	 * Reads one character and stops; a new LLNotSet is returned whether or not that character was
	 * N.
	 */
	static LLNotSet crack(LLInputStream inputStream) {
		char c;
		boolean error = false;
		boolean finished = false;

		while (!error && !finished) {
			try {
				c = (char) inputStream.read();
				if (c == 'N') {
					finished = true;
				} else {
					error = true;
				}
			} catch (IOException e) {
				throw new LLIOException("Could not read bytes from socket");
			}
		}

		return new LLNotSet();
	}

	void write(LLOutputStream stream) {
		try {
			stream.writeInt(type());
		} catch (Exception e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	static LLNotSet read(LLInputStream stream) {
		return new LLNotSet();
	}
}
