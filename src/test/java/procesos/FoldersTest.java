/*
 * Checks the folder and document operations of GetServices and the handler against a fresh server:
 * creating folders, renaming, creation dates, versions and their sizes, folder listings and
 * counts, and object lookups. The helpers create a folder under the Enterprise workspace (2000)
 * and upload a PDF of a chosen byte length, so the sizes checked are known in advance.
 */
package procesos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.weldero.api.LLValue;

class FoldersTest extends StandInTest {

	int folder(String name) {
		return Integer.parseInt(services.NewFolder(USER, PASSWORD, 2000, name, "expediente"));
	}

	int upload(int folder, String name, int bytes) {
		return Integer.parseInt(services.UpFileBytes(USER, PASSWORD, Base64.getEncoder().encodeToString(new byte[bytes]),
				name, "pdf", folder, "", false, new HashMap<String, Object>()));
	}

	@Test
	void newFolderGivesItsIdAndTheExistingIdForTheSameName() throws Exception {
		// Ids count up from 2090 in creation order. Asking again for an existing name under the
		// same parent answers the existing id and keeps the first comment.
		assertEquals("2090", services.NewFolder(USER, PASSWORD, 2000, "expediente", "primero"));
		assertEquals("2091", services.NewFolder(USER, PASSWORD, 2090, "anexos", ""));
		assertEquals("2090", services.NewFolder(USER, PASSWORD, 2000, "expediente", "otra vez"));
		assertEquals("primero", handler.getObjectValue(-2000, 2090).toString("Comment"));
	}

	@Test
	void changeNameDocRenames() throws Exception {
		int folder = folder("expediente");
		int id = upload(folder, "oficio", 10);
		assertEquals("0", services.ChangeNameDoc(USER, PASSWORD, Integer.toString(id), "oficio final"));
		assertEquals("oficio final", handler.getObjectValue(-2000, id).toString("Name"));
		assertEquals("oficio final", handler.listObjects(-2000, folder, null).toString(0, "Name"));
	}

	@Test
	void getFechaGivesTheCreationDate() throws Exception {
		int id = upload(2000, "oficio", 10);
		// GetFecha pone ceros solo al mes: MM/d/yyyy H:m
		String created = new SimpleDateFormat("MM/d/yyyy H:m").format(handler.getObjectValue(-2000, id).toDate("CreateDate"));
		assertEquals(created, services.GetFecha(USER, PASSWORD, id));
		// GetFecha answers "1" for an object that does not exist.
		assertEquals("1", services.GetFecha(USER, PASSWORD, 9999));
	}

	@Test
	void versionsGiveNumberAndSizeInKb() throws Exception {
		int id = upload(2000, "plano", 3000);
		// The same name uploads as version 2. GetVersion lists one "number,size in KB" line per
		// version, 3000 bytes showing as 3 and 5000 as 5.
		upload(2000, "plano", 5000);
		assertEquals("1,3\n2,5\n", services.GetVersion(USER, PASSWORD, id));
		List<Version> versions = handler.listVersions(-2000, id);
		assertEquals(2, versions.get(1).getVersion());
		assertEquals(5, versions.get(1).getSizeInKb());
		// A missing object answers "error" here, while listVersions throws.
		assertEquals("error", services.GetVersion(USER, PASSWORD, 9999));
		assertThrows(LivelinkHandlerException.class, () -> handler.listVersions(-2000, 9999));
	}

	@Test
	void folderContentsAndFigures() throws Exception {
		int folder = folder("expediente");
		int acta = upload(folder, "acta", 3000), anexo = upload(folder, "anexo", 2200);
		List<String> children = List.of(acta + "|acta|pdf", anexo + "|anexo|pdf");
		// Both calls answer one "id|name|extension" entry per child in upload order;
		// getNumDocCarpeta gives just the ids.
		assertEquals(children, services.GetListExpediente(USER, PASSWORD, folder));
		assertEquals(children, services.GetNumeroDocCarpeta(USER, PASSWORD, folder));
		assertArrayEquals(new String[] { "" + acta, "" + anexo }, handler.getNumDocCarpeta(folder));
		// GetInformacionCarpeta takes a document id and reports on the folder holding it: its id,
		// its two documents and its size, 3000 and 2200 bytes making 5.
		assertEquals(Map.of("parentID", folder, "numeroDocs", 2, "tamanoCarpeta", 5),
				services.GetInformacionCarpeta(USER, PASSWORD, "" + anexo));

		upload(2000, "indice", 10);
		// The Enterprise workspace now holds the folder and indice; the SubType query keeps only
		// indice.
		assertEquals(2, handler.listObjects(-2000, 2000, null).size());
		LLValue documents = handler.listObjects(-2000, 2000, "SubType = 144");
		assertEquals(1, documents.size());
		assertEquals("indice", documents.toString(0, "Name"));

		int otra = folder("otra");
		assertEquals(List.of(), services.GetListExpediente(USER, PASSWORD, otra));
		assertEquals(0, handler.getNumDocCarpeta(otra).length);
		// A comma inside a name is kept whole in the listing entry.
		int coma = upload(otra, "acta, anexo", 10);
		assertEquals(List.of(coma + "|acta, anexo|pdf"), services.GetListExpediente(USER, PASSWORD, otra));
	}

	@Test
	void objectAndVersionInfoOrNullWhenMissing() throws Exception {
		int id = upload(2000, "acta", 10);
		assertEquals("acta", handler.getObjectValue(-2000, id).toString("Name"));
		// FileDataSize is the byte count of the upload; both lookups give null, not an exception,
		// for an object that does not exist.
		assertEquals(10, handler.getVersionInfo(-2000, id, 1).toInteger("FileDataSize"));
		assertNull(handler.getObjectValue(-2000, 9999));
		assertNull(handler.getVersionInfo(-2000, 9999, 1));
	}
}
