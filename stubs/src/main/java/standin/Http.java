package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.weldero.api.LLInputStream;
import com.weldero.api.LLOutputStream;

/**
 * The stand-in's web front, as the Livelink CGI on a web server: the same
 * calls as a multipart POST to CGI (the arguments in the "_fInArgs" part, an
 * uploaded document in the "_LAPIfile" part), answered with the answer's
 * LLValue and the fetched bytes. It asks for Basic credentials when it has
 * some, and takes HTTPS (on the same port) when it was made with a
 * certificate directory: it then makes a key and a certificate for 127.0.0.1
 * with the JDK's keytool and writes the certificate there as standin.pem, for
 * the client's CARootCerts.
 */
public class Http {
	public static final String CGI = "/livelink/llisapi.dll";

	private final String credentials;
	private SSLContext ssl;

	/**
	 * @param webUser
	 *            USER:PASSWORD the web server asks for, or null
	 * @param certDir
	 *            where the certificate is written, or null for no HTTPS
	 */
	public Http(String webUser, File certDir) throws IOException, GeneralSecurityException, InterruptedException {
		credentials = webUser == null ? null : "Basic " + Base64.getEncoder().encodeToString(webUser.getBytes(StandardCharsets.UTF_8));
		if (certDir == null)
			return;
		File keys = File.createTempFile("standin", ".p12");
		keys.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
				"-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "30", "-storetype", "PKCS12",
				"-keystore", keys.getPath(), "-storepass", "standin").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (keytool.waitFor() != 0)
			throw new IOException("keytool could not make the certificate");
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys)) {
			store.load(in, "standin".toCharArray());
		}
		keys.delete();
		Files.writeString(new File(certDir, "standin.pem").toPath(), "-----BEGIN CERTIFICATE-----\n"
				+ Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(store.getCertificate("standin").getEncoded()) + "\n-----END CERTIFICATE-----\n");
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(store, "standin".toCharArray());
		ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
	}

	/** Serves one HTTP request, or an HTTPS one when first (the byte in starts with) opens a TLS handshake. */
	void serve(LivelinkStandIn standIn, Socket socket, InputStream in, int first) throws IOException {
		if (first == 0x16 && ssl != null) {
			socket = ssl.getSocketFactory().createSocket(socket, in, true);
			in = new BufferedInputStream(socket.getInputStream());
		}
		try (Socket s = socket) {
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			String request = line(in);
			Map<String, String> headers = new HashMap<String, String>();
			for (String header = line(in); header.length() > 0; header = line(in))
				headers.put(header.substring(0, header.indexOf(':')).trim().toLowerCase(), header.substring(header.indexOf(':') + 1).trim());
			byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
			if (!request.split(" ")[1].equals(CGI))
				respond(out, "404 Not Found", "", new byte[0]);
			else if (credentials != null && !credentials.equals(headers.get("authorization")))
				respond(out, "401 Unauthorized", "WWW-Authenticate: Basic realm=\"Livelink\"\r\n", new byte[0]);
			else {
				// the arguments' LLValue, then the uploaded bytes, as answer reads them
				String boundary = headers.get("content-type").replaceFirst(".*boundary=", "");
				int args = indexOf(body, "\r\n\r\n", 0) + 4;
				int end = indexOf(body, "\r\n--" + boundary, args);
				int file = indexOf(body, "\r\n\r\n", end);
				ByteArrayOutputStream call = new ByteArrayOutputStream();
				call.write(body, args, end - args);
				if (file >= 0)
					call.write(body, file + 4, body.length - file - 4);
				LivelinkStandIn.Call answered = standIn.answer(new LLInputStream(new PushbackInputStream(new ByteArrayInputStream(call.toByteArray()), 128), "UTF-8"));
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				new LLOutputStream(answer, "UTF-8").writeValue(answered.out);
				if (answered.download != null)
					answer.write(answered.download);
				respond(out, "200 OK", "", answer.toByteArray());
			}
		}
	}

	private static void respond(OutputStream out, String status, String headers, byte[] body) throws IOException {
		out.write(("HTTP/1.0 " + status + "\r\n" + headers + "Content-Type: text/plain\r\nContent-Length: " + body.length + "\r\n\r\n")
				.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c >= 0 && c != '\n'; c = in.read())
			if (c != '\r')
				line.write(c);
		return line.toString(StandardCharsets.UTF_8);
	}

	private static int indexOf(byte[] bytes, String text, int from) {
		byte[] wanted = text.getBytes(StandardCharsets.US_ASCII);
		for (int i = from; i <= bytes.length - wanted.length; i++)
			if (Arrays.equals(bytes, i, i + wanted.length, wanted, 0, wanted.length))
				return i;
		return -1;
	}
}
