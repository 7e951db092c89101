/*
 * Holds a date-time as a java.util.Date. The text form is built and parsed field by field in the
 * JVM's default time zone, while the binary form carries milliseconds since the epoch. Because the
 * text form stops at seconds, milliseconds are lost on a text round trip, and equals, which
 * compares text forms, treats dates that differ only in milliseconds as equal.
 */
package com.weldero.api;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * This class contains the date type. It is written and read as
 * D/yyyy/M/d:H:m:s.
 */
class LLDate extends LLInstance {
	private Date fDate;

	LLDate(Date newDate) {
		if (newDate == null)
			throw new NullPointerException();

		fDate = newDate;
	}

	LLDate(int year, int month, int day, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time's milliseconds and other fields, so the result depends
		// only on the six arguments.
		calendar.clear();
		// Calendar months count from 0, so a month argument of 3 is stored as index 2; toString
		// adds the 1 back.
		calendar.set(year, month - 1, day, hour, minute, second);
		fDate = calendar.getTime();
	}

	int type() {
		return LLValue.LL_DATE;
	}

	public String toString() {
		Calendar c = Calendar.getInstance();
		c.setTime(fDate);
		return "D/" + c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1)
				+ "/" + c.get(Calendar.DAY_OF_MONTH) + ":"
				+ c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE)
				+ ":" + c.get(Calendar.SECOND);
	}

	boolean equals(LLInstance other) {
		return toString().equals(other.toString());
	}

	void format(LLOutputStream outputStream) {
		outputStream.writeString(toString());
	}

	static LLDate crack(LLInputStream inputStream) {
		int[] fields = new int[6];

		try {
			// Any first byte other than 'D' returns null, and that byte is not pushed back.
			if (inputStream.read() != 'D')
				return null;
			for (int i = 0; i < fields.length; i++) {
				inputStream.read(); // the '/' or ':' before each field
				// LLInteger.crack stops at the next separator and pushes it back; the loop's next
				// read then discards it.
				fields[i] = LLInteger.crack(inputStream).toInteger();
			}
		} catch (IOException e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return new LLDate(fields[0], fields[1], fields[2], fields[3],
				fields[4], fields[5]);
	}

	void write(LLOutputStream stream) {
		try {
			stream.writeInt(type());
			stream.writeLong(fDate.getTime());
		} catch (Exception e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	/**
	 * Reads only the long; the type code that write puts in front of it must already have been
	 * consumed.
	 */
	static LLDate read(LLInputStream stream) {
		LLDate d = null;

		try {
			d = new LLDate(new Date(stream.readLong()));
		} catch (Exception e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return d;
	}

	Date toDate() {
		return fDate;
	}
}
