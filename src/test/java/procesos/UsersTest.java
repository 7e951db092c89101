/*
 * Checks login tokens and the lookup of an id by name with them, the handler's user listing and
 * lookup by id, and the field checks of GetValidaciones.
 */
package procesos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class UsersTest extends StandInTest {

	@Test
	void tokenFromAccederFindsAnIdByName() {
		int id = standIn.addDocument("expediente", "expediente.txt", "x".getBytes());
		// Acceder answers a token, or an empty string when the password is refused. TraeId takes
		// the server address from GetDatosP, answers the id as text, and answers an empty string
		// for a token the server does not know.
		String token = new Acceso().Acceder(USER, PASSWORD);
		assertNotEquals("", token);
		GetDatosP datos = new GetDatosP();
		datos.setIPSERVIDOR("127.0.0.1");
		datos.setPUERTO(Integer.toString(standIn.getPort()));
		assertEquals(Integer.toString(id), new BusquedaID().TraeId(token, "expediente", datos));
		assertEquals("", new BusquedaID().TraeId("otra-cookie", "expediente", datos));
		assertEquals("", new Acceso().Acceder("demo_user", "mala"));
	}

	@Test
	void userByIdAndUserList() throws Exception {
		com.weldero.api.LLValue users = handler.listUsers();
		// The server starts with its two configured users, demo_user first; getUserByID gives null
		// for an unknown id.
		assertEquals(2, users.size());
		assertEquals("demo_user", users.toString(0, "Name"));
		assertEquals("demo_user", handler.getUserByID(users.toInteger(0, "ID")).toString("Name"));
		assertEquals(null, handler.getUserByID(4321));
	}

	@Test
	void validoCamposNamesWhatIsMissing() {
		GetValidaciones validaciones = new GetValidaciones();
		// ValidoCampos answers an empty string when every field passes, and otherwise a message
		// naming the field that failed; five attributes pass, none fail.
		assertEquals("", validaciones.ValidoCampos("token", 2000, "nombre", Arrays.asList("a", "b", "c", "d", "e")));
		assertEquals("TOKEN INVALIDO", validaciones.ValidoCampos("", 2000, "nombre", Arrays.asList("a", "b", "c", "d", "e")));
		assertEquals("PATENT_ID INVALIDO", validaciones.ValidoCampos("token", 0, "nombre", Arrays.asList("a", "b", "c", "d", "e")));
		assertEquals("NAME NO DEBE DE ESTAR VACIO", validaciones.ValidoCampos("token", 2000, "", Arrays.asList("a", "b", "c", "d", "e")));
		assertEquals("NO SE CONTIENE TODOS LOS ATRIBUTOS", validaciones.ValidoCampos("token", 2000, "nombre", Collections.<String>emptyList()));
	}
}
