package com.weldero.api;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * This class extends java.io.DataInputStream to read instances of LLValue, the
 * counterpart of LLOutputStream.
 * <p>
 * readString() reads a string written by LLOutputStream.writeString in binary
 * mode: its length, then its bytes.
 * <p>
 * readValue() reads an LLValue using crack or read (depending on what mode
 * we're in)
 */
public class LLInputStream extends DataInputStream {
	/**
	 * Can either be ASCII or BINARY - flag stays set
	 */
	protected boolean fBinaryMode;

	/**
	 * The encoding the strings were written in ("" for the platform's)
	 */
	protected String fEncoding;

	/**
	 * Instantiates the class over a PushbackInputStream, so that crack can
	 * look ahead
	 * 
	 * @param in
	 *            a PushbackInputStream
	 * @param encoding
	 *            the encoding of the strings read
	 */
	public LLInputStream(PushbackInputStream in, String encoding) {
		super(in);
		// The mode is copied when the stream is built; later changes to LLConfig.binaryMode do not
		// reach this stream.
		fBinaryMode = LLConfig.binaryMode;
		// null is stored as "", which readString takes to mean the platform default charset.
		fEncoding = encoding == null ? "" : encoding;
	}

	/**
	 * Instantiates the class over any InputStream
	 * 
	 * @param in
	 *            an InputStream
	 */
	public LLInputStream(InputStream in) {
		// Leaves 128 bytes of push-back room; pushing back more throws.
		this(new PushbackInputStream(in, 128), "");
	}

	public String getEncoding() {
		return fEncoding;
	}

	/**
	 * Pushes back one byte, to be read again
	 */
	public void unread(int b) throws IOException {
		((PushbackInputStream) in).unread(b);
	}

	/**
	 * Pushes back bytes, to be read again
	 */
	public void unread(byte[] b) {
		// The cast holds because both constructors wrap a PushbackInputStream. A full push-back
		// buffer becomes LLIOException.
		try {
			((PushbackInputStream) in).unread(b);
		} catch (IOException e) {
			throw new LLIOException("Could not push back bytes read");
		}
	}

	/**
	 * Reads a String written in binary mode: its length, then its bytes
	 */
	public String readString() {
		try {
			// The length is a 4-byte big-endian int. readFully throws EOFException if the stream
			// ends first.
			byte[] bytes = new byte[readInt()];
			readFully(bytes);
			// An unknown encoding name throws UnsupportedEncodingException, which is an
			// IOException and so also ends as LLIOException.
			return fEncoding.length() == 0 ? new String(bytes) : new String(bytes, fEncoding);
		} catch (IOException e) {
			throw new LLIOException("Could not read bytes from socket");
		}
	}

	/**
	 * Reads an LLValue. If the flag is set to BINARY mode then it calls
	 * LLValue.read( this ) otherwise LLValue.crack( this )
	 */
	public LLValue readValue() {
		// The mode is fixed for each stream, so a whole reply is read in one form.
		if (fBinaryMode) {
			return LLValue.read(this);
		} else {
			return LLValue.crack(this);
		}
	}
}
