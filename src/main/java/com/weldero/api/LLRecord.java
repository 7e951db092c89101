/*
 * Stores named fields as two parallel Vectors, LLName keys in fNames and LLValue entries in
 * fValues, where index i of each belongs to the same field. Adding and removing touch both Vectors
 * so they stay aligned. Lookups by name go through Vector.indexOf, which uses LLName.equals, so
 * names match ignoring case and the first match wins. Records travel as text R<name=value,...>
 * through format and crack, or in binary as type code, count and name/value pairs through write
 * and read.
 */
package com.weldero.api;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class LLRecord extends LLInstance {
	protected Vector fNames;

	protected Vector fValues;

	LLRecord() {
		fNames = new Vector();
		fValues = new Vector();
	}

	/**
	 * Adopts both Vectors as given; they must be the same length, with LLName names and LLValue
	 * values, since the other methods cast elements to those types.
	 */
	LLRecord(Vector n, Vector v) {
		fNames = n;
		fValues = v;
	}

	int type() {
		return LLValue.LL_RECORD;
	}

	int size() {
		return fNames.size();
	}

	/**
	 * Does not check for an existing field, so a duplicate name is appended and lookups by name
	 * reach only the earlier one. A null value is stored as a fresh LLValue; the return is the new
	 * field count.
	 */
	int add(String name, LLValue value) {
		if (name == null) {
			throw new LLNoFieldSpecifiedException();
		}
		addNameValue(name, value == null ? new LLValue() : value);
		return fNames.size();
	}

	LLValue get(int index) {
		try {
			return (LLValue) (fValues.elementAt(index));
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new LLIndexOutOfBoundsException(index);
		}
	}

	LLValue get(String name) {
		LLValue value = null;
		int index;

		if (name == null) {
			throw new LLNoFieldSpecifiedException();
		}

		index = fNames.indexOf(new LLName(name));
		if (index >= 0) {
			value = (LLValue) (fValues.elementAt(index));
		} else {
			throw new LLUnknownFieldException(name);
		}

		return value;
	}

	void set(int index, LLValue newValue) {
		if (newValue == null) {
			newValue = new LLValue();
		}

		try {
			fValues.setElementAt(newValue, index);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new LLIndexOutOfBoundsException(index);
		}
	}

	void set(String name, LLValue newValue) {
		int index;

		if (name == null) {
			throw new LLNoFieldSpecifiedException();
		}

		if (newValue == null) {
			newValue = new LLValue();
		}

		index = fNames.indexOf(new LLName(name));

		if (index >= 0) {
			fValues.setElementAt(newValue, index);
		} else {
			throw new LLUnknownFieldException(name);
		}
	}

	/**
	 * Values are removed first, so an out-of-range index throws before fNames is touched and the
	 * two Vectors stay the same length.
	 */
	void remove(int index) {
		try {
			fValues.removeElementAt(index);
			fNames.removeElementAt(index);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new LLIndexOutOfBoundsException(index);
		}
	}

	void remove(String name) {
		int index;

		if (name == null) {
			throw new LLNoFieldSpecifiedException();
		}

		index = fNames.indexOf(new LLName(name));

		if (index >= 0) {
			fValues.removeElementAt(index);
			fNames.removeElementAt(index);
		} else {
			throw new LLUnknownFieldException(name);
		}
	}

	/**
	 * Expects t to be an LLRecord. Names are compared first, ignoring case, and values only if all
	 * names matched; the same fields in another order are unequal.
	 */
	boolean equals(LLInstance t) {
		boolean equal = fNames.size() == ((LLRecord) t).fNames.size();
		Enumeration myEnum = fNames.elements();
		Enumeration itsEnum = ((LLRecord) t).fNames.elements();

		while (myEnum.hasMoreElements() && itsEnum.hasMoreElements()) {
			if (!((LLName) myEnum.nextElement())
					.equals(itsEnum.nextElement())) {
				equal = false;
				break;
			}
		}

		if (equal == true) {
			myEnum = fValues.elements();
			itsEnum = ((LLRecord) t).fValues.elements();

			while (myEnum.hasMoreElements() && itsEnum.hasMoreElements()) {
				if (!((LLValue) myEnum.nextElement())
						.equals((LLValue) itsEnum.nextElement())) {
					equal = false;
					break;
				}
			}
		}
		return equal;
	}

	LLNameEnumeration enumerateNames() {
		return new LLNameEnumeration(fNames.elements());
	}

	LLValueEnumeration enumerateValues() {
		return new LLValueEnumeration(fValues.elements());
	}

	private void addNameValue(String name, LLValue value) {
		fNames.addElement(new LLName(name));
		fValues.addElement(value);
	}

	/**
	 * Names are wrapped in LLValue so they print in value form, as format writes them and crack
	 * reads them back through LLValue.crack.
	 */
	public String toString() {
		Enumeration nameEnum = fNames.elements();
		Enumeration valueEnum = fValues.elements();
		StringBuffer buf = new StringBuffer(8192);

		buf.append("R<");
		while (nameEnum.hasMoreElements()) {
			buf.append(new LLValue(((LLName) nameEnum.nextElement()).toString()));
			buf.append("=");
			buf.append((LLValue) valueEnum.nextElement());
			if (nameEnum.hasMoreElements() && valueEnum.hasMoreElements()) {
				buf.append(",");
			}
		}
		buf.append(">");

		return buf.toString();
	}

	void format(LLOutputStream outputStream) {
		Enumeration nameEnum = fNames.elements();
		Enumeration valueEnum = fValues.elements();

		outputStream.writeString("R<");
		while (nameEnum.hasMoreElements()) {
			outputStream.writeValue(new LLValue(((LLName) nameEnum
							.nextElement()).toString()));
			outputStream.writeString("=");
			outputStream.writeValue((LLValue) valueEnum.nextElement());
			if (nameEnum.hasMoreElements() && valueEnum.hasMoreElements()) {
				outputStream.writeString(",");
			}
		}
		outputStream.writeString(">");
	}

	/**
	 * State 0 expects R. State 1 expects < and pushes it back. State 2 reads < or a comma and
	 * cracks the field name as a value. State 3 expects = and cracks the field value, then returns
	 * to 2. For R<a=b>, the states run 0, 1, 2, 3, 2 and finish at >. A wrong character in states
	 * 0, 1 or 3 returns the fields read so far, while state 2 skips other characters.
	 */
	static LLRecord crack(LLInputStream inputStream) {
		LLRecord record = new LLRecord();
		String name = null;
		char c;
		boolean error = false;
		boolean finished = false;
		int state = 0;

		while (!finished && !error) {
			try {
				c = (char) inputStream.read();
				switch (state) {
				case 0: {
					if (c == 'R') {
						state = 1;
					} else {
						error = true;
					}
					break;
				}
				case 1: {
					if (c == '<') {
						inputStream.unread(c);
						state = 2;
					} else {
						error = true;
					}
					break;
				}
				case 2: {
					if (c == '<' || c == ',') {
						name = LLValue.crack(inputStream).toString();
						state = 3;
					} else if (c == '>') {
						finished = true;
					} else if (c == (char) -1) {
						throw new LLIOException("Could not read bytes from socket");
					}
					break;
				}
				case 3: {
					if (c == '=') {
						record.addNameValue(name, LLValue.crack(inputStream));
						state = 2;
					} else {
						error = true;
					}
					break;
				}
				}
			} catch (IOException e) {
				throw new LLIOException("Could not read bytes from socket");
			}
		}

		return record;
	}

	void write(LLOutputStream stream) {
		try {
			Enumeration nameEnum = fNames.elements();
			Enumeration valueEnum = fValues.elements();

			stream.writeInt(type());
			stream.writeInt(size());

			while (nameEnum.hasMoreElements()) {
				stream.writeString(((LLName) nameEnum.nextElement())
						.toString());
				stream.writeValue((LLValue) valueEnum.nextElement());
			}
		} catch (Exception e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	/**
	 * Starts with the field count, so the type code from write must already be consumed; each
	 * field is a string name followed by a value.
	 */
	static LLRecord read(LLInputStream stream) {
		int size;
		LLRecord rec = new LLRecord();

		try {
			size = stream.readInt();

			while (size-- > 0) {
				rec.addNameValue(stream.readString(), stream.readValue());
			}
		} catch (Exception e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return rec;
	}
}
