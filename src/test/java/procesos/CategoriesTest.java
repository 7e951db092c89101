/*
 * Checks that category values given as "Category.Attribute" keys reach new folders and documents,
 * can be read back and changed, and show up in the handler's folder tree and category lookups. New
 * objects take on the categories of their parent. The Enterprise workspace (2000) carries
 * Expediente, so any value not given is copied from the parent. The helpers folder, value and
 * archivo wrap the setup and reads that the tests share.
 */
package procesos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.weldero.api.LLValue;

import org.junit.jupiter.api.Test;

class CategoriesTest extends StandInTest {

	/** A folder in the Enterprise workspace with Status, Folio and a row of Firmantes for each name. */
	int folder(String name, String... firmantes) {
		// Each name becomes one row of the Firmantes set, a map from Nombre to the name; with no
		// names the set is given an empty list.
		List<Map<String, Object>> rows = new java.util.ArrayList<Map<String, Object>>();
		for (String firmante : firmantes)
			rows.add(Map.of("Nombre", firmante));
		// NewFolder answers the new id as text. Its parent here is the Enterprise workspace, the
		// empty argument is the folder's comment, and the map gives the category values.
		return Integer.parseInt(services.NewFolder(USER, PASSWORD, 2000, name, "",
				Map.of("Expediente.Status", "Abierto", "Expediente.Folio", "7", "Expediente.Firmantes", rows)));
	}

	String value(int id, String key) {
		// GetValueCategory takes a map of the keys to read, each with an empty value, and answers
		// a map from those keys to their values; the one key asked for is picked out.
		return services.GetValueCategory(USER, PASSWORD, id, Map.of(key, "")).get(key);
	}

	/** Gives the object a second category, Archivo (Caja), after its Expediente. */
	void archivo(int id) {
		// Fetches the definition and empty values of category 2004 and writes that version onto
		// the object, so it holds Archivo next to its Expediente, with no Caja value.
		LLValue catID = new LLValue().setAssoc(), catVersion = new LLValue(), objID = new LLValue().setAssoc();
		catID.add("ID", 2004);
		catID.add("Type", 0);
		objID.add("ID", id);
		handler.getLAPIDocuments().FetchCategoryVersion(catID, catVersion);
		handler.getLAPIDocuments().SetObjectAttributesEx(objID, catVersion);
	}

	@Test
	void newFolderAndUpFileBytesHoldTheirAttributes() throws Exception {
		int folder = folder("Expedientes", "Ana", "Luis");
		assertEquals("Abierto", value(folder, "Expediente.Status"));
		assertEquals("7", value(folder, "Expediente.Folio"));
		// The path names the set Firmantes and its row 1, which holds Luis, the second name given;
		// index 0 of the values read is that row's Nombre.
		LLValue nombre = new LLValue(), path = new LLValue().setList();
		path.add("Firmantes");
		path.add(1);
		handler.getLAPIAttributes().AttrGetValues(handler.getCategoryVersion(folder, 2003), "Nombre", 0, path, nombre);
		assertEquals("Luis", nombre.toString(0));

		// Only Folio is given for the document, so the Abierto checked below is the Status copied
		// from the folder.
		int document = Integer.parseInt(services.UpFileBytes(USER, PASSWORD, DocumentsTest.CONTENT, "oficio", "txt", folder, "",
				false, Map.of("Expediente.Folio", "8")));
		assertEquals("8", value(document, "Expediente.Folio"));
		assertEquals("Abierto", value(document, "Expediente.Status"));

		// Contrato is no category known to this server, yet the upload still answers an id, and
		// the content downloads back as the same Base64.
		String contrato = services.UpFileBytes(USER, PASSWORD, DocumentsTest.CONTENT, "contrato", "txt", folder, "", false, Map.of("Contrato.Status", "Vigente"));
		assertEquals(DocumentsTest.CONTENT, services.DownloadFile(USER, PASSWORD, Long.parseLong(contrato)));
	}

	@Test
	void changeValueCategoryAndChangeValueAttribute() {
		int folder = Integer.parseInt(services.NewFolder(USER, PASSWORD, 2000, "Caso", ""));
		// ChangeValueCategory answers a map from each key to a status: "0" when the value was set,
		// and "1" when it was not, as for Contrato below.
		assertEquals("0", services.ChangeValueCategory(USER, PASSWORD, folder, Map.of("Expediente.Status", "Cerrado")).get("Expediente.Status"));
		assertEquals("Cerrado", value(folder, "Expediente.Status"));
		// ChangeValueAttribute takes no key; the test expects it to write Expediente.Status.
		assertEquals("0", handler.ChangeValueAttribute(folder, "Archivado"));
		assertEquals("Archivado", value(folder, "Expediente.Status"));
		assertEquals("1", services.ChangeValueCategory(USER, PASSWORD, folder, Map.of("Contrato.Status", "Vigente")).get("Contrato.Status"));
	}

	@Test
	void folderStructureGivesEachNodesAttributes() throws Exception {
		int folder = folder("Expedientes", "Ana");
		services.UpFileBytes(USER, PASSWORD, DocumentsTest.CONTENT, "oficio", "txt", folder, "", false, Map.of("Expediente.Status", "Firmado"));
		services.NewFolder(USER, PASSWORD, folder, "Anexos", "");

		// getFolderStructure builds a tree of Carpeta and Documento nodes from the folder down.
		// Each node's attribute map flattens set rows into keys such as
		// Expediente.Firmantes.Nombre.
		Carpeta tree = handler.getFolderStructure(-2000, folder);
		assertEquals(Map.of("Expediente.Status", "Abierto", "Expediente.Folio", "7", "Expediente.Firmantes.Nombre", "Ana"), tree.getAttributes());
		// Children come in creation order: the document first, then Anexos, which got no values of
		// its own and so reads the folder's Abierto.
		Node document = tree.getChildren().get(0), anexos = tree.getChildren().get(1);
		assertTrue(document instanceof Documento);
		assertEquals("Firmado", document.getAttributes().get("Expediente.Status"));
		assertEquals("Anexos", anexos.getName());
		assertEquals("Abierto", anexos.getAttributes().get("Expediente.Status"));
		assertTrue(anexos.getChildren().isEmpty());
	}

	@Test
	void categoryIdsAttributesVersionAndValue() throws Exception {
		// listObjectCategoryIDs maps each category name on object 2000 of volume -2000 to its id
		// record.
		LLValue catID = handler.listObjectCategoryIDs(-2000, 2000).get("Expediente");
		// The attribute names come in definition order, without the nested Nombre; an id that is
		// no category, such as 1, gives null.
		assertEquals("{Status,Folio,Firmantes}", handler.getCategoryAttributes(catID.toInteger("ID")).toString());
		assertNull(handler.getCategoryAttributes(1));

		LLValue version = handler.getCategoryVersion(folder("Caso"), catID.toInteger("ID"));
		assertEquals("Abierto", handler.getCategoryAttributeValue(version, "Status").toString(0));
		// Null stands both for an attribute the version lacks and, on the next line, for an object
		// that does not exist.
		assertNull(handler.getCategoryAttributeValue(version, "Color"));
		assertNull(handler.getCategoryVersion(999, catID.toInteger("ID")));
	}

	@Test
	void valuesAndStatusChangeReachTheirCategoryAmongSeveral() {
		int folder = folder("Caso");
		archivo(folder);
		// Archivo has no Status, so reading Archivo.Status answers "1"; ChangeValueAttribute must
		// still reach Status in Expediente, even with two categories on the folder.
		assertEquals("1", value(folder, "Archivo.Status"));
		assertEquals("0", handler.ChangeValueAttribute(folder, "Cerrado"));
		assertEquals("Cerrado", value(folder, "Expediente.Status"));
	}
}
