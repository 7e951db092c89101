/*
 * Runs LAPI calls through an LLSession that reaches a LivelinkStandIn over HTTP by way of Http,
 * checking basic credentials, HTTPS server verification and recovery after an HTTP error. Each
 * test calls start with the web credentials or certificate directory it needs, and stop shuts the
 * server down afterwards. uploadAndFetch takes a Supplier so each test decides whether every step
 * opens a new session or reuses one.
 */
package com.weldero.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Http;
import standin.LivelinkStandIn;

class HttpTest {

	static final String USER = "demo_user", PASSWORD = "<PASSWORD>";

	@TempDir
	File dir, certs, otherCerts;
	LivelinkStandIn standIn;
	String host = "127.0.0.1";

	@AfterEach
	void stop() throws Exception {
		standIn.stop();
	}

	void start(String webUser, File certDir) throws Exception {
		standIn = new LivelinkStandIn(new Http(webUser, certDir), 0, USER + ":" + PASSWORD);
	}

	/** A session through the CGI: over HTTPS verified against caRootDir when not null. */
	LLSession session(String webPassword, File caRootDir, int verifyServer) {
		LLValue config = new LLValue().setAssoc();
		config.add("LivelinkCGI", Http.CGI);
		config.add("HTTPUserName", "web");
		config.add("HTTPPassword", webPassword);
		// HTTPS is on exactly when a root directory is given; GetCARootCerts loads that
		// directory's certificates for VerifyServer to check against.
		config.add("HTTPS", caRootDir == null ? 0 : 1);
		config.add("VerifyServer", verifyServer);
		if (caRootDir != null) {
			LLValue roots = new LLValue();
			LLSession.GetCARootCerts(caRootDir.getPath(), roots);
			config.add("CARootCerts", roots);
		}
		return new LLSession(host, standIn.getPort(), "", USER, PASSWORD, config);
	}

	/** Creates a document with a non-ASCII name, uploads to it as a new session's first call and fetches it back. */
	String uploadAndFetch(Supplier<LLSession> sessions) throws Exception {
		String name = "Informaci\u00f3n de contrataci\u00f3n p\u00fablica, a\u00f1o \u00fanico";
		LLValue objInfo = new LLValue().setAssocNotSet();
		// Sessions are fetched twice, once here to create the object and once for the upload and
		// fetch, so with a supplier that builds a new session each time the upload is that
		// session's first call.
		assertEquals(0, new LAPI_DOCUMENTS(sessions.get()).CreateObjectEx(-2000, 2000, 0, 144, name, new LLValue().setAssocNotSet(), objInfo));
		assertEquals(name, objInfo.toString("Name"));
		File file = new File(dir, "informe.txt");
		Files.writeString(file.toPath(), "Hola Livelink");
		int id = objInfo.toInteger("ID");
		LAPI_DOCUMENTS documents = new LAPI_DOCUMENTS(sessions.get());
		assertEquals(0, documents.CreateVersionEx(-2000, id, new LLValue().setAssocNotSet(), file.getPath(), new LLValue().setAssocNotSet()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(0, documents.FetchVersion(-2000, id, 0, out));
		return out.toString();
	}

	@Test
	void uploadAndFetchOverHttpWithBasicCredentials() throws Exception {
		// The web credentials given to start must match the HTTPUserName and HTTPPassword the
		// session sends.
		start("web:secreto", null);
		assertEquals("Hola Livelink", uploadAndFetch(() -> session("secreto", null, 0)));
	}

	@Test
	void wrongWebPasswordIsAccessDenied() throws Exception {
		start("web:secreto", null);
		assertThrows(LLHTTPAccessDeniedException.class, () -> uploadAndFetch(() -> session("otra", null, 0)));
	}

	@Test
	void httpsWithTheServerVerified() throws Exception {
		start(null, certs);
		assertEquals("Hola Livelink", uploadAndFetch(() -> session("", certs, 1)));
	}

	@Test
	void certificateThatDoesNotMatchOrNamesAnotherHostIsRefusedWhenVerifying() throws Exception {
		start(null, certs);
		// A second Http on otherCerts only fills that directory with roots that the running
		// server's certificate does not match.
		new Http(null, otherCerts);
		assertThrows(LLBadServerCertificateException.class, () -> uploadAndFetch(() -> session("", otherCerts, 1)));
		// With VerifyServer 0 the same mismatched roots are accepted.
		assertEquals("Hola Livelink", uploadAndFetch(() -> session("", otherCerts, 0)));
		// The right roots fail too once the session dials localhost, a host the certificate does
		// not name.
		host = "localhost";
		assertThrows(LLBadServerCertificateException.class, () -> uploadAndFetch(() -> session("", certs, 1)));
	}

	@Test
	void aCallAfterAnHttpErrorStatusGoesOnANewConnection() throws Exception {
		start("web:secreto", null);
		LLSession session = session("secreto", null, 0);
		// A wrong CGI path makes the server answer with an HTTP error. After the field is
		// restored, the same session must succeed, so it cannot keep using the failed connection.
		session.fLivelinkCGI = "/livelink/otro.dll";
		assertThrows(LLHTTPCGINotFoundException.class, () -> uploadAndFetch(() -> session));
		session.fLivelinkCGI = Http.CGI;
		assertEquals("Hola Livelink", uploadAndFetch(() -> session));
	}
}
