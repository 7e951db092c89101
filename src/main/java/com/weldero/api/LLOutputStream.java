package com.weldero.api;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This class extends java.io.DataOutputStream to include support for writing
 * instances of type LLString and LLValue.
 * <p>
 * writeString( String s ) writes the bytes of s to the output stream, preceded
 * by its length in binary mode.
 * <p>
 * writeValue( LLValue v ) writes v to the output stream using format or write
 * (depending on what mode we're in)
 */
public class LLOutputStream extends DataOutputStream {
	/**
	 * Can either be ASCII or BINARY - flag stays set
	 */
	protected boolean fBinaryMode;

	/**
	 * Instantiates the class and evaluates binaryMode static member of LLConfig
	 * 
	 * @param out
	 *            an OutputStream
	 */
	public LLOutputStream(OutputStream out) {
		super(out);
		// The mode is copied from LLConfig at construction. Later changes to LLConfig.binaryMode
		// do not affect this stream.
		fBinaryMode = LLConfig.binaryMode;
	}

	/**
	 * Instantiates the class and stores value of binaryMode argument
	 * 
	 * @param out
	 *            an OutputStream
	 * @param isBinaryMode
	 *            a boolean to set to a member
	 */
	public LLOutputStream(OutputStream out, boolean isBinaryMode) {
		super(out);
		fBinaryMode = isBinaryMode;
	}

	/**
	 * Instantiates the class with the encoding the strings are written in
	 * 
	 * @param out
	 *            an OutputStream
	 * @param encoding
	 *            the encoding of the strings ("" for the platform's)
	 */
	public LLOutputStream(OutputStream out, String encoding) {
		// this(out) takes the binary mode from LLConfig.
		this(out);
		fEncoding = encoding;
	}

	/**
	 * The encoding the strings are written in ("" for the platform's)
	 */
	protected String fEncoding = "";

	/**
	 * Writes the bytes of a String to the OutputStream
	 * 
	 * @param s
	 *            a String to write
	 */
	public void writeString(String s) {
		// The platform encoding is used unless an encoding is named. An unknown encoding name
		// throws UnsupportedEncodingException, an IOException, which is reported as LLIOException.
		byte[] bytes = s.getBytes();
		try {
			if (fEncoding != null && fEncoding.length() > 0)
				bytes = s.getBytes(fEncoding);

			if (fBinaryMode) {
				// The prefix is the byte count in the chosen encoding, not the character count;
				// "é" in UTF-8 gives 2. Text mode writes no length, so the reader must find the
				// end from the content.
				writeInt(bytes.length);
			}
			write(bytes);
		} catch (IOException e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	/**
	 * Writes LLValue to the OutputStream. If the flag is set to BINARY mode
	 * then it calls LLValue.write( this ) otherwise LLValue.format( this )
	 * 
	 * @param v
	 *            LLValue to write
	 */
	public void writeValue(LLValue v) {
		if (fBinaryMode) {
			v.write(this);
		} else {
			v.format(this);
		}
	}
}
