/*
 * Keeps an ordered sequence of LLValue elements in a Vector and converts it to and from two stream
 * forms: a bracketed, comma-separated text form (format, crack) and a binary form of type code,
 * count and elements (write, read). Vector index errors are rethrown as
 * LLIndexOutOfBoundsException, and add, set and setSize store a fresh LLValue wherever no value is
 * given.
 */
package com.weldero.api;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class LLList extends LLInstance {
	private Vector fList;

	LLList() {
		fList = new Vector();
	}

	int type() {
		return -2;
	}

	int size() {
		return fList.size();
	}

	/**
	 * Vector.setSize fills new slots with null, so the loop replaces each one from the old size
	 * upward with a fresh LLValue; growing from 2 to 4 fills indices 2 and 3.
	 */
	void setSize(int newSize) {
		int i;

		i = fList.size();
		fList.setSize(newSize);

		for (; i < newSize; i++) {
			fList.setElementAt(new LLValue(), i);
		}
	}

	int add() {
		fList.addElement(new LLValue());

		return fList.size();
	}

	int add(LLValue newValue) {
		if (newValue == null) {
			newValue = new LLValue();
		}

		fList.addElement(newValue);

		return fList.size();
	}

	LLValue get(int index) {
		try {
			return (LLValue) (fList.elementAt(index));
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new LLIndexOutOfBoundsException(index);
		}
	}

	void set(int index, LLValue newValue) {
		if (newValue == null) {
			newValue = new LLValue();
		}

		try {
			fList.setElementAt(newValue, index);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new LLIndexOutOfBoundsException(index);
		}
	}

	void remove(int index) {
		try {
			fList.removeElementAt(index);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new LLIndexOutOfBoundsException(index);
		}
	}

	/**
	 * Removes the inclusive range from..to, walking downward so lower indices don't shift first;
	 * on 5 elements, remove(1, 3) deletes indices 3, 2, 1 and keeps the original 0 and 4. A
	 * failure is reported with from.
	 */
	void remove(int from, int to) {
		try {
			for (int i = to; i >= from; i--) {
				fList.removeElementAt(i);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new LLIndexOutOfBoundsException(from);
		}
	}

	void removeAll() {
		fList.removeAllElements();
	}

	/**
	 * Expects t to be an LLList; equal only with the same size and pairwise equal elements in the
	 * same order.
	 */
	boolean equals(LLInstance t) {
		boolean equal = fList.size() == ((LLList) t).fList.size();
		Enumeration myEnum = fList.elements();
		Enumeration itsEnum = ((LLList) t).fList.elements();

		while (myEnum.hasMoreElements() && itsEnum.hasMoreElements()) {
			if (!((LLValue) myEnum.nextElement())
					.equals((LLValue) itsEnum.nextElement())) {
				equal = false;
				break;
			}
		}

		return equal;
	}

	LLValueEnumeration enumerateValues() {
		return new LLValueEnumeration(fList.elements());
	}

	public String toString() {
		Enumeration itsEnum = fList.elements();
		StringBuffer buf = new StringBuffer(8192);

		buf.append("{");
		while (itsEnum.hasMoreElements()) {
			buf.append((LLValue) itsEnum.nextElement());
			if (itsEnum.hasMoreElements()) {
				buf.append(",");
			}
		}
		buf.append("}");

		return buf.toString();
	}

	void format(LLOutputStream outputStream) {
		Enumeration itsEnum = fList.elements();

		outputStream.writeString("{");
		while (itsEnum.hasMoreElements()) {
			outputStream.writeValue((LLValue) itsEnum.nextElement());
			if (itsEnum.hasMoreElements()) {
				outputStream.writeString(",");
			}
		}
		outputStream.writeString("}");
	}

	/**
	 * State 0 checks startField and pushes it back, so state 1 reads it again and can peek at what
	 * follows: endField right after it gives an empty list. For {x,y}, state 1 cracks x, reads the
	 * comma, cracks y, then stops at }. Any other character ends the loop and returns the elements
	 * parsed so far.
	 */
	static LLList crack(LLInputStream inputStream, char startField,
			char endField) {
		LLList t = new LLList();
		char c;
		boolean error = false;
		boolean finished = false;
		int state = 0;

		while (!finished && !error) {
			try {
				c = (char) inputStream.read();

				switch (state) {
				case 0: {
					if (c == startField) {
						inputStream.unread((int) c);
						state = 1;
					} else {
						error = true;
					}
					break;
				}

				case 1: {
					if (c == startField) {
						c = (char) inputStream.read();
						if (c == endField) {
							finished = true;
						} else {
							inputStream.unread((int) c);
							t.add(LLValue.crack(inputStream));
						}
					} else if (c == ',') {
						t.add(LLValue.crack(inputStream));
					} else if (c == endField) {
						finished = true;
					} else {
						error = true;
					}
					break;
				}

				default:
					error = true;
				}
			} catch (IOException e) {
				throw new LLIOException("Could not read bytes from socket");
			}
		}

		return t;
	}

	/**
	 * Returns the backing Vector itself, so changes made through it change this list.
	 */
	Vector toVector() {
		return fList;
	}

	void write(LLOutputStream stream) {
		try {
			Enumeration itsEnum = fList.elements();

			stream.writeInt(type());
			stream.writeInt(size());

			while (itsEnum.hasMoreElements()) {
				stream.writeValue((LLValue) itsEnum.nextElement());
			}
		} catch (Exception e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	/**
	 * Begins with the count, so the type code that write emits first must already be consumed
	 * before this is called.
	 */
	static LLList read(LLInputStream stream) {
		LLList t = new LLList();
		int size;

		try {
			size = stream.readInt();

			while (size-- > 0) {
				t.add(stream.readValue());
			}
		} catch (Exception e) {
			throw new LLIOException("Could not read bytes from socket");
		}

		return t;
	}
}
