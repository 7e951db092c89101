/*
 * Checks finding an object's id by its name through GetServices, either anywhere or inside one
 * folder. Also checks that ApplyQuery prints how many documents hold a word in their content and
 * then their names.
 */
package procesos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class SearchTest extends StandInTest {

	/**
	 * The content uploaded is the name itself.
	 */
	String upload(long folder, String name) {
		return services.UpFileBytes(USER, PASSWORD, Base64.getEncoder().encodeToString(name.getBytes()), name, "txt",
				(int) folder, "", false, new HashMap<String, Object>());
	}

	@Test
	void getBrokerIdByName() {
		upload(2000, "minuta");
		String acta = upload(2000, "acta");
		assertEquals(acta, services.GetBrokerID(USER, PASSWORD, "acta"));
		// The name must match exactly, case included, so "Acta" finds nothing and answers "-1".
		assertEquals("-1", services.GetBrokerID(USER, PASSWORD, "Acta"));
	}

	@Test
	void getBrokerIdByNameInsideAFolder() {
		long uno = Long.parseLong(services.NewFolder(USER, PASSWORD, 2000, "uno", ""));
		long dos = Long.parseLong(services.NewFolder(USER, PASSWORD, 2000, "dos", ""));
		upload(uno, "acta");
		String acta = upload(dos, "acta");
		// With a folder given, only its children are searched. Folder 2000 holds no acta directly,
		// which answers "0" rather than "-1".
		assertEquals(acta, services.GetBrokerID(USER, PASSWORD, "acta", (int) dos));
		assertEquals("0", services.GetBrokerID(USER, PASSWORD, "acta", 2000));
	}

	@Test
	void getBrokerIdNombreDoc() {
		upload(2000, "minuta");
		String oficio = upload(2000, "oficio");
		assertEquals(oficio, services.GetBrokerIDNombreDoc(USER, PASSWORD, "oficio"));
	}

	@Test
	void applyQueryPrintsTheNamesOfTheDocumentsHoldingLivelink() throws Exception {
		File properties = File.createTempFile("livelink", ".properties");
		Files.write(properties.toPath(), ("IPSERVIDOR=127.0.0.1\nPUERTO=" + standIn.getPort() + "\n").getBytes());
		try {
			assertEquals("", applyQuery(properties));
			standIn.addDocument("manual", "manual.txt", "Guia de Livelink".getBytes());
			standIn.addDocument("recibo", "recibo.txt", "Pago".getBytes());
			standIn.addDocument("nota", "nota.txt", "livelink y mas".getBytes());
			// Before any addDocument nothing is printed. Afterwards a count line comes first, then
			// one name per line: manual and nota, whose texts hold the word in either case, but
			// not recibo.
			assertEquals("The query returned 2 results\nmanual\nnota", applyQuery(properties));
		} finally {
			properties.delete();
		}
	}

	static String applyQuery(File properties) {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The printed output is caught by swapping System.out, which finally restores even if main
		// throws.
		System.setOut(new PrintStream(printed, true));
		try {
			ApplyQuery.main(new String[] { properties.getPath() });
		} finally {
			System.setOut(console);
		}
		return printed.toString().trim();
	}
}
