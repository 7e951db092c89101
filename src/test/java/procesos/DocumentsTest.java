/*
 * Checks uploading Base64 content and reading it back through GetServices, DescargaArchivo, the
 * handler and utilerias.Main, and checks that a wrong password is refused. Each test starts with
 * an empty server, so the first object created gets id 2090. CONTENT, the Base64 of a short text,
 * is also used by CategoriesTest.
 */
package procesos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

import org.junit.jupiter.api.Test;

class DocumentsTest extends StandInTest {

	static final String CONTENT = Base64.getEncoder().encodeToString("Hola Livelink".getBytes(StandardCharsets.UTF_8));

	/**
	 * Uploads into the Enterprise workspace (2000) with no category values and answers the new id
	 * as text.
	 */
	String upload(String name, String base64) {
		return services.UpFileBytes(USER, PASSWORD, base64, name, "txt", 2000, "", false, new HashMap<String, Object>());
	}

	@Test
	void uploadThenDownloadAsBase64AndJson() {
		String id = upload("informe", CONTENT);
		assertEquals(2090, Integer.parseInt(id));
		assertEquals(CONTENT, services.DownloadFile(USER, PASSWORD, Long.parseLong(id)));

		// The same name in the same folder adds a version to the existing object and answers that
		// object's id.
		String again = services.UpFileBytes(USER, PASSWORD, Base64.getEncoder().encodeToString("segunda".getBytes()), "informe", "txt", 2000, "", false, null);
		assertEquals(id, again);
		// The last argument picks the version: 1 is the first upload and 0 the newest, here the
		// text "segunda".
		Map<?, ?> json = json(services.downloadFileExt(USER, PASSWORD, 2090, 1));
		assertEquals(CONTENT, json.get("Cadena").toString().trim());
		assertEquals("informe", json.get("Nombre"));
		assertEquals(".txt", json.get("Extension"));
		assertEquals(Base64.getEncoder().encodeToString("segunda".getBytes()), json(services.DownloadFile(USER, PASSWORD, 2090, 0)).get("Cadena").toString().trim());
	}

	static Map<?, ?> json(String json) {
		// The JSON answers are arrays of objects; only the first object is read, as a plain map.
		return new Gson().fromJson(json, Map[].class)[0];
	}

	@Test
	void descargaGivesContentNameAndExtensionOrNoExiste() {
		upload("acta", CONTENT);
		// Descarga answers a map whose extension comes without the dot that the JSON answers
		// carry.
		Map<String, String> found = new DescargaArchivo().Descarga(USER, PASSWORD, 2090, 0);
		assertEquals(CONTENT, found.get("cadena64").replaceAll("\\s", ""));
		assertEquals("acta", found.get("nombre"));
		assertEquals("txt", found.get("extension"));
		// A missing object does not throw; "No existe" is put where the content would be.
		assertEquals("No existe", new DescargaArchivo().Descarga(USER, PASSWORD, 999, 0).get("cadena64"));
	}

	@Test
	void wrongPasswordIsRefused() {
		// GetServices answers "1" for the refused login, while the handler's constructor throws,
		// its message naming the Enterprise Workspace step.
		assertEquals("1", services.UpFileBytes(USER, "otra", CONTENT, "x", "txt", 2000, "", false, null));
		LivelinkHandlerException refused = org.junit.jupiter.api.Assertions.assertThrows(LivelinkHandlerException.class,
				() -> new LivelinkHandler("127.0.0.1", standIn.getPort(), USER, "otra"));
		assertTrue(refused.getMessage().startsWith("Recuperando Enterprise Workspace"));
	}

	@Test
	void fetchDocumentAndGetDocument() throws Exception {
		int id = Integer.parseInt(upload("oficio", CONTENT));
		LivelinkHandler handler = new LivelinkHandler("127.0.0.1", standIn.getPort(), USER, PASSWORD);
		// fetchDocument writes the version to a file named with the document's extension, which
		// the test deletes; getDocument writes to a stream and throws for the missing version 5.
		File file = handler.fetchDocument(-2000, id, 0);
		assertArrayEquals("Hola Livelink".getBytes(), Files.readAllBytes(file.toPath()));
		assertTrue(file.getName().endsWith(".txt"));
		file.delete();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		handler.getDocument(-2000, id, 1, out);
		assertEquals("Hola Livelink", out.toString());
		assertThrowsHandler(() -> handler.getDocument(-2000, id, 5, new ByteArrayOutputStream()));
	}

	void assertThrowsHandler(org.junit.jupiter.api.function.Executable call) {
		org.junit.jupiter.api.Assertions.assertThrows(LivelinkHandlerException.class, call);
	}

	@Test
	void mainPrintsTheDocumentAsJson() throws Exception {
		upload("informe", CONTENT);
		File properties = File.createTempFile("livelink", ".properties");
		// Main reads the address and port from the properties file given as its only argument.
		Files.write(properties.toPath(), ("IPSERVIDOR=127.0.0.1\nPUERTO=" + standIn.getPort() + "\n").getBytes());
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally even if main throws; the last
		// printed line is expected to hold the document's JSON.
		System.setOut(new PrintStream(printed, true));
		try {
			utilerias.Main.main(new String[] { properties.getPath() });
		} finally {
			System.setOut(console);
			properties.delete();
		}
		String[] lines = printed.toString().trim().split("\n");
		assertEquals(CONTENT, json(lines[lines.length - 1]).get("Cadena").toString().trim());
	}
}
