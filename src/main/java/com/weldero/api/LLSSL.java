/*
 * initialize builds one TLS SSLContext, and createSocket uses it for each connection, so
 * initialize must succeed before any socket is made. The verifyServer choice is kept in
 * fVerifyServer, and createSocket also uses it to turn on host name checking for each socket.
 */
package com.weldero.api;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The SSL provider LLConnect loads for HTTPS (JSSE). With verifyServer the
 * server's certificate must come from one of the CA root certificates and
 * name the host; otherwise any certificate is taken.
 */
class LLSSL implements LLSSLBase {
	private SSLContext fContext;
	private boolean fVerifyServer;

	public boolean initialize(Vector caRootCerts, boolean verifyServer) {
		try {
			TrustManager[] trust = { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} };
			// With verification, the trust store holds only the given roots, kept in an in-memory
			// key store under the aliases ca0, ca1 and so on; the JVM's default CA set is not
			// consulted. Each root's toString is parsed as an X.509 certificate from its US-ASCII
			// bytes.
			if (verifyServer) {
				KeyStore roots = KeyStore.getInstance(KeyStore.getDefaultType());
				roots.load(null, null);
				CertificateFactory factory = CertificateFactory.getInstance("X.509");
				for (int i = 0; i < caRootCerts.size(); i++)
					roots.setCertificateEntry("ca" + i, factory.generateCertificate(new ByteArrayInputStream(caRootCerts.get(i).toString().getBytes("US-ASCII"))));
				TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustFactory.init(roots);
				trust = trustFactory.getTrustManagers();
			}
			fContext = SSLContext.getInstance("TLS");
			// No key managers are given, so the client offers no certificate of its own; the null
			// random source makes the context use its default.
			fContext.init(null, trust, null);
			fVerifyServer = verifyServer;
			// The method only returns true; every failure becomes an LLSecurityProviderException
			// carrying the cause's text.
			return true;
		} catch (GeneralSecurityException | IOException e) {
			throw new LLSecurityProviderException(e.toString());
		}
	}

	/**
	 * A socket to the server with the handshake done, so that a certificate
	 * that is not verified shows here.
	 */
	public Socket createSocket(String host, int port) {
		SSLSocket socket;
		try {
			socket = (SSLSocket) fContext.getSocketFactory().createSocket(host, port);
			if (fVerifyServer) {
				SSLParameters params = socket.getSSLParameters();
				// Endpoint identification "HTTPS" makes the handshake check that the certificate
				// names the host.
				params.setEndpointIdentificationAlgorithm("HTTPS");
				socket.setSSLParameters(params);
			}
		} catch (IOException e) {
			// A failure to reach host and port surfaces as LLCouldNotConnectHTTPException, kept
			// separate from the handshake failures below.
			throw new LLCouldNotConnectHTTPException("Could not access server");
		}
		try {
			socket.startHandshake();
			return socket;
		} catch (IOException e) {
			try {
				// The unusable socket is closed before rethrowing, and a failure to close is
				// dropped so that it cannot hide the handshake error.
				socket.close();
			} catch (IOException closing) {
			}
			// Walks the whole cause chain, since the CertificateException may be wrapped; only
			// when none is found does the error become LLSecurityProviderException.
			for (Throwable cause = e; cause != null; cause = cause.getCause())
				if (cause instanceof CertificateException)
					throw new LLBadServerCertificateException("Certificate not verified: " + e.getMessage());
			throw new LLSecurityProviderException(e.toString());
		}
	}
}
