/*
 * Maps names to LLValue objects through an LLNameTable and keeps a separate value, fUnknown,
 * outside that table. Names may be given as Strings or as LLValues. Every accessor rejects a null
 * name, and those that take a value replace null with a default LLValue before passing it to the
 * table. The text form A<1,unknown,name=value,...> is made by format and toString and parsed by
 * crack. The binary form of type, count, fUnknown and key/value pairs is made by write and read
 * back by read.
 */
package com.weldero.api;

import java.io.IOException;

class LLAssoc extends LLInstance {
    // CONSTRUCTORS ///////////////////////////////////////////////////////////////////////////////////

    LLAssoc() {
        // With no argument, fUnknown is a default LLValue.
        this(new LLValue());
    }

    LLAssoc(LLValue unknown) {
        fUnknown = unknown;
        fHash = new LLNameTable();
    }

    // LLINSTANCE PROTOCOL ////////////////////////////////////////////////////////////////////////////

    int type() {
        return LLValue.LL_ASSOC;
    }

    int size() {
        return fHash.size();
    }

    int add(String name, LLValue value) {
        if (name == null) throw new LLNoFieldSpecifiedException();
        if (value == null) value = new LLValue();
        return fHash.add(name, value);
    }

    int add(LLValue name, LLValue value) {
        if (name == null) throw new LLNoFieldSpecifiedException();
        if (value == null) value = new LLValue();
        return fHash.add(name, value);
    }

    LLValue get(String name) {
        if (name == null) throw new LLNoFieldSpecifiedException();
        return fHash.get(name);
    }

    LLValue get(LLValue name) {
        if (name == null) throw new LLNoFieldSpecifiedException();
        return fHash.get(name);
    }

    void set(String name, LLValue value) {
        if (name == null) throw new LLNoFieldSpecifiedException();
        if (value == null) value = new LLValue();
        fHash.set(name, value);
    }

    void set(LLValue name, LLValue value) {
        if (name == null) throw new LLNoFieldSpecifiedException();
        if (value == null) value = new LLValue();
        fHash.set(name, value);
    }

    void remove(String name) {
        if (name == null) throw new LLNoFieldSpecifiedException();
        fHash.remove(name);
    }

    void remove(LLValue name) {
        if (name == null) throw new LLNoFieldSpecifiedException();
        fHash.remove(name);
    }

    LLNameEnumeration enumerateNames() {
        return new LLNameEnumeration(fHash.keys());
    }

    /**
     * Yields names as LLValue rather than String; format and write use that form to look up and
     * emit keys.
     */
    LLNameEnumerationEx enumerateNamesEx() {
        return new LLNameEnumerationEx(fHash.keys());
    }

    LLValueEnumeration enumerateValues() {
        return new LLValueEnumeration(fHash.elements());
    }


    // OBJECT PROTOCOL ////////////////////////////////////////////////////////////////////////////////

    public String toString() {
        // Emits the fixed version 1 and fUnknown before the pairs, then looks up each name's value
        // again by its String form; pair order is whatever the table's key enumeration gives.
        StringBuffer buffer = new StringBuffer(8192);
        LLNameEnumeration e = enumerateNames();
        buffer.append("A<1,");
        buffer.append(fUnknown);
        buffer.append(",");

        while (e.hasMoreElements()) {
            String name = e.nextName();
            buffer.append(new LLValue(name.toString()));
            buffer.append("=");
            buffer.append(fHash.get(name));
            if (e.hasMoreElements())
                buffer.append(",");
        }
        buffer.append(">");
        return buffer.toString();
    }


    // FORMATTING AND CRACKING ////////////////////////////////////////////////////////////////////////

    void format(LLOutputStream out) {
        // A comma goes before each pair rather than after it, giving the same A<1,unknown,n=v,...>
        // shape that toString makes and crack reads.
        LLNameEnumerationEx e = enumerateNamesEx();
        out.writeString("A<1,");
        out.writeValue(fUnknown);
        while (e.hasMoreElements()) {
            out.writeString(",");
            LLValue name = e.nextName();
            out.writeValue(name);
            out.writeString("=");
            out.writeValue(fHash.get(name));
        }
        out.writeString(">");
    }

    /**
     * The '<' in BEG is followed directly by LLInteger.crack, which consumes the version; VERSION
     * then needs ',' before fUnknown is cracked and the map is built. SKIP loops: ',' starts a
     * name, '>' ends, end of stream fails, and other characters are read past. For A<1,u,k=v> the
     * states run START, BEG (version 1), VERSION (u), SKIP (name k), NAME (value v), then SKIP,
     * which sees '>'.
     */
    static LLAssoc crack(LLInputStream in) {
        LLAssoc assoc = null;
        LLValue name = null;
        LLValue value = null;

        boolean done = false;
        boolean failed = false;

        final int ST_START = 0;
        final int ST_BEG = 1;
        final int ST_VERSION = 2;
        final int ST_SKIP = 3;
        final int ST_NAME = 4;
        int state = ST_START;

        while (!done && !failed) {
            try {
                char ch = (char) in.read();
                switch (state) {
                    case ST_START:
                        if ((ch == 'A') == true)
                            state = ST_BEG;
                        else
                            failed = true;
                        break;
                    case ST_BEG:
                        if ((ch == '<') == true) {
                            // the version number is read and ignored
                            LLInteger.crack(in);
                            state = ST_VERSION;
                        } else
                            failed = true;
                        break;
                    case ST_VERSION:
                        if ((ch == ',') == true) {
                            assoc = new LLAssoc(LLValue.crack(in));
                            state = ST_SKIP;
                        } else
                            failed = true;
                        break;
                    case ST_SKIP:
                        if ((ch == ',') == true) {
                            name = LLValue.crack(in);
                            state = ST_NAME;
                        } else if ((ch == '>') == true)
                            done = true;
                        else if (ch == (char) -1) // end of stream before the closing bracket
                            failed = true;
                        break;
                    case ST_NAME:
                        if ((ch == '=') == true) {
                            value = LLValue.crack(in);
                            assoc.add(name, value);
                            state = ST_SKIP;
                        } else
                            failed = true;
                        break;
                }
            } catch (IOException e) {
                // A read error becomes LLIOException, which ends parsing by throwing rather than
                // by setting failed.
                throw new LLIOException("Could not read bytes from socket");
            }
        }
        // A failed parse yields null, not the partial map, so callers must check the result.
        return failed ? null : assoc;
    }

    // STREAM PROTOCOL ////////////////////////////////////////////////////////////////////////////////

    void write(LLOutputStream out) {

        // Layout is type, pair count, fUnknown, then each key and its value, both written as
        // LLValues; any exception becomes LLIOException.
        try {
            LLNameEnumerationEx enm = enumerateNamesEx();
            out.writeInt(type());
            out.writeInt(size());

            out.writeValue(fUnknown);

            while (enm.hasMoreElements()) {
                LLValue key = enm.nextName();
                out.writeValue(key);
                out.writeValue(fHash.get(key));
            }
        } catch (Exception e) {
            throw new LLIOException("Could not write bytes to socket");
        }
    }

    /**
     * Begins at the count rather than the type that write puts first, and reads fUnknown before
     * any pairs because the constructor needs it.
     */
    static LLAssoc read(LLInputStream in) {
        LLAssoc assoc = null;

        try {
            int size = in.readInt();

            assoc = new LLAssoc(in.readValue());
            while (size-- > 0) {
                // Java evaluates arguments left to right, so the key is read before its value,
                // matching the order write uses.
                assoc.add(in.readValue(), in.readValue());
            }
        } catch (Exception e) {
            throw new LLIOException("Could not read bytes from socket");
        }

        return assoc;
    }

    // VARIABLES //////////////////////////////////////////////////////////////////////////////////////

    LLValue fUnknown;
    /**
     * Holds the pairs; fUnknown is kept outside it and is not counted by size().
     */
    LLNameTable fHash;
}
