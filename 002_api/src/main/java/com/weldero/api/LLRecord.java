/*
 * Stores an ordered record of named fields in two parallel vectors, fNames of LLName and fValues
 * of LLValue, where index i in one pairs with index i in the other. Fields are read, replaced or
 * removed by position or by name. Within this class, fields are added only while crack or read
 * builds a record through addNameValue. toString and format write the text form R<name=value,...>,
 * which crack parses back. write and read carry a binary form: the type code -109, the field
 * count, then each name string and value.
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
    * Keeps the given vectors themselves rather than copies, so later changes by the caller show up
    * in this record; both must have the same length for the index pairing to hold.
    */
   LLRecord( Vector n, Vector v ) {
      fNames = n;
      fValues = v;
   }   
      
   int type() { return -109; }

   /**
    * The count comes from fNames alone, so it is right only while both vectors stay the same
    * length.
    */
   int size() {
      return fNames.size();
   }
   
   LLValue get(int i) {
      try {
         return (LLValue) fValues.elementAt(i);
      } catch( ArrayIndexOutOfBoundsException e ) {
         throw new LLIndexOutOfBoundsException(i);
      }
   }
   
   /**
    * Builds an LLName and uses Vector.indexOf, so LLName equality decides the match and the first
    * of any duplicate names wins; a null name and an unknown name raise different exceptions.
    */
   LLValue get(String s) {
      LLValue v = null;
      if( s == null )
         throw new LLNoFieldSpecifiedException();
      else {
         int i = fNames.indexOf(new LLName(s));
         if( i >= 0 )
            v = (LLValue)fValues.elementAt(i);
         else
            throw new LLUnknownFieldException(s);
      }
      return v;
   }
   
   /**
    * A null value is stored as a new empty LLValue. Only existing indexes can be replaced, and an
    * index at or past size() throws LLIndexOutOfBoundsException.
    */
   void set(int index, LLValue v )  {
      if( v == null ) v = new LLValue();
      try {
         fValues.setElementAt(v,index);
      } catch( ArrayIndexOutOfBoundsException e ) {
         throw new LLIndexOutOfBoundsException(index);
      }
   }
   
   void set(String fieldName, LLValue v ) {
      if( fieldName == null )
         throw new LLNoFieldSpecifiedException();
      else if( v == null )
         v = new LLValue();
      int index = fNames.indexOf(new LLName(fieldName));
      if( index >= 0 ) {
         fValues.setElementAt(v,index);
      } else {
         throw new LLUnknownFieldException(fieldName);
      }
   }
   
   /**
    * The value is removed first; if the index is out of range, that removal throws before either
    * vector changes, so the pairs stay aligned.
    */
   void remove(int index) {
      try {
         fValues.removeElementAt(index);
         fNames.removeElementAt(index);
      } catch( ArrayIndexOutOfBoundsException e ) {
         throw new LLIndexOutOfBoundsException(index);
      }
   }
   
   void remove(String fieldName) {
      if( fieldName == null )
         throw new LLNoFieldSpecifiedException();
      else {
         int index = fNames.indexOf(new LLName(fieldName));
         if( index >= 0 ) {
            fValues.removeElementAt(index); 
            fNames.removeElementAt(index);
         } else {
            throw new LLUnknownFieldException(fieldName);
         }
      }
   }
   
   /**
    * Fields must match in order: names are compared pairwise first, and values only if every name
    * matched, so the same fields in another order are unequal. The argument must be an LLRecord or
    * the cast throws.
    */
   boolean equals( LLInstance i ) {
      LLName n1,n2;
      LLValue v1,v2;
      boolean compare = size() == ((LLRecord)i).size();
      
      Enumeration names1 = fNames.elements();
      Enumeration names2 = ((LLRecord)i).fNames.elements();
      while( names1.hasMoreElements() 
             && names2.hasMoreElements() ) {
         n1 = (LLName)names1.nextElement();
         n2 = (LLName)names2.nextElement();
         if( !n1.equals(n2) ) {
            compare = false;
            break;
         }
      }
            
      if( compare ) {         
         Enumeration values1 = fValues.elements();
         Enumeration values2 = ((LLRecord)i).fValues.elements();
         while( values1.hasMoreElements()
                && values2.hasMoreElements() ) {
            v1 = (LLValue)values1.nextElement();
            v2 = (LLValue)values2.nextElement();
            if( !v1.equals(v2) ) {
               compare = false;
               break;
            }
         }
      }
      
      return compare;
   }
      
   LLNameEnumeration enumerateNames() {
      return new LLNameEnumeration(fNames.elements());
   }
   
   LLValueEnumeration enumerateValues() {
      return new LLValueEnumeration(fValues.elements());
   }
   
   private void addNameValue( String name, LLValue v ) {
      fNames.addElement(new LLName(name));
      fValues.addElement(v);
   }
   
   public String toString() {

      LLValue n;
      LLValue v;
      Enumeration names = fNames.elements();
      Enumeration values = fValues.elements();

      StringBuffer s = new StringBuffer(8192);
      s.append("R<");
      while (names.hasMoreElements()) {
         // The name is wrapped in an LLValue so it prints in the same form as a value.
         n = new LLValue(((LLName)names.nextElement()).toString());
         v = (LLValue)values.nextElement();
         s.append(n); s.append("="); s.append(v);
         // The comma goes only between pairs, so none follows the last pair and an empty record
         // prints as R<>.
         if( names.hasMoreElements() && values.hasMoreElements() )
         s.append(",");
      }
      
      s.append(">");
      return s.toString();
   }
   
   void format(LLOutputStream destination) {
      LLValue n;
      LLValue v;
      Enumeration names = fNames.elements();
      Enumeration values = fValues.elements();

      destination.writeString("R<");
      while (names.hasMoreElements()) {
         n = new LLValue(((LLName)names.nextElement()).toString());
         v = (LLValue)values.nextElement();
         destination.writeValue(n); destination.writeString("=");
         destination.writeValue(v);
         if( names.hasMoreElements() && values.hasMoreElements() )
         destination.writeString(",");
      }
      destination.writeString(">");
   }
   
   /**
    * Parses R<name=value,name=value,...> field by field, with each name and value read by
    * LLValue.crack and the name kept as its toString. If the first character is not 'R', the next
    * is not '<', or a name is not followed by '=', parsing stops and the fields added so far are
    * returned. The failing character is consumed, not pushed back.
    */
   static LLRecord crack( LLInputStream s ) {
      char c = 0;
      String name = null;
      LLValue value = null;
      LLRecord r = new LLRecord();
      boolean doanother = false;
      // nameflag: set once the leading 'R' has been read,
      // openflag: set once the '<' directly following the 'R' has been seen,
      // valueflag: set after a name, so that a '=' must come next.
      boolean nameflag = false;
      boolean openflag = false;
      boolean valueflag = false;
      while (doanother == false) {
         try {
            // Read the string
            c = (char)(s.read());
            if (nameflag == false) {
               if (c == 'R') {
                  nameflag = true;
                  continue;
               } else {
                  doanother = true;
                  continue;
               }
            }
            if (openflag == false) {
               if (c == '<') {
                  // push back so the name loop below sees the '<'
                  s.unread(c);
                  openflag = true;
                  continue;
               } else {
                  doanother = true;
                  continue;
               }
            }
            if (valueflag == true) {
               if (c == '=') {
                  value = LLValue.crack(s);
                  // Add the name and value
                  r.addNameValue(name, value);
                  valueflag = false;
                  continue;
               } else {
                  doanother = true;
                  continue;
               }
            }
            // At this point nameflag is always true and valueflag false; characters other than
            // '<', ',', '>' and end of stream are skipped.
            if (nameflag == true && valueflag == false) {
               if (c == '<' || c == ',') {
                  name = LLValue.crack(s).toString();
                  valueflag = true;
                  continue;
               }
               // (char) -1 is what the cast produces when read returns -1 at end of stream.
               if (c == '>' || c == (char) -1) doanother = true;
            }
         } catch (IOException e) {
            doanother =true;
            e.printStackTrace();
         }
      }
      return r;
   }
   
   /**
    * Names go through writeString, which in binary mode puts each name's byte length before it;
    * any exception is dropped, so the output may stop partway.
    */
   void write( LLOutputStream destination ) {
      try {
      	
         Enumeration names,values;
         names = fNames.elements();
         values = fValues.elements();

		 destination.writeInt(type());
		 destination.writeInt(size());
         
		 while( names.hasMoreElements() ) {
             destination.writeString(((LLName)names.nextElement()).toString());
             destination.writeValue((LLValue)values.nextElement());
	     }
      } catch (Exception e) {}
   }
   
   /**
    * Reads the field count and the pairs but not the type code that write puts first; on an
    * exception the fields read so far are returned.
    */
   static LLRecord read( LLInputStream source ) {
      LLRecord rl = new LLRecord();
      try {
         int s = source.readInt();
         while (s-- > 0 ) {
            rl.addNameValue(source.readString(),source.readValue());
         }
      } catch (Exception e) { }
      return rl;
   }
}
