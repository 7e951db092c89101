/*
 * Wraps one LLInstance in a mutable holder and forwards nearly every call to it, so one LLValue
 * can stand for a scalar (integer, double, string, date, boolean, error, not-set, undefined) or an
 * aggregate (list, assoc, record, table, point). Constructors, valueOf and the setX methods pick
 * the concrete instance. The isX tests compare type() with the integer codes declared here. The
 * aggregate add, toX, setX and remove overloads box raw Java values into fresh LLValue wrappers
 * before handing them on. Two static methods rebuild a value from an LLInputStream: crack peeks at
 * a one-character tag and read at an int type code, and both fall back to undefined on a tag they
 * do not know.
 */
package com.weldero.api;

import java.io.IOException;
import java.util.Date;

/**
 * The only state is fInstance, which every constructor sets. Its fields stay set as long as no
 * caller passes null to the LLInstance constructor. Replacing the value (setUndefined, setInteger,
 * ...) rebinds the reference and leaves other wrappers that shared the old instance as they were.
 * Aggregate changes (add, set, remove) act on the shared instance, so every wrapper holding it
 * sees them.
 */
public class LLValue
{
	///
	/// Data
	///

	protected LLInstance fInstance;


	///
	/// Types
	///

	// Undefined
	public static final int LL_UNDEFINED   =    0;
	/**
	 * NotSet has its own code, separate from Undefined, so a not-set value is defined but not set;
	 * the two states are tracked apart.
	 */
	public static final int LL_NOTSET      =    7;
	/**
	 * read maps the int code 1 to LLError.read, so this number is part of the serialized form as
	 * well as the isError test.
	 */
	public static final int LL_ERROR       =    1;

	// Simplex
	public static final int LL_INTEGER     =    2;
	/**
	 * Each type code is used twice: by the isX/isNotX tests on type(), and as the leading int that
	 * read switches on. Changing a number changes which stream tag is accepted. The type codes
	 * here are all distinct, which the isX tests depend on.
	 */
	public static final int LL_STRING      =   -1;
	/**
	 * No isX test, constructor, crack tag or read case refers to LL_BYTE, so a stream whose type
	 * code is -6 falls through read's switch and comes back undefined.
	 */
	public static final int LL_BYTE        =   -6;
	public static final int LL_DOUBLE      =   -4;
	public static final int LL_DATE        =   -7;
	public static final int LL_BOOLEAN     =    5;

	// Aggregate
	public static final int LL_ASSOC       =  -18;
	/**
	 * isList checks this code, while crack spots a list by its opening brace rather than by a
	 * letter.
	 */
	public static final int LL_LIST        =   -2;
	public static final int LL_RECORD      = -109;
	public static final int LL_TABLE       = -110;

	// Other
	public static final int LL_POINT       =   17;

	// Value Constants
	public static final int LL_TRUE        =    1;
	/**
	 * LL_TRUE and LL_FALSE are value constants, not type codes. They share the numbers 1 and 0
	 * with LL_ERROR and LL_UNDEFINED, so comparing type() against them would in effect test for
	 * error or undefined.
	 */
	public static final int LL_FALSE       =    0;


	///
	/// Constructors
	///

	public LLValue()
	{
		// A default-constructed value is undefined, the same state crack and read fall back to
		// when they cannot match a tag.
		fInstance = new LLUndefined();
	}

	// Integer
	public LLValue(int pInteger)
	{
		fInstance = new LLInteger(pInteger);
	}

	/**
	 * long and the boxed Integer/Long overloads all build an LLInteger, so every Java integer
	 * width lands in the one LL_INTEGER type; reading it back through toInteger or toLong is
	 * handled by the instance.
	 */
	public LLValue(long pInteger)
	{
		fInstance = new LLInteger(pInteger);
	}


	public LLValue(Integer pInteger)
	{
		fInstance = new LLInteger(pInteger);
	}

	public LLValue(Long pInteger)
	{
		fInstance = new LLInteger(pInteger);
	}

	// Double
	public LLValue(float pDouble)
	{
		fInstance = new LLDouble(pDouble);
	}

	public LLValue(double pDouble)
	{
		// float and double, primitive or boxed, all become an LLDouble, so only one floating type
		// code exists.
		fInstance = new LLDouble(pDouble);
	}

	public LLValue(Float pDouble)
	{
		fInstance = new LLDouble(pDouble);
	}

	public LLValue(Double pDouble)
	{
		fInstance = new LLDouble(pDouble);
	}

	// Boolean
	public LLValue(boolean pBoolean)
	{
		fInstance = new LLBoolean(pBoolean);
	}

	public LLValue(Boolean pBoolean)
	{
		fInstance = new LLBoolean(pBoolean);
	}

	// String
	public LLValue(char pChar)
	{
		// A single char is stored as an LLString; there is no separate character type code.
		fInstance = new LLString(pChar);
	}

	public LLValue(String pString)
	{
		fInstance = new LLString(pString);
	}

	// Date
	public LLValue(Date pDate)
	{
		fInstance = new LLDate(pDate);
	}

	public LLValue(int pYear, int pMonth, int pDay, int pHour, int pMinute,
		int pSecond)
	{
		// Builds the date from six separate fields; how LLDate reads them (month base, time zone)
		// is decided there.
		fInstance = new LLDate(pYear, pMonth, pDay, pHour, pMinute, pSecond);
	}

	// LLValue
	public LLValue(LLValue pValue)
	{
		// Shares the other wrapper's instance instead of copying it. After b = new LLValue(a) with
		// a holding a list, b.add(5) also grows a, while b.setInteger(1) only rebinds b. A null
		// pValue throws NullPointerException on the field access.
		fInstance = pValue.fInstance;
	}


	///
	/// Printing
	///

	public void format(LLOutputStream pStream)
	{
		// Formatting is done entirely by the instance, so the output depends on its concrete type.
		fInstance.format(pStream);
	}


	///
	/// Crack and Peel
	///

	public static LLValue crack(LLInputStream pStream)
	{
		// Starts null so that a tag no case matches leaves it null, and the fallback after the try
		// puts in an undefined value.
		LLInstance vInstance = null;

		try
		{
			// Look ahead to first character in stream, then push it back.
			char c = (char) pStream.read();
			// The tag character is pushed back before dispatch, so each type's crack method gets
			// the stream positioned at the tag itself. An IOException from the peek or the
			// push-back is caught below like any parse failure.
			pStream.unread(c);

			// Process the first character (which defines type)
			switch(c)
			{
				// The parser is chosen by the first character alone: '?' undefined, 'N' not-set,
				// 'E' error, 'G' double, a single quote string, 'D' date, 't' or 'f' boolean, 'R'
				// record, 'A' assoc, '{' list, 'V' table and '(' point.
				case '?':
					vInstance = LLUndefined.crack(pStream);
					break;
				case 'N':
					vInstance = LLNotSet.crack(pStream);
					break;
				case 'E':
					vInstance = LLError.crack(pStream);
					break;
				// A leading minus or any digit means an integer, so "-12" and "7" both go to
				// LLInteger.crack. A double must start with 'G' and is never chosen from a digit.
				case '-':
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					vInstance = LLInteger.crack(pStream);
					break;
				case 'G':
					vInstance = LLDouble.crack(pStream);
					break;
				case '\'':
					vInstance = LLString.crack(pStream);
					break;
				case 'D':
					vInstance = LLDate.crack(pStream);
					break;
				case 't':
				case 'f':
					vInstance = LLBoolean.crack(pStream);
					break;
				case 'R':
					vInstance = LLRecord.crack(pStream);
					break;
				case 'A':
					vInstance = LLAssoc.crack(pStream);
					break;
				case '{':
					// The list parser is given its opening and closing delimiters as arguments,
					// here braces.
					vInstance = LLList.crack(pStream, '{', '}');
					break;
				case 'V':
					vInstance = LLTable.crack(pStream);
					break;
				case '(':
					vInstance = LLPoint.crack(pStream);
					break;
			}
		}
		catch (IOException e)
		{
			// Any IOException from peeking, pushing back or parsing is rethrown as LLIOException
			// with a fixed message. The caught exception is not passed along, so the caller sees
			// only that message.
			throw new LLIOException("Could not read bytes from socket");
		}

		// Fall back to undefined
		if (vInstance == null)
		{
			// An unknown first character, or a parser that returned null, gives undefined rather
			// than null, so a normal return always hands back a usable wrapper.
			vInstance = new LLUndefined ();
		}

		// The new wrapper holds the freshly parsed instance, which nothing else refers to.
		return new LLValue(vInstance);
	}


	///
	/// Static valueOf()
	//   ex. LLValue a = LLValue.valueOf(123)
	///

	public static LLValue valueOf ()
	{
		// Each valueOf overload forwards to the constructor with the same parameters and does no
		// caching, so every call returns a new wrapper.
		return new LLValue ();
	}

	public static LLValue valueOf (int pInteger)
	{
		return new LLValue (pInteger);
	}

	public static LLValue valueOf (long pInteger)
	{
		return new LLValue (pInteger);
	}

	public static LLValue valueOf (Integer pInteger)
	{
		return new LLValue (pInteger);
	}

	public static LLValue valueOf (Long pInteger)
	{
		return new LLValue (pInteger);
	}

	public static LLValue valueOf (float pDouble)
	{
		return new LLValue (pDouble);
	}

	public static LLValue valueOf (double pDouble)
	{
		return new LLValue (pDouble);
	}

	public static LLValue valueOf (Float pDouble)
	{
		return new LLValue (pDouble);
	}

	public static LLValue valueOf (Double pDouble)
	{
		return new LLValue (pDouble);
	}

	public static LLValue valueOf (boolean pBoolean)
	{
		return new LLValue (pBoolean);
	}

	public static LLValue valueOf (Boolean pBoolean)
	{
		return new LLValue (pBoolean);
	}

	public static LLValue valueOf (char pChar)
	{
		return new LLValue (pChar);
	}

	public static LLValue valueOf (String pString)
	{
		return new LLValue (pString);
	}

	public static LLValue valueOf (Date pDate)
	{
		return new LLValue (pDate);
	}

	public static LLValue valueOf (int pYear, int pMonth, int pDay, int pHour,
		int pMinute, int pSecond)
	{
		return new LLValue (pYear, pMonth, pDay, pHour, pMinute, pSecond);
	}

	public static LLValue valueOf (LLValue pValue)
	{
		// valueOf(LLValue) keeps the copy constructor's sharing: the result is a new wrapper
		// around the same instance as pValue.
		return new LLValue (pValue);
	}


	///
	// Instance Constructor
	//  Refer to an already-existing LLInstance
	///

	public LLValue (LLInstance pInstance)
	{
		// Takes pInstance without copying it; crack and read use this to wrap what they parsed.
		// Null is not checked here and would fail on the first delegated call.
		fInstance = pInstance;
	}


	///
	/// Is Type
	///

	public boolean isUndefined ()
	{
		// Every isX test asks the instance for its type() and compares it with one constant, so
		// the answer follows the instance held now, not how the wrapper was first built.
		return fInstance.type() == LLValue.LL_UNDEFINED;
	}

	public boolean isDefined ()
	{
		// Only LL_UNDEFINED counts as not defined, so a not-set or error value still reports
		// isDefined() true.
		return fInstance.type() != LLValue.LL_UNDEFINED;
	}

	public boolean isError ()
	{
		return fInstance.type() == LLValue.LL_ERROR;
	}

	public boolean isNotError ()
	{
		return fInstance.type() != LLValue.LL_ERROR;
	}

	public boolean isString ()
	{
		return fInstance.type() == LLValue.LL_STRING;
	}

	public boolean isNotString ()
	{
		return fInstance.type() != LLValue.LL_STRING;
	}

	public boolean isInteger ()
	{
		return fInstance.type() == LLValue.LL_INTEGER;
	}

	public boolean isNotInteger ()
	{
		return fInstance.type() != LLValue.LL_INTEGER;
	}

	public boolean isSet ()
	{
		// isSet is true for everything except not-set, including undefined: new LLValue().isSet()
		// returns true while isDefined() returns false.
		return fInstance.type() != LLValue.LL_NOTSET;
	}

	public boolean isNotSet ()
	{
		return fInstance.type() == LLValue.LL_NOTSET;
	}

	public boolean isBoolean ()
	{
		return fInstance.type() == LLValue.LL_BOOLEAN;
	}

	public boolean isNotBoolean ()
	{
		return fInstance.type() != LLValue.LL_BOOLEAN;
	}

	public boolean isDouble ()
	{
		return fInstance.type() == LLValue.LL_DOUBLE;
	}

	public boolean isNotDouble ()
	{
		return fInstance.type() != LLValue.LL_DOUBLE;
	}

	public boolean isDate ()
	{
		return fInstance.type() == LLValue.LL_DATE;
	}

	public boolean isNotDate ()
	{
		return fInstance.type() != LLValue.LL_DATE;
	}

	public boolean isList ()
	{
		return fInstance.type() == LLValue.LL_LIST;
	}

	public boolean isNotList ()
	{
		return fInstance.type() != LLValue.LL_LIST;
	}

	public boolean isAssoc ()
	{
		return fInstance.type() == LLValue.LL_ASSOC;
	}

	public boolean isNotAssoc ()
	{
		return fInstance.type() != LLValue.LL_ASSOC;
	}

	public boolean isRecord ()
	{
		return fInstance.type() == LLValue.LL_RECORD;
	}

	public boolean isNotRecord ()
	{
		return fInstance.type() != LLValue.LL_RECORD;
	}

	public boolean isTable ()
	{
		return fInstance.type() == LLValue.LL_TABLE;
	}

	public boolean isNotTable ()
	{
		return fInstance.type() != LLValue.LL_TABLE;
	}

	public boolean isPoint ()
	{
		return fInstance.type() == LLValue.LL_POINT;
	}

	public boolean isNotPoint ()
	{
		return fInstance.type() != LLValue.LL_POINT;
	}


	///
	// To Type
	//  Cast to the specified type
	///

	public int toInteger ()
	{
		// The toX conversions belong wholly to the instance, so what happens on a mismatched type,
		// such as toInteger on a string, is decided there.
		return fInstance.toInteger();
	}

	public long toLong ()
	{
		return fInstance.toLong();
	}

	public String toString ()
	{
		// Overrides Object.toString, so string concatenation and printing of an LLValue go through
		// the instance's toString.
		return fInstance.toString();
	}

	public double toDouble ()
	{
		return fInstance.toDouble();
	}

	public boolean toBoolean ()
	{
		return fInstance.toBoolean();
	}

	public Date toDate ()
	{
		return fInstance.toDate();
	}

	public LLValue toValue ()
	{
		// Returns a second wrapper over the same instance, not a deep copy, so aggregate changes
		// made through either one show through both.
		return new LLValue(this);
	}


	///
	// Set to Specified Type
	//  Value becomes the specified type
	///

	public LLValue setUndefined ()
	{
		// Each setX method replaces fInstance with a new instance of the target type and returns
		// this, so calls chain as new LLValue().setNotSet(). The old instance is dropped from this
		// wrapper only.
		fInstance = new LLUndefined ();

		return this;
	}

	public LLValue setNotSet ()
	{
		fInstance = new LLNotSet ();

		return this;
	}

	public LLValue setError (int pErrorCode)
	{
		fInstance = new LLError (pErrorCode);

		return this;
	}

	public LLValue setInteger (int pInteger)
	{
		fInstance = new LLInteger (pInteger);

		return this;
	}

	public LLValue setInteger (Integer pInteger)
	{
		fInstance = new LLInteger (pInteger);

		return this;
	}

	public LLValue setInteger (String pString)
	{
		// The string goes to the LLInteger constructor to be parsed; what text that is not a
		// number produces is decided there.
		fInstance = new LLInteger (pString);

		return this;
	}

	public LLValue setDouble (float pDouble)
	{
		fInstance = new LLDouble (pDouble);

		return this;
	}

	public LLValue setDouble (Float pDouble)
	{
		fInstance = new LLDouble (pDouble);

		return this;
	}

	public LLValue setDouble (double pDouble)
	{
		fInstance = new LLDouble (pDouble);

		return this;
	}

	public LLValue setDouble (Double pDouble)
	{
		fInstance = new LLDouble (pDouble);

		return this;
	}

	public LLValue setDouble (String pString)
	{
		fInstance = new LLDouble (pString);

		return this;
	}

	public LLValue setString (String pString)
	{
		fInstance = new LLString (pString);

		return this;
	}

	public LLValue setDate (Date pDate)
	{
		fInstance = new LLDate (pDate);

		return this;
	}

	public LLValue setBoolean (boolean pBoolean)
	{
		fInstance = new LLBoolean (pBoolean);

		return this;
	}

	public LLValue setValue (LLValue pValue)
	{
		// Unlike the other setters, this takes over pValue's existing instance, so both wrappers
		// share it afterwards, just as with the copy constructor.
		fInstance = pValue.fInstance;

		return this;
	}

	public LLValue setList ()
	{
		fInstance = new LLList ();

		return this;
	}

	public LLValue setRecord ()
	{
		fInstance = new LLRecord ();

		return this;
	}

	public LLValue setTable ()
	{
		fInstance = new LLTable ();

		return this;
	}

	public LLValue setAssoc ()
	{
		fInstance = new LLAssoc ();

		return this;
	}

	public LLValue setAssoc (LLValue pValue)
	{
		// The assoc is built around pValue, which is passed in as it is; what role it plays inside
		// LLAssoc is decided there.
		fInstance = new LLAssoc (pValue);

		return this;
	}

	public LLValue setAssocNotSet ()
	{
		// Same as setAssoc with a fresh not-set value. The inner setNotSet() returns its own
		// wrapper, so it can be passed inline.
		setAssoc (new LLValue().setNotSet());

		return this;
	}


	///
	/// Aggregate Helper Methods
	///

	public int size ()
	{
		// size, width and type only delegate. equals relies on all three, so an instance that
		// reports them inconsistently changes the equality result.
		return fInstance.size();
	}

	public int width ()
	{
		return fInstance.width();
	}

	public int type ()
	{
		return fInstance.type();
	}


	///
	/// Aggregate Declare Methods
	///

	public void setSize (int pSize)
	{
		// Sizing goes to the instance; what setSize does on a scalar is up to that instance.
		fInstance.setSize(pSize);
	}


	///
	/// Aggregate Add Methods
	///

	public int add ()
	{
		// The no-argument add passes nothing to the instance. Every other positional add first
		// wraps its argument in a new LLValue. The int returned is whatever the instance's add
		// reports.
		return fInstance.add();
	}

	public int add (int pInteger)
	{
		return fInstance.add(new LLValue(pInteger));
	}

	public int add (long pInteger)
	{
		return fInstance.add(new LLValue(pInteger));
	}

	public int add (Integer pInteger)
	{
		return fInstance.add(new LLValue(pInteger));
	}

	public int add (Long pInteger)
	{
		return fInstance.add(new LLValue(pInteger));
	}

	public int add (float pDouble)
	{
		return fInstance.add(new LLValue(pDouble));
	}

	public int add (double pDouble)
	{
		return fInstance.add(new LLValue(pDouble));
	}

	public int add (Float pDouble)
	{
		return fInstance.add(new LLValue(pDouble));
	}

	public int add (Double pDouble)
	{
		return fInstance.add(new LLValue(pDouble));
	}

	public int add (boolean pBoolean)
	{
		return fInstance.add(new LLValue(pBoolean));
	}

	public int add (Boolean pBoolean)
	{
		return fInstance.add(new LLValue(pBoolean));
	}

	public int add (char pCharacter)
	{
		return fInstance.add(new LLValue(pCharacter));
	}

	public int add (String pString)
	{
		return fInstance.add(new LLValue(pString));
	}

	public int add (Date pDate)
	{
		return fInstance.add(new LLValue(pDate));
	}

	public int add (int pYear, int pMonth, int pDay, int pHour,
		int pMinute, int pSecond)
	{
		return fInstance.add(new LLValue(pYear, pMonth, pDay, pHour, pMinute, pSecond));
	}

	public int add (LLValue pValue)
	{
		// This overload hands the caller's own wrapper to the instance instead of a new one. If
		// the aggregate keeps it, the caller's later setX calls on pValue may also change the
		// stored element.
		return fInstance.add (pValue);
	}


	///
	/// Aggregate Add Methods
	///

	public int add (String pName, int pInteger)
	{
		// The named adds come in pairs, one taking a String name and one an LLValue name, with
		// identical bodies. The name is passed on untouched and only the value is boxed into a
		// fresh LLValue.
		return fInstance.add(pName, new LLValue(pInteger));
	}

	public int add (LLValue pName, int pInteger)
	{
		return fInstance.add(pName, new LLValue(pInteger));
	}

	public int add (String pName, long pInteger)
	{
		return fInstance.add(pName, new LLValue(pInteger));
	}

	public int add (LLValue pName, long pInteger)
	{
		return fInstance.add(pName, new LLValue(pInteger));
	}


	public int add (String pName, Integer pInteger)
	{
		return fInstance.add(pName, new LLValue(pInteger));
	}

	public int add (LLValue pName, Integer pInteger)
	{
		return fInstance.add(pName, new LLValue(pInteger));
	}

	public int add (String pName, Long pInteger)
	{
		return fInstance.add(pName, new LLValue(pInteger));
	}

	public int add (LLValue pName, Long pInteger)
	{
		return fInstance.add(pName, new LLValue(pInteger));
	}


	public int add (String pName, float pDouble)
	{
		return fInstance.add(pName, new LLValue(pDouble));
	}

	public int add (LLValue pName, float pDouble)
	{
		return fInstance.add(pName, new LLValue(pDouble));
	}

	public int add (String pName, double pDouble)
	{
		return fInstance.add(pName, new LLValue(pDouble));
	}

	public int add (LLValue pName, double pDouble)
	{
		return fInstance.add(pName, new LLValue(pDouble));
	}

	public int add (String pName, Float pDouble)
	{
		return fInstance.add(pName, new LLValue(pDouble));
	}

	public int add (LLValue pName, Float pDouble)
	{
		return fInstance.add(pName, new LLValue(pDouble));
	}

	public int add (String pName, Double pDouble)
	{
		return fInstance.add(pName, new LLValue(pDouble));
	}

	public int add (LLValue pName, Double pDouble)
	{
		return fInstance.add(pName, new LLValue(pDouble));
	}


	public int add (String pName, boolean pBoolean)
	{
		return fInstance.add(pName, new LLValue(pBoolean));
	}

	public int add (LLValue pName, boolean pBoolean)
	{
		return fInstance.add(pName, new LLValue(pBoolean));
	}

	public int add (String pName, Boolean pBoolean)
	{
		return fInstance.add(pName, new LLValue(pBoolean));
	}

	public int add (LLValue pName, Boolean pBoolean)
	{
		return fInstance.add(pName, new LLValue(pBoolean));
	}


	public int add (String pName, char pCharacter)
	{
		return fInstance.add(pName, new LLValue(pCharacter));
	}

	public int add (LLValue pName, char pCharacter)
	{
		return fInstance.add(pName, new LLValue(pCharacter));
	}


	public int add (String pName, String pString)
	{
		return fInstance.add(pName, new LLValue(pString));
	}

	public int add (LLValue pName, String pString)
	{
		return fInstance.add(pName, new LLValue(pString));
	}


	public int add (String pName, Date pDate)
	{
		return fInstance.add(pName, new LLValue(pDate));
	}

	public int add (LLValue pName, Date pDate)
	{
		return fInstance.add(pName, new LLValue(pDate));
	}


	/**
	 * The six date fields after the name follow the same order as the date constructor.
	 */
	public int add (String pName, int pYear, int pMonth, int pDay, int pHour,
		int pMinute, int pSecond)
	{
		return fInstance.add(pName, new LLValue(pYear, pMonth, pDay, pHour, pMinute, pSecond));
	}

	public int add (LLValue pName, int pYear, int pMonth, int pDay, int pHour,
		int pMinute, int pSecond)
	{
		return fInstance.add(pName, new LLValue(pYear, pMonth, pDay, pHour, pMinute, pSecond));
	}


	public int add (String pName, LLValue pValue)
	{
		return fInstance.add (pName, pValue);
	}

	public int add (LLValue pName, LLValue pValue)
	{
		return fInstance.add (pName, pValue);
	}


	///
	///	Aggregate To First-Level Element Methods
	///

	public LLValue toValue (int pIndex)
	{
		// Positional reads return the element the instance gives back for pIndex. The typed forms
		// call the conversion on that element, so a null from get would throw NullPointerException
		// at the conversion.
		return fInstance.get(pIndex);
	}

	public int toInteger (int pIndex)
	{
		return fInstance.get(pIndex).toInteger();
	}

	public String toString (int pIndex)
	{
		return fInstance.get(pIndex).toString();
	}

	public double toDouble (int pIndex)
	{
		return fInstance.get(pIndex).toDouble();
	}

	public boolean toBoolean (int pIndex)
	{
		return fInstance.get(pIndex).toBoolean();
	}

	public Date toDate (int pIndex)
	{
		return fInstance.get(pIndex).toDate();
	}


	///
	///	Aggregate To Name Element Methods
	///

	public LLValue toValue (String pName)
	{
		// Named lookups mirror the positional ones, with a String or LLValue key in place of the
		// index.
		return fInstance.get(pName);
	}

	public LLValue toValue (LLValue pName)
	{
		return fInstance.get(pName);
	}

	public int toInteger (String pName)
	{
		return fInstance.get(pName).toInteger();
	}

	public long toLong (String pName)
	{
		return fInstance.get(pName).toLong();
	}

	public int toInteger (LLValue pName)
	{
		return fInstance.get(pName).toInteger();
	}

	public String toString (String pName)
	{
		return fInstance.get(pName).toString();
	}

	public String toString (LLValue pName)
	{
		return fInstance.get(pName).toString();
	}

	public double toDouble (String pName)
	{
		return fInstance.get(pName).toDouble();
	}

	public boolean toBoolean (String pName)
	{
		return fInstance.get(pName).toBoolean();
	}

	public boolean toBoolean (LLValue pName)
	{
		return fInstance.get(pName).toBoolean();
	}

	public Date toDate (String pName)
	{
		return fInstance.get(pName).toDate();
	}

	public Date toDate (LLValue pName)
	{
		return fInstance.get(pName).toDate();
	}


	public LLValue toValue (int pIndex, String pName)
	{
		// The two-key lookups pass the index and the name together to the instance's get. For
		// example, toString(3, "name") converts whatever the instance returns for element 3 and
		// field "name".
		return fInstance.get(pIndex, pName);
	}

	public LLValue toValue (int pIndex, LLValue pName)
	{
		return fInstance.get(pIndex, pName);
	}

	public int toInteger (int pIndex, String pName)
	{
		return fInstance.get(pIndex, pName).toInteger();
	}

	public int toInteger (int pIndex, LLValue pName)
	{
		return fInstance.get(pIndex, pName).toInteger();
	}

	public String toString (int pIndex, String pName)
	{
		return fInstance.get(pIndex, pName).toString();
	}

	public String toString (int pIndex, LLValue pName)
	{
		return fInstance.get(pIndex, pName).toString();
	}

	public double toDouble (int pIndex, String pName)
	{
		return fInstance.get(pIndex, pName).toDouble();
	}

	public double toDouble (int pIndex, LLValue pName)
	{
		return fInstance.get(pIndex, pName).toDouble();
	}

	public boolean toBoolean (int pIndex, String pName)
	{
		return fInstance.get(pIndex, pName).toBoolean();
	}

	public boolean toBoolean (int pIndex, LLValue pName)
	{
		return fInstance.get(pIndex, pName).toBoolean();
	}


	public Date toDate (int pIndex, String pName)
	{
		return fInstance.get(pIndex, pName).toDate();
	}

	public Date toDate (int pIndex, LLValue pName)
	{
		return fInstance.get(pIndex, pName).toDate();
	}

	///
	/// Aggregate Set First-Level Element Methods
	///

	public void setUndefined (int pIndex)
	{
		// Every positional setter builds a fresh wrapper holding the new value and stores it at
		// pIndex, so the stored element does not share a wrapper with the caller.
		fInstance.set(pIndex, new LLValue());
	}

	public void setNotSet (int pIndex)
	{
		fInstance.set(pIndex, new LLValue().setNotSet());
	}

	public void setError (int pIndex, int pErrorCode)
	{
		fInstance.set(pIndex, new LLValue().setError(pErrorCode));
	}

	public void setInteger (int pIndex, int pInteger)
	{
		fInstance.set(pIndex, new LLValue(pInteger));
	}

	public void setInteger (int pIndex, Integer pInteger)
	{
		fInstance.set(pIndex, new LLValue(pInteger));
	}

	public void setInteger (int pIndex, String pString)
	{
		// Goes through setInteger(String), so the text is parsed by LLInteger exactly as in the
		// top-level setter.
		fInstance.set(pIndex, new LLValue().setInteger(pString));
	}

	public void setDouble (int pIndex, float pFloat)
	{
		fInstance.set(pIndex, new LLValue(pFloat));
	}

	public void setDouble (int pIndex, Float pFloat)
	{
		fInstance.set(pIndex, new LLValue(pFloat));
	}

	public void setDouble (int pIndex, double pDouble)
	{
		fInstance.set(pIndex, new LLValue(pDouble));
	}

	public void setDouble (int pIndex, Double pDouble)
	{
		fInstance.set(pIndex, new LLValue(pDouble));
	}

	public void setDouble (int pIndex, String pString)
	{
		fInstance.set(pIndex, new LLValue().setDouble(pString));
	}

	public void setString (int pIndex, String pString)
	{
		fInstance.set(pIndex, new LLValue(pString));
	}

	public void setDate (int pIndex, Date pDate)
	{
		fInstance.set(pIndex, new LLValue(pDate));
	}

	public void setBoolean (int pIndex, boolean pBoolean)
	{
		fInstance.set(pIndex, new LLValue(pBoolean));
	}

	public void setList (int pIndex)
	{
		fInstance.set(pIndex, new LLValue().setList());
	}

	public void setRecord (int pIndex)
	{
		fInstance.set(pIndex, new LLValue().setRecord());
	}

	public void setTable (int pIndex)
	{
		fInstance.set(pIndex, new LLValue().setTable());
	}

	public void setAssoc (int pIndex)
	{
		fInstance.set(pIndex, new LLValue().setAssoc());
	}

	public void setAssoc (int pIndex, LLValue pValue)
	{
		fInstance.set(pIndex, new LLValue().setAssoc(pValue));
	}

	public void setAssocNotSet (int pIndex)
	{
		fInstance.set(pIndex, new LLValue().setAssocNotSet());
	}

	public void setValue (int pIndex, LLValue pValue)
	{
		// Stores the caller's wrapper itself rather than a fresh one, so later setX calls on
		// pValue may show through this element.
		fInstance.set(pIndex, pValue);
	}


	///
	/// Aggregate Set Name Element
	///

	public void setUndefined (String pName)
	{
		// Named setters work like the positional ones, with a String or LLValue key in place of
		// the index; the value is again boxed into a fresh wrapper.
		fInstance.set(pName, new LLValue());
	}

	public void setUndefined (LLValue pName)
	{
		fInstance.set(pName, new LLValue());
	}

	public void setNotSet (String pName)
	{
		fInstance.set(pName, new LLValue().setNotSet());
	}

	public void setNotSet (LLValue pName)
	{
		fInstance.set(pName, new LLValue().setNotSet());
	}

	public void setError (String pName, int pErrorCode)
	{
		fInstance.set(pName, new LLValue().setError(pErrorCode));
	}

	public void setError (LLValue pName, int pErrorCode)
	{
		fInstance.set(pName, new LLValue().setError(pErrorCode));
	}

	public void setInteger (String pName, int pInteger)
	{
		fInstance.set(pName, new LLValue(pInteger));
	}

	public void setInteger (LLValue pName, int pInteger)
	{
		fInstance.set(pName, new LLValue(pInteger));
	}

	public void setInteger (String pName, Integer pInteger)
	{
		fInstance.set(pName, new LLValue(pInteger));
	}

	public void setInteger (LLValue pName, Integer pInteger)
	{
		fInstance.set(pName, new LLValue(pInteger));
	}

	public void setInteger (String pName, String pString)
	{
		fInstance.set(pName, new LLValue().setInteger(pString));
	}

	public void setInteger (LLValue pName, String pString)
	{
		fInstance.set(pName, new LLValue().setInteger(pString));
	}

	public void setDouble (String pName, float pFloat)
	{
		fInstance.set(pName, new LLValue(pFloat));
	}

	public void setDouble (LLValue pName, float pFloat)
	{
		fInstance.set(pName, new LLValue(pFloat));
	}

	public void setDouble (String pName, Float pFloat)
	{
		fInstance.set(pName, new LLValue(pFloat));
	}

	public void setDouble (LLValue pName, Float pFloat)
	{
		fInstance.set(pName, new LLValue(pFloat));
	}

	public void setDouble (String pName, double pDouble)
	{
		fInstance.set(pName, new LLValue(pDouble));
	}

	public void setDouble (LLValue pName, double pDouble)
	{
		fInstance.set(pName, new LLValue(pDouble));
	}

	public void setDouble (String pName, Double pDouble)
	{
		fInstance.set(pName, new LLValue(pDouble));
	}

	public void setDouble (LLValue pName, Double pDouble)
	{
		fInstance.set(pName, new LLValue(pDouble));
	}

	public void setDouble (String pName, String pString)
	{
		fInstance.set(pName, new LLValue().setDouble(pString));
	}

	public void setDouble (LLValue pName, String pString)
	{
		fInstance.set(pName, new LLValue().setDouble(pString));
	}

	public void setString (String pName, String pString)
	{
		fInstance.set(pName, new LLValue(pString));
	}

	public void setString (LLValue pName, String pString)
	{
		fInstance.set(pName, new LLValue(pString));
	}

	public void setDate (String pName, Date pDate)
	{
		fInstance.set(pName, new LLValue(pDate));
	}

	public void setDate (LLValue pName, Date pDate)
	{
		fInstance.set(pName, new LLValue(pDate));
	}

	public void setBoolean (String pName, boolean pBoolean)
	{
		fInstance.set(pName, new LLValue(pBoolean));
	}

	public void setBoolean (LLValue pName, boolean pBoolean)
	{
		fInstance.set(pName, new LLValue(pBoolean));
	}

	public void setList (String pName)
	{
		fInstance.set(pName, new LLValue().setList());
	}

	public void setList (LLValue pName)
	{
		fInstance.set(pName, new LLValue().setList());
	}

	public void setRecord (String pName)
	{
		fInstance.set(pName, new LLValue().setRecord());
	}

	public void setRecord (LLValue pName)
	{
		fInstance.set(pName, new LLValue().setRecord());
	}

	public void setTable (String pName)
	{
		fInstance.set(pName, new LLValue().setTable());
	}

	public void setTable (LLValue pName)
	{
		fInstance.set(pName, new LLValue().setTable());
	}

	public void setAssoc (String pName)
	{
		fInstance.set(pName, new LLValue().setAssoc());
	}

	public void setAssocKey (LLValue pName)
	{
		// Called setAssocKey because setAssoc(LLValue) already means "become an assoc around this
		// value". A name-taking overload with the same single LLValue parameter could not compile
		// alongside it.
		fInstance.set(pName, new LLValue().setAssoc());
	}

	public void setAssoc (String pName, LLValue pValue)
	{
		fInstance.set(pName, new LLValue().setAssoc(pValue));
	}

	public void setAssoc (LLValue pName, LLValue pValue)
	{
		fInstance.set(pName, new LLValue().setAssoc(pValue));
	}

	public void setAssocNotSet (String pName)
	{
		fInstance.set(pName, new LLValue().setAssocNotSet());
	}

	public void setAssocNotSet (LLValue pName)
	{
		fInstance.set(pName, new LLValue().setAssocNotSet());
	}

	public void setValue (String pName, LLValue pValue)
	{
		fInstance.set(pName, pValue);
	}

	public void setValue (LLValue pName, LLValue pValue)
	{
		fInstance.set(pName, pValue);
	}

	///
	// Set Element Two Levels Deep
	///

	public void setUndefined (int pIndex, String pName)
	{
		// Two-level setters pass both pIndex and pName to the instance's three-argument set. The
		// value wrapper is freshly built in every form except setValue.
		fInstance.set(pIndex, pName, new LLValue());
	}

	public void setUndefined (int pIndex, LLValue pName)
	{
		fInstance.set(pIndex, pName, new LLValue());
	}

	public void setNotSet (int pIndex, String pName)
	{
		fInstance.set(pIndex, pName, new LLValue().setNotSet());
	}

	public void setNotSet (int pIndex, LLValue pName)
	{
		fInstance.set(pIndex, pName, new LLValue().setNotSet());
	}

	public void setError (int pIndex, String pName, int pErrorCode)
	{
		fInstance.set(pIndex, pName, new LLValue().setError(pErrorCode));
	}

	public void setError (int pIndex, LLValue pName, int pErrorCode)
	{
		fInstance.set(pIndex, pName, new LLValue().setError(pErrorCode));
	}

	public void setInteger (int pIndex, String pName, int pInteger)
	{
		fInstance.set(pIndex, pName, new LLValue(pInteger));
	}

	public void setInteger (int pIndex, LLValue pName, int pInteger)
	{
		fInstance.set(pIndex, pName, new LLValue(pInteger));
	}

	public void setInteger (int pIndex, String pName, Integer pInteger)
	{
		fInstance.set(pIndex, pName, new LLValue(pInteger));
	}

	public void setInteger (int pIndex, LLValue pName, Integer pInteger)
	{
		fInstance.set(pIndex, pName, new LLValue(pInteger));
	}

	public void setInteger (int pIndex, String pName, String pString)
	{
		fInstance.set(pIndex, pName, new LLValue().setInteger(pString));
	}

	public void setInteger (int pIndex, LLValue pName, String pString)
	{
		fInstance.set(pIndex, pName, new LLValue().setInteger(pString));
	}

	public void setDouble (int pIndex, String pName, float pFloat)
	{
		fInstance.set(pIndex, pName, new LLValue(pFloat));
	}

	public void setDouble (int pIndex, LLValue pName, float pFloat)
	{
		fInstance.set(pIndex, pName, new LLValue(pFloat));
	}

	public void setDouble (int pIndex, String pName, Float pFloat)
	{
		fInstance.set(pIndex, pName, new LLValue(pFloat));
	}

	public void setDouble (int pIndex, LLValue pName, Float pFloat)
	{
		fInstance.set(pIndex, pName, new LLValue(pFloat));
	}

	public void setDouble (int pIndex, String pName, double pDouble)
	{
		fInstance.set(pIndex, pName, new LLValue (pDouble));
	}

	public void setDouble (int pIndex, LLValue pName, double pDouble)
	{
		fInstance.set(pIndex, pName, new LLValue (pDouble));
	}

	public void setDouble (int pIndex, String pName, Double pDouble)
	{
		fInstance.set(pIndex, pName, new LLValue(pDouble));
	}

	public void setDouble (int pIndex, LLValue pName, Double pDouble)
	{
		fInstance.set(pIndex, pName, new LLValue(pDouble));
	}

	public void setDouble (int pIndex, String pName, String pString)
	{
		fInstance.set(pIndex, pName, new LLValue().setDouble(pString));
	}

	public void setDouble (int pIndex, LLValue pName, String pString)
	{
		fInstance.set(pIndex, pName, new LLValue().setDouble(pString));
	}

	public void setString (int pIndex, String pName, String pString)
	{
		fInstance.set(pIndex, pName, new LLValue(pString));
	}

	public void setString (int pIndex, LLValue pName, String pString)
	{
		fInstance.set(pIndex, pName, new LLValue(pString));
	}

	public void setDate (int pIndex, String pName, Date pDate)
	{
		fInstance.set(pIndex, pName, new LLValue(pDate));
	}

	public void setDate (int pIndex, LLValue pName, Date pDate)
	{
		fInstance.set(pIndex, pName, new LLValue(pDate));
	}

	public void setBoolean (int pIndex, String pName, boolean pBoolean)
	{
		fInstance.set(pIndex, pName, new LLValue(pBoolean));
	}

	public void setBoolean (int pIndex, LLValue pName, boolean pBoolean)
	{
		fInstance.set(pIndex, pName, new LLValue(pBoolean));
	}

	public void setList (int pIndex, String pName)
	{
		fInstance.set(pIndex, pName, new LLValue().setList());
	}

	public void setList (int pIndex, LLValue pName)
	{
		fInstance.set(pIndex, pName, new LLValue().setList());
	}

	public void setRecord (int pIndex, String pName)
	{
		fInstance.set(pIndex, pName, new LLValue().setRecord());
	}

	public void setRecord (int pIndex, LLValue pName)
	{
		fInstance.set(pIndex, pName, new LLValue().setRecord());
	}

	public void setTable (int pIndex, String pName)
	{
		fInstance.set(pIndex, pName, new LLValue().setTable());
	}

	public void setTable (int pIndex, LLValue pName)
	{
		fInstance.set(pIndex, pName, new LLValue().setTable());
	}

	public void setAssoc (int pIndex, String pName)
	{
		fInstance.set(pIndex, pName, new LLValue().setAssoc());
	}

	public void setAssocKey (int pIndex, LLValue pName)
	{
		// Called setAssocKey for the same reason as the one-level form: setAssoc(int, LLValue)
		// already takes a value, not a name.
		fInstance.set(pIndex, pName, new LLValue().setAssoc());
	}

	public void setAssoc (int pIndex, String pName, LLValue pValue)
	{
		fInstance.set(pIndex, pName, new LLValue().setAssoc(pValue));
	}

	public void setAssoc (int pIndex, LLValue pName, LLValue pValue)
	{
		fInstance.set(pIndex, pName, new LLValue().setAssoc(pValue));
	}

	public void setAssocNotSet (int pIndex, String pName)
	{
		fInstance.set(pIndex, pName, new LLValue().setAssocNotSet());
	}

	public void setAssocNotSet (int pIndex, LLValue pName)
	{
		fInstance.set(pIndex, pName, new LLValue().setAssocNotSet());
	}

	public void setValue (int pIndex, String pName, LLValue pValue)
	{
		fInstance.set(pIndex, pName, pValue);
	}

	public void setValue (int pIndex, LLValue pName, LLValue pValue)
	{
		fInstance.set(pIndex, pName, pValue);
	}


	///
	/// Aggregate Remove Methods
	///

	public void remove (int pIndex)
	{
		// Removal is delegated, so how an out-of-range index behaves is decided by the instance.
		fInstance.remove(pIndex);
	}

	public void remove (int pStartIndex, int pEndIndex)
	{
		// Whether pEndIndex is inclusive, and what happens when it is below pStartIndex, is left
		// to the instance's range remove.
		fInstance.remove(pStartIndex, pEndIndex);
	}

	public void remove (String pName)
	{
		fInstance.remove(pName);
	}

	public void remove (LLValue pName)
	{
		fInstance.remove(pName);
	}

	public void removeAll ()
	{
		// Empties the instance, which any wrapper sharing it (through copying, toValue or
		// setValue) also sees.
		fInstance.removeAll();
	}


	///
	/// Operator Equals
	///

	public boolean equals (Object pRight)
	{
		// Starts false so that non-LLValue arguments, including null (for which instanceof is
		// false), compare unequal.
		boolean vEqual = false;

		if (pRight instanceof LLValue)
		{
			LLValue vRight = (LLValue) pRight;

			// The cheap checks come first: a differing type, size or width settles inequality
			// before the instances are compared. For example, an integer 1 and a double 1 differ
			// by type code 2 against -4.
			if (type() == vRight.type() && size() == vRight.size()
				&& width() == vRight.width())
			{
				// Two wrappers that share one instance are equal at once; otherwise the instance's
				// own equals decides.
				if (this.fInstance == vRight.fInstance)
				{
					vEqual = true;
				}
				else
					vEqual = this.fInstance.equals (vRight.fInstance);
			}
		}

		return vEqual;
	}


	///
	/// Operator Hash Code
	///

	public int hashCode ()
	{
		// The hash depends only on the instance, so wrappers sharing one instance hash alike.
		// Wrappers with distinct but equal instances match only if the instance classes keep
		// hashCode in line with equals.
		return fInstance.hashCode();
	}


	///
	/// Enumerate Element Names
	///

	public LLNameEnumeration enumerateNames ()
	{
		// The enumeration comes from the instance and reflects whatever it holds at the time of
		// the call.
		return fInstance.enumerateNames();
	}


	///
	/// Enumerate Element Names and Their Integer Indices
	///

	public LLNameEnumerationEx enumerateNamesEx ()
	{
		return fInstance.enumerateNamesEx();
	}


	///
	/// Enumerate First-level Element Values
	///

	public LLValueEnumeration enumerateValues ()
	{
		return fInstance.enumerateValues();
	}


	///
	/// Serialization
	///

	public void write (LLOutputStream pStream)
	{
		// Writing is delegated to the instance; read below expects a stream that begins with one
		// of the int type codes above.
		fInstance.write(pStream);
	}

	public static LLValue read (LLInputStream pStream)
	{
		// As in crack, null means "no case matched" and is replaced by undefined after the try.
		LLInstance vInstance = null;

		try
		{
			// The first int is the type code, and each case lets that type's read take the rest.
			// Unlike crack, nothing is pushed back, so each per-type read starts just after the
			// code.
			switch(pStream.readInt())
			{
				case LLValue.LL_UNDEFINED:
					vInstance = LLUndefined.read (pStream);
					break;
				case LLValue.LL_NOTSET:
					vInstance = LLNotSet.read (pStream);
					break;
				case LLValue.LL_ERROR:
					vInstance = LLError.read (pStream);
					break;
				case LLValue.LL_INTEGER:
					vInstance = LLInteger.read (pStream);
					break;
				case LLValue.LL_DOUBLE:
					vInstance = LLDouble.read (pStream);
					break;
				case LLValue.LL_STRING:
					vInstance = LLString.read (pStream);
					break;
				case LLValue.LL_DATE:
					vInstance = LLDate.read (pStream);
					break;
				case LLValue.LL_BOOLEAN:
					vInstance = LLBoolean.read (pStream);
					break;
				case LLValue.LL_RECORD:
					vInstance = LLRecord.read (pStream);
					break;
				case LLValue.LL_ASSOC:
					vInstance =  LLAssoc.read (pStream);
					break;
				case LLValue.LL_LIST:
					vInstance = LLList.read (pStream);
					break;
				case LLValue.LL_TABLE:
					vInstance = LLTable.read (pStream);
					break;
				case LLValue.LL_POINT:
					vInstance = LLPoint.read (pStream);
					break;
			}
		}
		catch (IOException e)
		{
			throw new LLIOException("Could not read bytes from socket");
		}

		// An unknown code, such as LL_BYTE's -6, gives undefined instead of an exception, and
		// whatever followed the code in the stream is left unread.
		if (vInstance == null) vInstance = new LLUndefined ();

		// The result holds the freshly read instance, which nothing else refers to.
		return new LLValue (vInstance);
	}
}
