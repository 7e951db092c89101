package com.weldero.api;

import java.net.Socket;
import java.util.Vector;

/**
 * What LLConnect loads an SSL provider through (com.weldero.api.LLSSL).
 */
interface LLSSLBase {
	/**
	 * @param caRootCerts
	 *            the CA root certificates, PEM strings
	 * @param verifyServer
	 *            whether the server's certificate must be verified against
	 *            them
	 * @return true when the provider is ready
	 */
	boolean initialize(Vector caRootCerts, boolean verifyServer);

	/**
	 * Called after initialize. Returns a socket connected to host:port.
	 */
	Socket createSocket(String host, int port);
}
