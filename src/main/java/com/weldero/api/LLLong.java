/*
 * Wraps a long value with type code -8. It is written as text with an L prefix (format, crack) or
 * in binary as type code plus the long (write, read), and it narrows to int only when the value
 * fits.
 */
package com.weldero.api;

import java.io.IOException;

class LLLong extends LLInstance {
	private long fLong;

	LLLong(long newLong) {
		fLong = newLong;
	}

	LLLong(Long newLong) {
		if (newLong == null)
			throw new NullPointerException();

		fLong = newLong.longValue();
	}

	LLLong(Integer newLong) {
		if (newLong == null)
			throw new NullPointerException();

		fLong = newLong.longValue();
	}

	LLLong(int newInt) {
		fLong = newInt;
	}

	LLLong(String newString) {
		if (newString == null)
			throw new NullPointerException();

		fLong = Long.parseLong(newString);
	}

	int type() {
		return -8;
	}

	public String toString() {
		return "L" + Long.toString(fLong);
	}

	void format(LLOutputStream outputStream) {
		outputStream.writeString("L" + Long.toString(fLong));
	}

	/**
	 * Skips an optional leading L, keeps an optional minus, then collects digits until a
	 * non-digit, which is pushed back for the caller; L-42, yields -42 and leaves the comma
	 * unread. With no digits, parseLong gets an empty or lone minus string and throws
	 * NumberFormatException.
	 */
	static LLLong crack(LLInputStream inputStream) {
		StringBuffer longString = new StringBuffer();
		char c;
		boolean error = false;
		boolean finished = false;
		boolean first = true;

		while (!finished && !error) {
			try {
				c = (char) inputStream.read();
				if (first && c == 'L') {
					c = (char) inputStream.read();
				}
				if (first && c == '-') {
					longString.append(c);
					c = (char) inputStream.read();
				}
				if (c == '0' || c == '1' || c == '2' || c == '3' || c == '4'
						|| c == '5' || c == '6' || c == '7' || c == '8'
						|| c == '9') {
					longString.append(c);
				} else {
					inputStream.unread(c);
					finished = true;
				}
				first = false;
			} catch (IOException e) {
				throw new LLIOException("Could not read bytes from socket");
			}
		}

		return new LLLong(longString.toString());
	}

	void write(LLOutputStream stream) {
		try {
			stream.writeInt(type());
			stream.writeLong(fLong);
		} catch (Exception e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	static LLLong read(LLInputStream stream) {
		LLLong l = null;

		try {
			l = new LLLong(stream.readLong());
		} catch (Exception e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return l;
	}

	long toLong() {
		return fLong;
	}

	/**
	 * Throws LLOutOfRangeException outside the int range instead of truncating; 2147483648 fails,
	 * 2147483647 passes.
	 */
	int toInteger() {
		if (fLong < Integer.MIN_VALUE || fLong > Integer.MAX_VALUE) {
			throw new LLOutOfRangeException();
		}

		return (int) fLong;
	}
}
