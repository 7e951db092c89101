/*
 * Wraps a Java string as a value type and converts it between two forms. One is the quoted,
 * escaped text that format writes and crack parses back; the other is the binary form of a type
 * tag plus the string, written by write and read back by read. The text form escapes quote,
 * backslash, newline and carriage return, and crack reverses those escapes.
 */
package com.weldero.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * This class contains the primitive string type.
 *  
 */

class LLString extends LLInstance {

  private String fString;
  
	LLString(char c) {
	  char[] characters = new char[1];
		characters[0] = c;

		fString = new String(characters);
	}
	
	/**
	 * A null string is refused here, so every other method can use fString without checking it.
	 */
	LLString(String s) {
	  if (s == null)
      throw new NullPointerException();
		fString = s;
	}

	int type() {
		return LLValue.LL_STRING;
	}

	int size() {
		return fString.length();
	}
	public String toString() {
		return fString;
	}

	LLValue get(int i) {
		return new LLValue(fString.charAt(i));
	}

  /**
   * The argument is cast to LLString, so passing any other instance type throws
   * ClassCastException.
   */
  boolean equals(LLInstance s) {
    return fString.equals(((LLString)s).fString);
  }

	void format(LLOutputStream out) {
	  StringBuffer s = new StringBuffer();
	  char[] characters = new char[fString.length()];
	  fString.getChars(0, fString.length(), characters, 0);
	  for (int i = 0; i < fString.length(); i++) {
	    if (characters[i] == '\'') {
        s.append("\\'");
	    }
	    else if (characters[i] == '\\') {
        s.append("\\\\");
	    }
	    else if (characters[i] == '\n') {
        s.append("\\n");
	    }
	    else if (characters[i] == '\r') {
	      s.append("\\r");
	    }
	    else {
	      s.append(characters[i]);
	    }
	  }
	 
	  out.writeString("'" + s.toString() + "'");
	}

  static LLString crack(LLInputStream in) {
    boolean demarcated = false;
    boolean finished = false;
    int state = 0;
    LLString strResult = null;

    ByteArrayOutputStream bOut = new ByteArrayOutputStream();

    

    // Byte state machine: state 0 expects the opening quote, and state 1 collects bytes until an
    // unescaped quote. State 2 handles the byte after a backslash, mapping n and r to newline and
    // carriage return and keeping any other byte as is, so the bytes 'it\'s' yield it's. A first
    // byte that is not a quote ends the loop with nothing collected.
    while (!demarcated && !finished) {
      try {
        int read = in.read();
        if (read < 0)
          throw new LLIOException("Could not read bytes from socket");
        byte c = (byte)read;
        if (state == 0) {
          if (c == '\'') {
            state = 1;
          }
          else {
            demarcated = true;
          }
          continue;
        }
        if (state == 1) {
          if (c == '\\') {
            state = 2;
          }
          else if (c == '\'') {
            finished = true;
          }
          else {
            bOut.write(c);
          }
          continue;
        }
        if (state ==2) {
          if (c == 'n') {
            bOut.write('\n');
          }
          else if (c == 'r') {
            bOut.write('\r');
          }
          else {
            bOut.write(c);
          }
          state = 1;
          continue;
        }
      }
      catch (IOException e) {
        throw new LLIOException("Could not read bytes from socket");
      }
    }
    // The collected bytes are decoded as UTF-8 only when the stream reports that encoding;
    // otherwise the platform default charset is used.
    if (in.getEncoding().equalsIgnoreCase("UTF-8") || in.getEncoding().equalsIgnoreCase("UTF8")) { //If we read in Unicode, use the Unicode conversion
      try {
        strResult = new LLString(new String(bOut.toString("UTF8")));
      }
      catch (UnsupportedEncodingException err) {
        err.printStackTrace();
      }
    }
    else {
      strResult = new LLString(new String(bOut.toString()));      
    }

    return strResult;
  }

  
  void write(LLOutputStream out) {
    try {
      out.writeInt(type());
      out.writeString(fString);
    }
    catch (Exception e) {
      throw new LLIOException("Could not write bytes to socket");
    }
  }
  
  static LLString read(LLInputStream in) {
    return new LLString(in.readString());
  }
}
