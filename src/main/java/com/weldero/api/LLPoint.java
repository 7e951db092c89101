/*
 * Holds an integer x,y pair. It is written as text (x,y) by format and toString and parsed back by
 * crack, or in binary as type code, x, y by write and read.
 */
package com.weldero.api;

import java.io.IOException;

class LLPoint extends LLInstance {
	private int fX;

	private int fY;

	LLPoint(int x, int y) {
		fX = x;
		fY = y;
	}

	/**
	 * The casts narrow each long to its low 32 bits, so 4294967297L becomes 1.
	 */
	LLPoint(long x, long y) {
		fX = (int) x;
		fY = (int) y;
	}

	LLPoint(Integer x, Integer y) {
		fX = x.intValue();
		fY = y.intValue();
	}

	LLPoint(Long x, Long y) {
		fX = x.intValue();
		fY = y.intValue();
	}

	int type() {
		return LLValue.LL_POINT;
	}

	boolean equals(LLInstance t) {
		return fX == ((LLPoint) t).fX && fY == ((LLPoint) t).fY;
	}

	public String toString() {
		StringBuffer repString = new StringBuffer(128);

		repString.append("(");
		repString.append(Integer.toString(fX));
		repString.append(",");
		repString.append(Integer.toString(fY));
		repString.append(")");

		return repString.toString();
	}

	void format(LLOutputStream outputStream) {
		outputStream.writeString("(");
		outputStream.writeString(Integer.toString(fX));
		outputStream.writeString(",");
		outputStream.writeString(Integer.toString(fY));
		outputStream.writeString(")");
	}

	/**
	 * Scans character by character: parentheses are consumed without ending the scan, the first
	 * comma switches from x to y, and a minus is accepted only as the first character of a
	 * coordinate. Any other character ends the scan, both buffers are parsed, and that character
	 * is pushed back. For (3,-4), the closing parenthesis is consumed and the trailing comma stops
	 * the scan, giving x 3 and y -4. An empty coordinate makes parseInt throw
	 * NumberFormatException.
	 */
	static LLPoint crack(LLInputStream inputStream) {
		StringBuffer xStringBuffer = new StringBuffer();
		StringBuffer yStringBuffer = new StringBuffer();
		StringBuffer commaStringBuffer = new StringBuffer();
		StringBuffer startStringBuffer = new StringBuffer();
		StringBuffer endStringBuffer = new StringBuffer();
		int x = 0;
		int y = 0;
		char c;
		boolean newPointFlag = false;
		boolean error = false;
		boolean finished = false;

		while (!finished && !error) {
			try {
				c = (char) inputStream.read();
				if (c == '(') {
					startStringBuffer.append(c);
				} else if (c == ')') {
					endStringBuffer.append(c);
				} else if (c == ',' && !newPointFlag) {
					commaStringBuffer.append(c);
					newPointFlag = true;
				} else if (!newPointFlag
						&& (c == '-' && xStringBuffer.length() == 0
								|| c == '0' || c == '1' || c == '2' || c == '3'
								|| c == '4' || c == '5' || c == '6' || c == '7'
								|| c == '8' || c == '9')) {
					xStringBuffer.append(c);
				} else if (newPointFlag
						&& (c == '-' && yStringBuffer.length() == 0
								|| c == '0' || c == '1' || c == '2' || c == '3'
								|| c == '4' || c == '5' || c == '6' || c == '7'
								|| c == '8' || c == '9')) {
					yStringBuffer.append(c);
				} else {
					x = Integer.parseInt(xStringBuffer.toString(), 10);
					y = Integer.parseInt(yStringBuffer.toString(), 10);
					inputStream.unread(c);
					finished = true;
				}
			} catch (IOException e) {
				throw new LLIOException("Could not read bytes from socket");
			}
		}

		return new LLPoint(x, y);
	}

	void write(LLOutputStream stream) {
		try {
			stream.writeInt(type());
			stream.writeInt(fX);
			stream.writeInt(fY);
		} catch (Exception e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	/**
	 * Reads x then y; the type code that write emits first must already be consumed.
	 */
	static LLPoint read(LLInputStream stream) {
		int x, y;
		LLPoint p = null;

		try {
			x = stream.readInt();
			y = stream.readInt();

			p = new LLPoint(x, y);
		} catch (Exception e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return p;
	}
}
