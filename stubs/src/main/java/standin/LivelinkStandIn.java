package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.weldero.api.LLInputStream;
import com.weldero.api.LLOutputStream;
import com.weldero.api.LLValue;

/**
 * A plain stand-in for the Livelink server, for tests and tries: not the real
 * server. One small in-memory program listening on 127.0.0.1 that speaks the
 * LAPI protocol as LLConnect sends it (each call's arguments as an LLValue,
 * then an uploaded document's bytes; the answer as an LLValue, then a fetched
 * version's bytes). It checks each call's user and password (or the cookie it
 * handed out) against the users it was started with, and does the real work of
 * each function the jobs call from what it stores. Any other function, and a
 * call that lacks an argument its function reads, answers a non-zero status.
 *
 * java -cp "target/classes:target/lib/*" standin.LivelinkStandIn PORT [--basic=WEBUSER:WEBPASSWORD] [--https=CERTDIR] USER:PASSWORD... [FILE...]
 *
 * Each FILE is stored as a document in the Enterprise workspace. The same port
 * takes the calls over HTTP at Http.CGI too, asking for WEBUSER's Basic
 * credentials when given, and over HTTPS with a certificate for 127.0.0.1 that
 * it writes to CERTDIR (see Http).
 */
public class LivelinkStandIn {

	/** A call's arguments, its answer and the bytes that travel with them. */
	static class Call {
		final LLValue in;
		final LLValue out = new LLValue().setAssocNotSet();
		final Store.User user;
		byte[] upload;
		byte[] download;

		Call(LLValue in, Store.User user) {
			this.in = in;
			this.user = user;
		}

		/** The argument, or an undefined value when the call does not carry it. */
		LLValue arg(String name) {
			return has(in, name) ? in.toValue(name) : new LLValue();
		}

		void fail(int status, String message) {
			out.setInteger("_Status", status);
			out.setString("_StatusMessage", message);
			out.setString("_errMsg", message);
		}
	}

	interface Function {
		void call(Call call);
	}

	final Store store = new Store();
	final Map<String, Function> functions = new HashMap<String, Function>();
	private final Map<String, Store.User> cookies = new HashMap<String, Store.User>();
	private final ServerSocket server;
	private volatile Http http;

	public LivelinkStandIn(int port, String... users) throws IOException {
		for (String user : users) {
			int colon = user.indexOf(':');
			store.addUser(user.substring(0, colon), user.substring(colon + 1));
		}
		Documents.register(this);
		Search.register(this);
		Categories.register(this);
		Users.register(this);
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::accept, "livelink-stand-in");
		accept.setDaemon(true);
		accept.start();
	}

	/** The stand-in that also takes the calls over HTTP (and HTTPS) at Http.CGI. */
	public LivelinkStandIn(Http http, int port, String... users) throws IOException {
		this(port, users);
		this.http = http;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	/** Stores a document in the Enterprise workspace; returns its id. */
	public int addDocument(String name, String fileName, byte[] content) {
		synchronized (store) {
			Store.Node node = store.create(Store.ENTERPRISE, Store.DOCUMENT, name);
			store.addVersion(node, fileName, content);
			return node.id;
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread t = new Thread(() -> serve(socket));
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			PushbackInputStream input = new PushbackInputStream(new BufferedInputStream(s.getInputStream()), 128);
			int first = input.read();
			input.unread(first);
			if (first != 'A' && http != null) { // an HTTP request or a TLS handshake rather than a LAPI call
				http.serve(this, s, input, first);
				return;
			}
			LLInputStream in = new LLInputStream(input, "UTF-8");
			BufferedOutputStream out = new BufferedOutputStream(s.getOutputStream());
			Call call = answer(in);
			new LLOutputStream(out, "UTF-8").writeValue(call.out);
			if (call.download != null)
				out.write(call.download);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Reads one call (arguments, then the uploaded bytes) and answers it. */
	Call answer(LLInputStream in) throws IOException {
		LLValue args = in.readValue();
		byte[] upload = null;
		if (args.isAssoc() && has(args, "FileAttributes")) {
			upload = new byte[args.toValue("FileAttributes").toInteger("DataForkSize")];
			in.readFully(upload);
		}
		Call call = new Call(args, login(args));
		call.upload = upload;
		call.out.setInteger("_Status", 0);
		call.out.setString("_StatusMessage", "");
		call.out.setString("_errMsg", "");
		call.out.setString("_apiError", "");
		String name = call.arg("_ApiName").toString();
		Function function = functions.get(name);
		if (call.user == null)
			call.fail(101, "Invalid username/password specified");
		else if (function == null)
			call.fail(-1, "Function " + name + " is not implemented by the Livelink stand-in");
		else {
			call.out.setString("_Cookie", call.user.cookie);
			synchronized (store) {
				try {
					function.call(call);
				} catch (RuntimeException e) { // as a real server, a call without an argument its function reads is refused
					call.fail(-1, name + ": " + e.getMessage());
				}
			}
		}
		return call;
	}

	static boolean has(LLValue assoc, String name) {
		try {
			assoc.toValue(name);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** The user the call comes from: by its cookie, or by user name and password. */
	private Store.User login(LLValue args) {
		synchronized (store) {
			String cookie = has(args, "_Cookie") ? args.toString("_Cookie") : "";
			if (cookie.length() > 0)
				return cookies.get(cookie);
			Store.User user = store.user(has(args, "_UserName") ? args.toString("_UserName") : "");
			if (user == null || user.password == null || !user.password.equals(has(args, "_UserPassword") ? args.toString("_UserPassword") : ""))
				return null;
			if (user.cookie == null) {
				user.cookie = UUID.randomUUID().toString();
				cookies.put(user.cookie, user);
			}
			return user;
		}
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		java.util.List<String> users = new java.util.ArrayList<String>();
		java.util.List<File> files = new java.util.ArrayList<File>();
		String webUser = null;
		File certDir = null;
		for (int i = 1; i < args.length; i++) {
			if (args[i].startsWith("--basic="))
				webUser = args[i].substring(8);
			else if (args[i].startsWith("--https="))
				certDir = new File(args[i].substring(8));
			else if (new File(args[i]).isFile())
				files.add(new File(args[i]));
			else
				users.add(args[i]);
		}
		LivelinkStandIn standIn = new LivelinkStandIn(new Http(webUser, certDir), port, users.toArray(new String[0]));
		for (File file : files) {
			String name = file.getName().replaceFirst("\\.[^.]*$", "");
			System.out.println(name + ": " + standIn.addDocument(name, file.getName(), Files.readAllBytes(file.toPath())));
		}
		System.out.println("Livelink stand-in listening on 127.0.0.1:" + standIn.getPort() + " (LAPI, and HTTP" + (certDir == null ? "" : "/HTTPS") + " at " + Http.CGI + ")");
		Thread.currentThread().join();
	}
}
