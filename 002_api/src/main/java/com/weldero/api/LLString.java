/*
 * Wraps a non-null Java string and converts it to and from two stream forms. format writes it in
 * single quotes, with quote, backslash, newline and carriage return escaped by a backslash, and
 * crack reverses that escaping. write and read carry the raw string, and write puts type code -1
 * before it.
 */
package com.weldero.api;

import java.io.IOException;

class LLString extends LLInstance {
   private String fString;
   
   LLString( char c ) {
      char s[] = new char[1];
      s[0] = c;
      fString = new String(s);
   }
   
   LLString( String s ) {
      if( s == null ) throw new NullPointerException();
      fString = s;
   }
   
   int type() { return -1; }

   int size() {
      return fString.length();
   }

   public String toString() {
      return fString;
   }
   
   /**
    * charAt throws StringIndexOutOfBoundsException for an index outside 0 to size()-1.
    */
   LLValue get(int i) {
      char c = fString.charAt(i);
      return new LLValue(c);
   }
   
   boolean equals( LLInstance i ) {
      return fString.equals(((LLString)i).fString);
   }

   /**
    * For example, it's becomes 'it\'s', and a line break becomes the two characters \n.
    */
   void format(LLOutputStream destination) {
      
      String str = "";
      char c[] = new char[fString.length()];
      fString.getChars(0,fString.length(),c,0);
      for(int i = 0; i<fString.length(); i++)
         if (c[i] == '\'') str = str + "\\\'";
         else if (c[i] == '\\') str = str + "\\\\";
         else if (c[i] == '\n') str = str + "\\n";
         else if (c[i] == '\r') str = str + "\\r";
         else str = str + c[i];
      
      destination.writeString("\'" + str + "\'");
   }

   /**
    * Works as a state machine: state 0 needs an opening quote, state 1 collects characters, and
    * state 2 handles the character after a backslash. Tracing 'a\'b': the quote enters state 1, a
    * is kept, the backslash moves to state 2, the escaped quote is kept, b is kept, and the final
    * quote ends with a'b. If the first character is not a quote, it is consumed and an empty
    * string is returned.
    */
   static LLString crack( LLInputStream s ) {
      String text = "";
      char c;
      
      boolean doanother = false;
      int state = 0;
      
      while(!doanother) {
         try {
            // default read
            c = (char)(s.read());
            switch(state) {
               // Start scanning for quotes.  If we find one, go to state 1
               case 0:
                  if (c =='\'') state = 1;
                  else doanother = true;
                  break;
               // Start reading characters.
               // If we find a ' (or the stream ends), it is the end of the string.
               // If we find a \, go to state 2
               case 1:
                  if (c == '\\') {
                     state = 2;
                  } else if (c == '\'' || c == (char) -1) {
                     doanother = true;
                  } else {
                     text = text + c;
                  }
                  break;
               case 2:
					//if \n or \r print it, otherwise print what follows the \
					if (c == 'n') {
						text = text + '\n';
					} else if (c == 'r') {
						text = text + '\r';
					} else {
						text = text + c;
					}
					//back to reading characters
					state = 1;
                  break;
            }
         } catch( IOException e ) {
            throw new LLIOException("Could not read bytes from socket");
         }
      }
         
      return new LLString(text);
   }
   
   void write( LLOutputStream destination ) {
      try {
         destination.writeInt(type());
         destination.writeString(fString);
      } catch (Exception e) {
         throw new LLIOException("Could not write bytes to socket");
      }
   }
   
   /**
    * Reads only the string, not the type code that write emits first.
    */
   static LLString read( LLInputStream source ) {
      return new LLString(source.readString());
   }
}
