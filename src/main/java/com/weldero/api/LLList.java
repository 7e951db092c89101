/*
 * Holds an ordered list of LLValue objects in a Vector, with index-based access, growth and
 * removal; Vector index errors are mapped to LLIndexOutOfBoundsException. The text form
 * {v1,v2,...} is written by format and toString and parsed by crack, which takes the opening and
 * closing characters as parameters. The binary form of type, count and values is written by write
 * and read back by read from the count onward.
 */
package com.weldero.api;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class LLList extends LLInstance {
    // CONSTRUCTORS ///////////////////////////////////////////////////////////////////////////////////

    LLList() {
        fList = new Vector();
    }

    // LLINSTANCE PROTOCOL ////////////////////////////////////////////////////////////////////////////

    int type() {
        return LLValue.LL_LIST;
    }

    int size() {
        return fList.size();
    }

    /**
     * When growing, Vector.setSize pads with nulls, so the loop fills each new slot with a default
     * LLValue; for example, growing from 2 to 5 fills indexes 2, 3 and 4. When shrinking, the tail
     * is dropped and the loop does not run.
     */
    void setSize(int newSize) {
        int oldSize = fList.size();

        fList.setSize(newSize);

        while (oldSize < newSize)
            fList.setElementAt(new LLValue(), oldSize++);
    }

    /**
     * Returns the new size, which is one past the index of the appended element.
     */
    int add() {
        fList.addElement(new LLValue());

        return fList.size();
    }

    int add(LLValue value) {
        if (value == null) value = new LLValue();
        fList.addElement(value);
        return fList.size();
    }

    LLValue get(int elt) {
        try {
            return (LLValue) fList.elementAt(elt);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new LLIndexOutOfBoundsException(elt);
        }
    }

    void set(int elt, LLValue value) {
        if (value == null) value = new LLValue();
        try {
            fList.setElementAt(value, elt);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new LLIndexOutOfBoundsException(elt);
        }
    }

    void remove(int elt) {
        try {
            fList.removeElementAt(elt);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new LLIndexOutOfBoundsException(elt);
        }
    }

    /**
     * Deletes from the top index down, so the lower indexes stay valid; remove(1,3) on five
     * elements deletes 3, then 2, then 1. After a bad index, elements already deleted stay
     * deleted, and the exception reports firstElt.
     */
    void remove(int firstElt, int lastElt) {
        try {
            for (int i = lastElt; i >= firstElt; i--) fList.removeElementAt(i);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new LLIndexOutOfBoundsException(firstElt);
        }
    }

    void removeAll() {
        fList.removeAllElements();
    }

    /**
     * Compares elements in step and also requires equal sizes, so a list that is a prefix of
     * another is not equal to it.
     */
    boolean equals(LLInstance other) {
        boolean isEqual = true;
        Enumeration e1 = fList.elements();
        Enumeration e2 = ((LLList) other).fList.elements();

        while (e1.hasMoreElements() && e2.hasMoreElements())
            if (!e1.nextElement().equals(e2.nextElement())) {
                isEqual = false;
                break;
            }

        return isEqual && fList.size() == ((LLList) other).fList.size();
    }

    LLValueEnumeration enumerateValues() {
        return new LLValueEnumeration(fList.elements());
    }

    // OBJECT PROTOCOL ////////////////////////////////////////////////////////////////////////////////

    public String toString() {
        Enumeration enm = fList.elements();
        StringBuffer buffer = new StringBuffer(8192);

        buffer.append("{");
        while (enm.hasMoreElements()) {
            buffer.append(enm.nextElement());
            if (enm.hasMoreElements())
                buffer.append(",");
        }
        buffer.append("}");
        return buffer.toString();
    }

    // FORMATTING AND CRACKING ////////////////////////////////////////////////////////////////////////

    void format(LLOutputStream out) {
        Enumeration enm = fList.elements();

        out.writeString("{");
        while (enm.hasMoreElements()) {
            out.writeValue((LLValue) enm.nextElement());
            if (enm.hasMoreElements())
                out.writeString(",");
        }
        out.writeString("}");
    }

    /**
     * The first beg is pushed back so TOP reads it again and peeks one more character: end right
     * away means an empty list, and anything else is pushed back and cracked as the first value.
     * Each ',' cracks another value, end stops, and any other character fails. With '{' and '}',
     * {} gives an empty list, and {a,b} adds a after '{', b after ',', then stops at '}'.
     */
    static LLList crack(LLInputStream in, char beg, char end) {
        LLList list = new LLList();
        LLValue value;
        boolean done = false;
        boolean failed = false;

        final int ST_START = 0;
        final int ST_TOP = 1;
        int state = ST_START;

        while (!done && !failed) {

            try {
                char ch = (char) in.read();
                switch (state) {
                    case ST_START:
                        if ((ch == beg) == true) {
                            in.unread(ch);
                            state = ST_TOP;
                        } else
                            failed = true;
                        break;
                    case ST_TOP:
                        if ((ch == beg) == true) {
                            ch = (char) in.read();
                            if ((ch == end) == true)
                                done = true;
                            else {
                                in.unread(ch);
                                value = LLValue.crack(in);
                                list.add(value);
                            }
                        } else if ((ch == ',') == true) {
                            value = LLValue.crack(in);
                            list.add(value);
                        } else if ((ch == end) == true)
                            done = true;
                        else
                            failed = true;
                        break;
                }
            } catch (IOException e) {
                throw new LLIOException("Could not read bytes from socket");
            }
        }
        // Returned even on failure, holding the values added so far.
        return list;
    }

    /**
     * Returns the backing Vector itself, so changes made through it change this list.
     */
    Vector toVector() {
        return fList;
    }

    // STREAM PROTOCOL ////////////////////////////////////////////////////////////////////////////////

    void write(LLOutputStream out) {
        // Layout is type, count, then each value; any exception becomes LLIOException.
        try {
            Enumeration enm = fList.elements();
            out.writeInt(type());
            out.writeInt(size());
            while (enm.hasMoreElements()) {
                out.writeValue((LLValue) enm.nextElement());
            }
        } catch (Exception e) {
            throw new LLIOException("Could not write bytes to socket");
        }
    }

    /**
     * Begins at the count and adds that many values; a read error becomes LLIOException.
     */
    static LLList read(LLInputStream in) {
        LLList list = new LLList();

        try {
            int size = in.readInt();
            while (size-- > 0) {
                list.add(in.readValue());
            }
        } catch (Exception e) {
            throw new LLIOException("Could not read bytes from socket");
        }

        return list;
    }

    // VARIABLES //////////////////////////////////////////////////////////////////////////////////////

    private Vector fList;
}
