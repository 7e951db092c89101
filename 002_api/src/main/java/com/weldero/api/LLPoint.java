/*
 * Holds an integer x,y point and converts it to and from two stream forms. toString and format
 * produce the text (x,y), which crack parses back from an LLInputStream. write and read carry the
 * two numbers as binary ints, and write puts the type code 17 before them.
 */
package com.weldero.api;

import java.io.IOException;

class LLPoint extends LLInstance {
   private int fX, fY; 
   
   LLPoint( int x, int y ) {
      fX = x; fY = y;
   }
   
   /**
    * The cast keeps only the low 32 bits of each long, so coordinates outside the int range wrap
    * around.
    */
   LLPoint( long x, long y ) {
      fX = (int) x; fY = (int) y;
   }
   
   LLPoint( Integer x, Integer y ) {
      fX = x.intValue(); fY = y.intValue();
   }
   
   LLPoint( Long x, Long y ) {
      fX = x.intValue(); fY = y.intValue();
   }

   int type() { return 17; }
   
   /**
    * The argument must be an LLPoint, or the cast throws ClassCastException.
    */
   boolean equals( LLInstance i ) {
      return fX == ((LLPoint)i).fX && fY == ((LLPoint)i).fY;
   }
   
   public String toString() {

      StringBuffer s = new StringBuffer(128);
      s.append("(");
      s.append(Integer.toString(fX)); s.append(",");
      s.append(Integer.toString(fY)); s.append(")");
      return s.toString();
   }

   void format(LLOutputStream destination) {
      destination.writeString("(");
      destination.writeString(Integer.toString(fX)); destination.writeString(",");
      destination.writeString(Integer.toString(fY));
      destination.writeString(")");
   }
   
   /**
    * Reads until it meets a character other than '(', ')', a digit, '-' or the first comma, then
    * parses both buffers and pushes that character back. For "(3,-4);", x gets "3", the comma
    * switches to y, y gets "-4", ')' is skipped, and ';' yields 3 and -4. Each coordinate needs at
    * least one digit, or parseInt throws NumberFormatException.
    */
   static LLPoint crack( LLInputStream s ) {
      
      int pstate = 0;
      int x = 0, y = 0;
      boolean doanother = false;
      String xbuffer = "";
      String ybuffer = "";
      String opar = "";
      String cpar = "";
      String comma = "";
      char c;

      while (!doanother) {
         try {
            // default read
            c = (char)(s.read());
            boolean digit = c >= '0' && c <= '9' || c == '-';
            if (c == '(') opar = opar + c;
            else if (c == ')') cpar = cpar + c;
            else if (c == ',' && pstate == 0) {
               // the first comma separates x from y
               comma = comma + c;
               pstate = 1;
            }
            else if (digit && pstate == 0) xbuffer = xbuffer + c;
            else if (digit && pstate != 0) ybuffer = ybuffer + c;
            else {
               // any other character ends the point and is pushed back
               x = Integer.parseInt(xbuffer, 10);
               y = Integer.parseInt(ybuffer, 10);
               s.unread((int) c);
               doanother = true;
            }
         } catch (IOException e) {
            doanother = true;
            e.printStackTrace();
         }
      }
      return new LLPoint(x,y);
   }

   void write(LLOutputStream destination) {
      try {
         destination.writeInt(type());
         destination.writeInt(fX);
         destination.writeInt(fY);
      } catch (Exception e) { }
   }
   
   /**
    * Reads only the two coordinates, not the type code that write emits first, and returns null if
    * either read fails.
    */
   static LLPoint read(LLInputStream source) {
      LLPoint rl = null;
      try {
         int x = source.readInt();
         int y = source.readInt();
         rl = new LLPoint(x,y);
      } catch (Exception e ) { }
      return rl;
   }
}
