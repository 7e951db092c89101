/*
 * Holds a record of named fields in two parallel Vectors: names as LLName objects and values as
 * LLValue objects, where index i of one belongs to index i of the other. Lookups by name find the
 * index in fNames and then read or write fValues at that index, so both vectors must keep the same
 * length and order, and removal deletes from both. The text form R<name=value,...> is written by
 * format and toString and parsed by crack. The binary form of type, count and name/value pairs is
 * written by write and consumed from the count onward by read.
 */
package com.weldero.api;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class LLRecord extends LLInstance {
	
	// CONSTRUCTORS ///////////////////////////////////////////////////////////////////////////////////
	
	LLRecord() {
	    fNames = new Vector();
	    fValues = new Vector();
	}
	
	/**
	 * Adopts the given vectors as they are, so the caller must supply equal lengths and names held
	 * as LLName objects, because the name lookups search fNames with new LLName instances.
	 */
	LLRecord(Vector names, Vector values) {
	    fNames = names;
	    fValues = values;
	}
	
	// LLINSTANCE PROTOCOL ////////////////////////////////////////////////////////////////////////////
	
	int type() { return -109; }
	
	int size() {
	    return fNames.size();
	}
	
	/**
	 * Turns the Vector index error into LLIndexOutOfBoundsException, so a negative or too-large
	 * position gives callers one exception type.
	 */
	LLValue get(int elt) {
	    try {
	        return (LLValue) fValues.elementAt(elt);
	    } catch (ArrayIndexOutOfBoundsException e) {
	        throw new LLIndexOutOfBoundsException(elt);
	    }
	}
	
	LLValue get(String name) {
	    if (name == null) throw new LLNoFieldSpecifiedException();
	    int elt;
	
	    // indexOf returns the first name equal under LLName.equals, so when crack or read has
	    // added a duplicate name, only its first occurrence can be reached by name.
	    if ((elt = fNames.indexOf(new LLName(name))) >= 0)
	        return (LLValue) fValues.elementAt(elt);
	
	    throw new LLUnknownFieldException(name);
	}
	
	void set(int elt, LLValue value) {
	
	    // A null value is stored as a fresh default LLValue, so set never places null in fValues.
	    if (value == null)
	        value = new LLValue();
	    try {
	        fValues.setElementAt(value, elt);
	    } catch (ArrayIndexOutOfBoundsException e) {
	        throw new LLIndexOutOfBoundsException(elt);
	    }
	}
	
	void set(String name, LLValue value) {
	    if (name == null) throw new LLNoFieldSpecifiedException();
	    if (value == null) value = new LLValue();
	    int elt;
	
	    // Setting by name only replaces an existing field; an unknown name throws instead of
	    // adding one.
	    if ((elt = fNames.indexOf(new LLName(name))) >= 0)
	        fValues.setElementAt(value, elt);
	
	    else throw new LLUnknownFieldException(name);
	}
	
	void remove(int elt) {
	    try {
	        // With equal lengths, a bad index fails on this first call before anything is removed,
	        // so the two vectors stay aligned.
	        fValues.removeElementAt(elt);
	        fNames.removeElementAt(elt);
	    } catch (ArrayIndexOutOfBoundsException e) {
	        throw new LLIndexOutOfBoundsException(elt);
	    }
	}
	
	void remove(String name) {
	    if (name == null) throw new LLNoFieldSpecifiedException();
	
	    int elt;
	
	    if ((elt = fNames.indexOf(new LLName(name))) >= 0) remove(elt);
	
	    else throw new LLUnknownFieldException(name);
	}
	
	/**
	 * Walks the names of both records in step and stops at the end of the shorter one; values are
	 * compared the same way only if every compared name matched.
	 */
	boolean equals(LLInstance other) {
	    boolean isEqual = true;
	    Enumeration e1 = fNames.elements();
	    Enumeration e2 = ((LLRecord) other).fNames.elements();
	
	    while (e1.hasMoreElements() && e2.hasMoreElements())
	        if (!((LLName) e1.nextElement()).equals(e2.nextElement())) {
	            isEqual = false;
	            break;
	        }
	    if (isEqual) {
	        e1 = fValues.elements();
	        e2 = ((LLRecord) other).fValues.elements();
	
	        while (e1.hasMoreElements() && e2.hasMoreElements())
	            if (!((LLValue) e1.nextElement()).equals((LLValue) e2.nextElement())) {
	                isEqual = false;
	                break;
	            }
	    }
	    return isEqual;
	}
	
	LLNameEnumeration enumerateNames() {
	    return new LLNameEnumeration(fNames.elements());
	}
	
	LLValueEnumeration enumerateValues() {
	    return new LLValueEnumeration(fValues.elements());
	}
	
	/**
	 * The only path that grows a record; crack and read use it, wrapping the name in LLName to
	 * match the lookups.
	 */
	private void addNameValue(String name, LLValue value) {
	    fNames.addElement(new LLName(name));
	    fValues.addElement(value);
	}
	
	// OBJECT PROTOCOL ////////////////////////////////////////////////////////////////////////////////
	
	public String toString() {
	    // Names are wrapped in LLValue before appending, so they appear in LLValue's string form,
	    // just as format writes them.
	    Enumeration e1 = fNames.elements();
	    Enumeration e2 = fValues.elements();
	    StringBuffer buffer = new StringBuffer(8192);
	
	    buffer.append("R<");
	
	    while (e1.hasMoreElements()) {
	        buffer.append(new LLValue(((LLName) e1.nextElement()).toString()));
	        buffer.append("=");
	        buffer.append(((LLValue) e2.nextElement()));
	        if (e1.hasMoreElements() && e2.hasMoreElements())
	            buffer.append(",");
	    }
	    buffer.append(">");
	    return buffer.toString();
	}
	
	// FORMATTING AND CRACKING ////////////////////////////////////////////////////////////////////////
	
	void format(LLOutputStream out) {
	    Enumeration e1 = fNames.elements();
	    Enumeration e2 = fValues.elements();
	
	    out.writeString("R<");
	
	    while (e1.hasMoreElements()) {
	        out.writeValue(new LLValue(((LLName) e1.nextElement()).toString()));
	        out.writeString("=");
	        out.writeValue((LLValue) e2.nextElement());
	        if (e1.hasMoreElements() && e2.hasMoreElements())
	            out.writeString(",");
	    }
	    out.writeString(">");
	}
	
	/**
	 * A state machine: START expects 'R', BEG expects '<', MEMBER1 cracks a name after '<' or ','
	 * and stops on '>', and MEMBER2 expects '=' before cracking the value. Other characters in
	 * MEMBER1 are read past without changing state. For R<n=v> the states run START, BEG, MEMBER1
	 * (name n), MEMBER2 (value v), then MEMBER1, which sees '>' and finishes.
	 */
	static LLRecord crack(LLInputStream in) {
	    LLRecord record = new LLRecord();
	    LLValue value;
	
	    String name = null;
	
	    boolean done = false;
	    boolean failed = false;
	
	    final int ST_START = 0;
	    final int ST_BEG = 1;
	    final int ST_MEMBER1 = 2;
	    final int ST_MEMBER2 = 3;
	
	    int state = ST_START;
	
	    while (!done && !failed) {
	        try {
	            char ch = (char) in.read();
	            switch (state) {
	                case ST_START :
	                    if ((ch == 'R') == true)
	                        state = ST_BEG;
	                    else
	                        failed = true;
	                    break;
	                case ST_BEG :
	                    if ((ch == '<') == true) {
	                        // Pushing '<' back lets MEMBER1 read it as a separator, so the first
	                        // member is parsed like the ones after ','.
	                        in.unread(ch);
	                        state = ST_MEMBER1;
	                    } else
	                        failed = true;
	                    break;
	                case ST_MEMBER1 :
	                    if ((ch == '<') == true || (ch == ',') == true) {
	                        name = LLValue.crack(in).toString();
	                        state = ST_MEMBER2;
	                    } else if ((ch == '>') == true)
	                        done = true;
	                    break;
	                case ST_MEMBER2 :
	                    if ((ch == '=') == true) {
	                        value = LLValue.crack(in);
	                        record.addNameValue(name, value);
	                        state = ST_MEMBER1;
	                    } else
	                        failed = true;
	                    break;
	
	            }
	        } catch (IOException e) { failed = true; e.printStackTrace(); }
	    }
	    // Returned even when parsing failed, holding the pairs added before the failure.
	    return record;
	}
	
	// STREAM PROTOCOL ////////////////////////////////////////////////////////////////////////////////
	
	void write(LLOutputStream out) {
	
	    // Layout is type code, field count, then each name as a string followed by its value.
	    try {
	        Enumeration enm1 = fNames.elements();
	        Enumeration enm2 = fValues.elements();
	        out.writeInt(type());
	        out.writeInt(size());
	
	        while (enm1.hasMoreElements()) {
	            out.writeString(((LLName) enm1.nextElement()).toString());
	            out.writeValue((LLValue) enm2.nextElement());
	        }
	    } catch (Exception e) {
	    }
	}
	
	/**
	 * Begins at the count, not the type code, and adds that many string/value pairs; after an
	 * exception it returns the pairs read so far.
	 */
	static LLRecord read(LLInputStream in) {
	    LLRecord record = new LLRecord();
	
	    try {
	        int size = in.readInt();
	        while (size-- > 0) {
	            record.addNameValue(in.readString(), in.readValue());
	        }
	    } catch (Exception e) {
	    }
	
	    return record;
	}
	
	// VARIABLES //////////////////////////////////////////////////////////////////////////////////////
	
	protected Vector fNames;
	/**
	 * Parallel to fNames: the value for the name at index i sits at index i.
	 */
	protected Vector fValues;
	
	}
