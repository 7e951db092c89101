/*
 * Keeps a table as an ordered Vector of field names plus a Vector of rows, where each row is a
 * Vector of LLValue and position i in a row belongs to name i in fNames. Accessors find a field's
 * column by looking up its LLName in fNames, then index into each row, and turn Vector index
 * errors into LLIndexOutOfBoundsException. The layout is serialized two ways: format and toString
 * emit a text form that crack parses, while write and read use a binary form of counts, names and
 * then cells. read begins at the row count, so the type integer that write puts first must be
 * consumed before read is called.
 */
package com.weldero.api;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class LLTable extends LLInstance {

	// Object Instance Data
	protected Vector fNames;
	/**
	 * Each element is a Vector of LLValue holding one entry per name in fNames.
	 */
	protected Vector fRows;

	LLTable() {
		fNames = new Vector();
		fRows = new Vector();
	}

	/**
	 * Keeps the given vectors as they are, so the caller's vectors become this table's state.
	 */
	LLTable( Vector names, Vector rows ) {
		fNames = names;
		fRows = rows;
	}

	int type() { return -110; }

	int size()  { return fRows.size(); }

	void setSize( int size ) {
		int oldSize = fRows.size();
		fRows.setSize( size );
		// Vector.setSize pads with nulls or truncates; this loop replaces each padded null with a
		// row of width() new LLValue entries. For example, growing from 2 to 4 rows with 3 names
		// fills positions 2 and 3 with three-value rows.
		while ( oldSize < size ) {
			Vector row = new Vector();
			for ( int i = fNames.size() -1 ; i>=0 ; i-- )
				row.addElement( new LLValue() );
			fRows.setElementAt( row, oldSize++ );
		}
	}

	int width() { return fNames.size(); }

	int add( LLValue value ) {
		if ( value == null )
			value = new LLValue();

		int index = -1;
		// Only a list value with one entry per field is added as a row
		if ( value.type() == -2 &&
				value.size() == fNames.size() ) {
			// The new row's position is taken before addRow appends it; -1 is returned when the
			// value is not a list of matching width and nothing is added.
			index = fRows.size();
			addRow( ( LLList ) value.fInstance );
		}

		return index;
	}

	/**
	 * A column is added only when the name is absent, and the same value object is appended to
	 * every existing row. The result is the new width, such as 3 after adding to a two-field
	 * table, or -1 if the name already exists.
	 */
	int add( String name, LLValue value ) {
		if ( name == null )
			throw new LLNoFieldSpecifiedException();
		if ( value == null )
			value = new LLValue();

		int index = -1;
		Enumeration rows = fRows.elements();

		LLName fieldName = new LLName( name );
		// indexOf finds the column through LLName.equals, so lookups depend on how names compare.
		if ( fNames.indexOf( fieldName ) < 0 ) {
			fNames.addElement( fieldName );
			while ( rows.hasMoreElements() )
				( ( Vector ) rows.nextElement() ).addElement( value );
			index = fNames.size();
		}

		return index;
	}

	LLValue get( int row ) {
		try {
			return new LLValue(
					new LLRecord( fNames, ( Vector ) fRows.elementAt( row ) ) );
		} catch ( ArrayIndexOutOfBoundsException e ) {
			// Vector.elementAt throws ArrayIndexOutOfBoundsException for a bad row, which is
			// rethrown with the requested index.
			throw new LLIndexOutOfBoundsException( row );
		}
	}

	LLValue get( String name ) {
		if ( name == null )
			throw new LLNoFieldSpecifiedException();

		// Collects the named column from every row, in row order, into a list value; an empty
		// table yields an empty list.
		LLValue result = new LLValue().setList();

		int i = fNames.indexOf( new LLName( name ) );
		if ( i >= 0 ) {
			Enumeration rows = fRows.elements();
			while ( rows.hasMoreElements() )
				result.add( ( LLValue ) ( ( ( Vector ) rows.nextElement() ).elementAt( i ) ) );
		} else
			throw new LLUnknownFieldException( name );

		return result;
	}

	LLValue get( int row, String name ) {
		if ( name == null )
			throw new LLNoFieldSpecifiedException();

		LLValue result = null;
		try {
			// The row is fetched before the name is looked up, so a bad row index is reported even
			// when the name is also unknown.
			Vector rowVector = ( Vector ) fRows.elementAt( row );
			int i = fNames.indexOf( new LLName( name ) );
			if ( i >= 0 )
				result = ( LLValue ) rowVector.elementAt( i );
			else
				throw new LLUnknownFieldException( name );
		} catch ( ArrayIndexOutOfBoundsException e ) {
			throw new LLIndexOutOfBoundsException( row );
		}

		return result;
	}

	void set( int row, LLValue value ) {
		if ( value == null ) value = new LLValue();

		try {
			Vector rowVector = ( Vector ) fRows.elementAt( row );
			// A value that is not a list of exactly width() entries leaves the row unchanged;
			// otherwise the entries are copied position by position into the existing row vector.
			if ( value.type() == -2 &&
					value.size() == fNames.size() ) {
				Vector newValues = ( ( LLList ) value.fInstance ).toVector();
				for ( int i = rowVector.size() - 1 ; i>=0 ; i-- )
					rowVector.setElementAt( newValues.elementAt( i ), i );
			}
		} catch ( ArrayIndexOutOfBoundsException e ) {
			throw new LLIndexOutOfBoundsException( row );
		}
	}

	void set( String name, LLValue value ) {
		if ( name == null )
			throw new LLNoFieldSpecifiedException();
		if ( value == null )
			value = new LLValue();

		int index = fNames.indexOf( new LLName( name ) );
		if ( index >= 0 ) {
			// Every row receives the same value object in the named column.
			Enumeration rows = fRows.elements();
			while( rows.hasMoreElements() )
				( ( Vector ) rows.nextElement() ).setElementAt( value, index );
		} else
			throw new LLUnknownFieldException( name );
	}

	void set( int row, String name, LLValue value ) {
		if ( name == null )
			throw new LLNoFieldSpecifiedException();
		if ( value == null )
			value = new LLValue();

		try {
			Vector vector = ( Vector ) fRows.elementAt( row );
			int index = fNames.indexOf( new LLName( name ) );
			if ( index >= 0 )
				vector.setElementAt( value, index );
			else
				throw new LLUnknownFieldException( name );
		} catch ( ArrayIndexOutOfBoundsException e ) {
			throw new LLIndexOutOfBoundsException( row );
		}
	}

	void remove( int row ) {
		try {
			fRows.removeElementAt( row );
		} catch ( ArrayIndexOutOfBoundsException e ) {
			throw new LLIndexOutOfBoundsException( row );
		}
	}

	void remove( String name ) {
		if ( name == null )
			throw new LLNoFieldSpecifiedException();

		int index = fNames.indexOf( new LLName( name ) );
		if ( index >= 0 ) {
			Enumeration rows = fRows.elements();
			while ( rows.hasMoreElements() )
				( ( Vector ) rows.nextElement() ).removeElementAt( index );
		} else
			throw new LLUnknownFieldException( name );
	}

	/**
	 * Names are compared pairwise, then cells row by row; each walk stops at the shorter side. The
	 * cast requires instance to be an LLTable.
	 */
	boolean equals( LLInstance instance ) {
		boolean result = true;

		Enumeration names = fNames.elements();
		Enumeration otherNames = ( ( LLTable ) instance ).fNames.elements();
		while ( names.hasMoreElements() && otherNames.hasMoreElements() ) {
			if ( !( ( LLName ) names.nextElement() ).equals(
					otherNames.nextElement() ) ) {
				result = false;
				break;
			}
		}

		if ( result == true ) {
			Enumeration rows = fRows.elements();
			Enumeration otherRows = ( ( LLTable ) instance ).fRows.elements();
			while ( rows.hasMoreElements() && otherRows.hasMoreElements()  ) {
				Enumeration values = ( ( Vector ) rows.nextElement() ).elements();
				Enumeration otherValues =
					( ( Vector ) otherRows.nextElement() ).elements();
				while ( values.hasMoreElements() &&
						otherValues.hasMoreElements() ) {
					if ( !( ( LLValue ) values.nextElement() ).equals(
							( LLValue ) otherValues.nextElement() ) ) {
						result = false;
						break;
					}
				}
			}
		}

		return result;
	}

	LLNameEnumeration enumerateNames() {
		return new LLNameEnumeration( fNames.elements() );
	}

	LLValueEnumeration enumerateValues() {
		return new LLTableEnumeration( fNames, fRows.elements() );
	}

	/**
	 * Appends to fNames; crack calls it on a newly constructed table, whose name vector starts
	 * empty.
	 */
	private void setNames( LLList names ) {
		Enumeration e = names.toVector().elements();
		while ( e.hasMoreElements() )
			fNames.addElement( new LLName( ( ( LLValue ) e.nextElement() ).toString() ) );
	}

	private void addName( String name ) {
		fNames.addElement( new LLName( name ) );
	}

	private void addRow( LLList row ) {
		// The list's elements are copied into a new Vector, so the stored row is a different
		// vector from the one toVector returned.
		Vector vector = new Vector();
		Enumeration e = row.toVector().elements();
		while ( e.hasMoreElements() )
			vector.addElement( e.nextElement() );
		fRows.addElement( vector );
	}

	public String toString() {
		Enumeration names = fNames.elements();
		Enumeration rows = fRows.elements();
		new LLValue().setRecord();

		StringBuffer result = new StringBuffer( 8192 );

		// The text layout matches format: two names and one row give V{<n1,n2><v1,v2>}, with each
		// name and cell written through its LLValue string form.
		result.append( "V{<" );

		while ( names.hasMoreElements() ) {
			result.append( new LLValue( ( ( LLName ) names.nextElement() ).toString() ) );
			if ( names.hasMoreElements() )
				result.append( "," );
		}
		result.append( ">" );

		while ( rows.hasMoreElements() ) {
			result.append( "<" );
			Enumeration row = ( ( Vector ) rows.nextElement() ).elements();
			while ( row.hasMoreElements() ) {
				result.append( ( LLValue ) row.nextElement() );
				if ( row.hasMoreElements() )
					result.append( "," );
			}
			result.append( ">" );
		}
		result.append( "}" );
		return result.toString();
	}

	void format( LLOutputStream out ) {
		Enumeration names = fNames.elements();
		Enumeration rows = fRows.elements();
		new LLValue().setRecord();

		out.writeString( "V{<" );

		while ( names.hasMoreElements() ) {
			out.writeValue( new LLValue( ( ( LLName ) names.nextElement() ).toString() ) );
			if ( names.hasMoreElements() )
				out.writeString( "," );
		}
		out.writeString( ">" );

		while ( rows.hasMoreElements() ) {
			out.writeString( "<" );
			Enumeration row = ( ( Vector ) rows.nextElement() ).elements();
			while ( row.hasMoreElements() ) {
				out.writeValue( ( LLValue ) row.nextElement() );
				if ( row.hasMoreElements() )
					out.writeString( "," );
			}
			out.writeString( ">" );
		}
		out.writeString( "}" );
	}

	static LLTable crack( LLInputStream in ) {
		boolean done = false;
		boolean error = false;

		// State 0 expects V, state 1 expects {, state 2 reads the name group, and state 3 reads
		// row groups until }.
		int state = 0;
		LLTable result = new LLTable();

		while ( !done && !error )
			try {
				char c = ( char ) in.read();
				switch ( state ) {
					case 0 :
						if ( c == 'V' ) state = 1;
						else error = true;
						break;
					case 1 :
						if ( c == '{' ) state = 2;
						else error = true;
						break;
					case 2 :
						if ( c == '<' ) {
							// The < is pushed back so that LLList.crack reads the group starting
							// from its opening delimiter.
							in.unread( c );
							result.setNames( LLList.crack( in, '<', '>' ) );
							state = 3;
						} else error = true;
						break;
					case 3 :
						if ( c == '<' ) {
							in.unread( c );
							result.addRow( ( LLList.crack( in, '<', '>' ) ) );
						} else if ( c == '}' )
							done = true;
						else error = true;
						break;
					default :
						error = true;
				}
			} catch ( IOException e ) {
				// Any unexpected character or IOException ends the loop, and the partly built
				// table is still returned.
				error = true;
				e.printStackTrace();
			}

		return result;
	}

	void write( LLOutputStream out ) {
		try {
			Enumeration names = fNames.elements();
			Enumeration rows = fRows.elements();
			LLValue value = new LLValue();
			value.setRecord();

			// Writes the type, row count and field count, then every name, then all cells in
			// row-major order; any exception stops writing partway through the stream.
			out.writeInt( type() );
			out.writeInt( size() );
			out.writeInt( width() );
			while ( names.hasMoreElements() )
				out.writeString( ( ( LLName ) names.nextElement() ).toString() );
			while ( rows.hasMoreElements() ) {
				Enumeration row = ( ( Vector ) rows.nextElement() ).elements();
				while ( row.hasMoreElements() )
					out.writeValue( ( LLValue ) row.nextElement() );
			}
		} catch ( Exception e ) {}
	}

	static LLTable read( LLInputStream in ) {
		Vector names = new Vector();
		Vector values = new Vector();

		try {
			int rows = in.readInt();
			int fields = in.readInt();

			for ( int i = 0 ; i < fields ; i++ )
				names.addElement( new LLName( in.readString() ) );

			// The post-decrement test runs the loop exactly rows times, and each pass reads fields
			// values to match write's row-major order. An exception stops reading, and whatever
			// names and rows were gathered by then form the returned table.
			while ( rows-- > 0 ) {
				Vector row = new Vector();
				for ( int i = 0 ; i < fields ; i++ )
					row.addElement( in.readValue() );
				values.addElement( row );
			}
		} catch ( Exception e ) {}

		return new LLTable( names, values );
	}
}
