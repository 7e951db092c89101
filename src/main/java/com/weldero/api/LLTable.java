/*
 * Holds a table of named columns and rows and moves it between two forms: the text form parsed by
 * crack and written by format, and the binary form written by write and read back by read. Column
 * names live in fNames as LLName objects, and each row is a Vector of LLValue cells in the same
 * column order. Every method that adds or removes a column updates all rows and fNames together,
 * keeping row width equal to the name count. Single rows are handed out as LLRecord objects built
 * from the names vector and the row's own vector.
 */
package com.weldero.api;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class contains the table type.
 *  
 */

class LLTable extends LLInstance {

  /**
   * Column names in column order; an index here is also the cell index in every row vector, and
   * lookups by name go through LLName equality.
   */
  protected Vector fNames;
	protected Vector fRows;

	LLTable() {
		fNames = new Vector();
		fRows = new Vector();
	}

	LLTable(Vector names, Vector rows) {
		fNames = names;
		fRows = rows;
	}

	int type() {
		return LLValue.LL_TABLE;
	}

	int size() {
		return fRows.size();
	}

	/**
	 * Vector.setSize truncates fRows or pads it with nulls, and the loop replaces each padded slot
	 * with a row of fresh empty values, one per column. For example, growing a 3-column table from
	 * 2 to 4 rows fills rows 2 and 3 with three new LLValue cells each.
	 */
	void setSize(int size) {
		int oldSize = fRows.size();

		fRows.setSize(size);

		while (oldSize < size) {
			Vector row = new Vector();

			for (int i = fNames.size() - 1; i >= 0; i--)
				row.addElement(new LLValue());

			fRows.setElementAt(row, oldSize++);
		}
	}

	int width() {
		return fNames.size();
	}

	/**
	 * Appends a row only when the value is a list with exactly one element per column, returning
	 * the new row's index; any other value leaves the table unchanged and returns -1.
	 */
	int add(LLValue value) {
		if (value == null)
			value = new LLValue();
		int i = -1;
		
		if (value.type() == LLValue.LL_LIST && value.size() == fNames.size()) {
			i = fRows.size();
			addRow((LLList)value.fInstance);
		}
			
		return i;
	}

	/**
	 * Adds a column only if the name is not already present, appending the same value object to
	 * every existing row. It returns the new column count, so adding a third column returns 3; a
	 * duplicate name returns -1 and changes nothing.
	 */
	int add(String name, LLValue value) {
		if (name == null) {
      throw new LLNoFieldSpecifiedException();
		}
		
		if (value == null)
			value = new LLValue();

		int i = -1;
		Enumeration rowsEnum = fRows.elements();
		LLName colName = new LLName(name);

		if (fNames.indexOf(colName) < 0) {
  		fNames.addElement(colName);

  		while (rowsEnum.hasMoreElements())
  			((Vector)rowsEnum.nextElement()).addElement(value);

  		i = fNames.size();
		}

		return i;
	}

	/**
	 * The record is given this table's names vector and the row vector itself, and an out-of-range
	 * index surfaces as LLIndexOutOfBoundsException.
	 */
	LLValue get(int i) {
		try {
			return new LLValue(new LLRecord(fNames, (Vector)fRows.elementAt(i)));
		}
		catch (ArrayIndexOutOfBoundsException e) {
			throw new LLIndexOutOfBoundsException(i);
		}
	}

	/**
	 * Collects one column's cells into a new list in row order; a table with no rows gives an
	 * empty list, while an unknown name throws.
	 */
	LLValue get(String name) {
		if (name == null)
      throw new LLNoFieldSpecifiedException();

		LLValue list = new LLValue().setList();
		int i = fNames.indexOf(new LLName(name));

		if (i >= 0) {
			Enumeration rowsEnum = fRows.elements();
			while (rowsEnum.hasMoreElements())
				list.add((LLValue)((Vector)rowsEnum.nextElement()).elementAt(i));
		}
		else
			throw new LLUnknownFieldException(name);

		return list;
	}

	LLValue get(int index, String name) {
		if (name == null)
      throw new LLNoFieldSpecifiedException();

		Vector row = null;
		LLValue value = null;

		try {
			// The row is fetched before the name is looked up, so a bad index is reported even
			// when the name is also unknown.
			row = (Vector)fRows.elementAt(index);
			int i = fNames.indexOf(new LLName(name));

			if (i >= 0)
				value = (LLValue)row.elementAt(i);
			else
	      throw new LLUnknownFieldException(name);
		}
		catch (ArrayIndexOutOfBoundsException e) {
			throw new LLIndexOutOfBoundsException(index);
		}

		return value;

	}

	void set(int index, LLValue value) {
		if (value == null)
			value = new LLValue();

		try {
			Vector row = (Vector)fRows.elementAt(index);
			// Only a list whose size matches the column count is copied into the existing row
			// vector, cell by cell; any other value is ignored without an error.
			if (value.type() == LLValue.LL_LIST && value.size() == fNames.size()) {
				Vector vector = ((LLList)value.fInstance).toVector();
				
				for (int i = row.size() - 1; i >= 0; i--)
					row.setElementAt(vector.elementAt(i), i);
			}
		}
		catch (ArrayIndexOutOfBoundsException e) {
			throw new LLIndexOutOfBoundsException(index);
		}
	}

	void set(String name, LLValue value) {
		if (name == null) {
      throw new LLNoFieldSpecifiedException();
		}
		
		if (value == null)
			value = new LLValue();

		// Every row receives the same value object in this column, so all rows share it.
		int i = fNames.indexOf(new LLName(name));

		if (i >= 0) {
			Enumeration rowsEnum = fRows.elements();

			while (rowsEnum.hasMoreElements())
				((Vector)rowsEnum.nextElement()).setElementAt(value, i);
		}
		else
	      throw new LLUnknownFieldException(name);
	}

	void set(int index, String name, LLValue value) {
		if (name == null) {
      throw new LLNoFieldSpecifiedException();
		}
		
		if (value == null)
			value = new LLValue();

		try {
			Vector row = (Vector)fRows.elementAt(index);
			int i = fNames.indexOf(new LLName(name));

			if (i >= 0)
				row.setElementAt(value, i);
			else
	      throw new LLUnknownFieldException(name);
		}
		catch (ArrayIndexOutOfBoundsException e) {
			throw new LLIndexOutOfBoundsException(index);
		}
	}

	void remove(int i) {
		try {
			fRows.removeElementAt(i);
		}
		catch (ArrayIndexOutOfBoundsException e) {
			throw new LLIndexOutOfBoundsException(i);
		}
	}

	void remove(String name) {
		if (name == null) {
      throw new LLNoFieldSpecifiedException();
		}
		
		int i = fNames.indexOf(new LLName(name));

		// Cells are removed from each row before the name itself, keeping row width equal to the
		// name count.
		if (i >= 0) {
			Enumeration rowsEnum = fRows.elements();

			while (rowsEnum.hasMoreElements())
				((Vector)rowsEnum.nextElement()).removeElementAt(i);
			fNames.removeElementAt(i);
		}
		else
	      throw new LLUnknownFieldException(name);
	}

	boolean equals(LLInstance s) {
	  // Tables are equal only when they have the same numbers of columns and rows, the same names
	  // in the same order, and equal cells position by position; the argument is cast to LLTable.
	  boolean result = fNames.size() == ((LLTable)s).fNames.size() && fRows.size() == ((LLTable)s).fRows.size();
	  
	  Enumeration enum1 = fNames.elements();
	  Enumeration enum2 = ((LLTable)s).fNames.elements();
	  
	  while (enum1.hasMoreElements() && enum2.hasMoreElements()) {
	    LLName v1 = (LLName)enum1.nextElement();
	    LLName v2 = (LLName)enum2.nextElement();
	    
	    if (!v1.equals(v2)) {
	      result = false;
	      break;
	    }
	  }
	  
	  if (result == true) {
		  Enumeration enumOuter1 = fRows.elements();
			Enumeration enumOuter2 = ((LLTable)s).fRows.elements();
		  
		  while (enumOuter1.hasMoreElements() && enumOuter2.hasMoreElements()) {
		    
		    Enumeration enum3 = ((Vector)enumOuter1.nextElement()).elements();
		    Enumeration enum4 = ((Vector)enumOuter2.nextElement()).elements();
		    
		    while (enum3.hasMoreElements() && enum4.hasMoreElements()) {
		      LLValue v1 = (LLValue)enum3.nextElement();
		      LLValue v2 = (LLValue)enum4.nextElement();
		      
		      if (!v1.equals(v2)) {
		        result = false;
		        break;
		      }
		    }
		  }
	  }

	  return result;
	}
	
	LLNameEnumeration enumerateNames() {
	  return new LLNameEnumeration(fNames.elements());
	}

  LLValueEnumeration enumerateValues() {
    return new LLTableEnumeration(fNames, fRows.elements());
  }

	private void setNames(LLList list) {
		Enumeration listEnum = list.toVector().elements();

		while (listEnum.hasMoreElements())
			fNames.addElement(new LLName(((LLValue)listEnum.nextElement()).toString()));
	}

	private void addName(String name) {
		fNames.addElement(new LLName(name));
	}

	/**
	 * Copies the list's elements into a new vector, so later changes to the list's size do not
	 * change the row's width.
	 */
	private void addRow(LLList list) {
		Vector vector = new Vector();
		Enumeration listEnum = list.toVector().elements();

		while (listEnum.hasMoreElements())
			vector.addElement(listEnum.nextElement());

		fRows.addElement(vector);
	}

	public String toString() {
		Enumeration namesEnum = fNames.elements();
		Enumeration rowsEnum = fRows.elements();
		StringBuffer buffer = new StringBuffer(8192);

		buffer.append("V{<");
		while (namesEnum.hasMoreElements()) {
			buffer.append(new LLValue(((LLName)namesEnum.nextElement()).toString()));
			if (namesEnum.hasMoreElements())
				buffer.append(",");
		}
		buffer.append(">");
		while (rowsEnum.hasMoreElements()) {
			buffer.append("<");
			Enumeration valuesEnum = ((Vector)rowsEnum.nextElement()).elements();
			while (valuesEnum.hasMoreElements()) {
				LLValue v = (LLValue)valuesEnum.nextElement();
				buffer.append(v);
				if (valuesEnum.hasMoreElements())
					buffer.append(",");
			}
			buffer.append(">");
		}
		buffer.append("}");
		return buffer.toString();
	}

	void format(LLOutputStream out) {
		Enumeration namesEnum = fNames.elements();
		Enumeration rowsEnum = fRows.elements();
		
		out.writeString("V{<");
		while (namesEnum.hasMoreElements()) {
			out.writeValue(new LLValue(((LLName)namesEnum.nextElement()).toString()));
			if (namesEnum.hasMoreElements())
				out.writeString(",");
		}
		out.writeString(">");
		while (rowsEnum.hasMoreElements()) {
			out.writeString("<");
			Enumeration valuesEnum = ((Vector)rowsEnum.nextElement()).elements();
			while (valuesEnum.hasMoreElements()) {
				LLValue v = (LLValue)valuesEnum.nextElement();
				out.writeValue(v);
				if (valuesEnum.hasMoreElements())
					out.writeString(",");
			}
			out.writeString(">");
		}
		out.writeString("}");
	}

	// Parses V{<"field1","field2",...><row1>...}
	static LLTable crack(LLInputStream in) {
	  LLTable table = new LLTable();
		boolean done = false;
		boolean error = false;
		int state = 0;

		// State 0 expects 'V' and state 1 expects '{'. State 2 pushes the '<' back and parses the
		// name list, and state 3 parses each '<' row or stops at '}'. Any other character sets
		// error, which ends the loop and returns the table as parsed so far without throwing.
		while (!done && !error) {
		  try {
		    char c = (char)in.read();
		    
		    if (state == 0) {
		      if (c == 'V') {
		        state = 1;
		      }
		      else {
		        error = true;
		      }
		      continue;
		    }
		    
		    if (state == 1) {
		      if (c == '{') {
		        state = 2;
		      }
		      else {
		        error = true;
		      }
		      continue;
		    }
		    
		    if (state == 2) {
		      if (c == '<') {
		        in.unread(c);
		        table.setNames((LLList.crack(in, '<','>')));
		        state = 3;
		      }
		      else {
		        error = true;
		      }
		      continue;
		      
		    }
		    if (state == 3) {
		      if (c == '<'){
		        in.unread(c);
		        table.addRow(LLList.crack(in, '<', '>'));
		      }
		      else if (c == '}') {
		        done = true;
		      }
		      else {
		        // We've found an error
		        error = true;
		      }
		      continue;
		    }
		    
		    error = true;
		  }
		  catch (IOException e) {
		    throw new LLIOException("Could not read bytes from socket");
		  } 
		}
		return table;
	}

  void write(LLOutputStream out) {
    try {
      Enumeration namesEnum = fNames.elements();
      Enumeration enumOuter = fRows.elements();
      
      // Writes the type tag, row count, column count, every name, and then all cells row by row;
      // read expects this layout after the type tag has been consumed.
      out.writeInt(type());

      out.writeInt(size());
      out.writeInt(width());

      while (namesEnum.hasMoreElements()) {
        out.writeString(((LLName)namesEnum.nextElement()).toString());
      }
      
      while (enumOuter.hasMoreElements()) {
        Enumeration valuesEnum = ((Vector)enumOuter.nextElement()).elements();
        while(valuesEnum.hasMoreElements()){
          LLValue v = (LLValue)valuesEnum.nextElement();
          
          out.writeValue(v);          
        }
      }
    }
    catch (Exception e) {
      throw new LLIOException("Could not write bytes to socket");
    }
  }
  
  static LLTable read(LLInputStream in) {
    Vector names = new Vector();
    Vector rows = new Vector();
    
    try {
      int listsize = in.readInt();
      int width = in.readInt();
      for (int i = 0; i < width; i++) {
        names.addElement(new LLName(in.readString()));
      }
      
      // Each row takes exactly width values from the stream, giving listsize rows of equal width;
      // any exception while reading becomes LLIOException.
      while(listsize-- > 0) {
        Vector v = new Vector();
        for (int w = 0; w < width; w++) {
          v.addElement(in.readValue());
        } 
        rows.addElement(v);        
      }
    }
    catch (Exception e) {
      throw new LLIOException("Could not read bytes from socket");
    }
    return new LLTable(names, rows);
  }
  
}
