package com.weldero.api;

/**
 * This exception indicates that the certificate of the server could not be
 * verified against the CA root certificates.
 */
public class LLBadServerCertificateException extends RuntimeException {
	/**
	 * Constructs a new LLBadServerCertificateException
	 */
	public LLBadServerCertificateException() {
		// Thrown by createSocketStreams when the stream error message starts with "certificate not
		// verified", ignoring case.
		super("The certificate of the server could not be verified");
	}

	/**
	 * Constructs a new LLBadServerCertificateException with a detailed message.
	 *
	 * @param m
	 *            A detailed message.
	 */
	public LLBadServerCertificateException(String m) {
		super(m);
	}
}
