/*
 * Downloads a document version and returns its content as base64. Both Descarga overloads open a
 * fresh session with the static GetServices host and port and the static configuration field. Each
 * fetches the version into memory, encodes it, and then queries the object's info. The first
 * overload returns a bare string; the second returns a map that also holds the file name and
 * extension.
 */
package procesos;

import com.weldero.api.LAPI_DOCUMENTS;
import com.weldero.api.LLSession;
import com.weldero.api.LLValue;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.apache.commons.ssl.Base64;

public class DescargaArchivo {

	private static LLValue configuration = null;


	public DescargaArchivo() {

	}

	public String Descarga(String USUARIO, String PASSWORD, long BROKERID) {

		String Regreso = "";
		LLValue info1 = new LLValue().setAssocNotSet();
		
		LLSession session = new LLSession(GetServices.IPServidor, GetServices.Puerto, "", USUARIO, PASSWORD,
				configuration);
		LAPI_DOCUMENTS documents = new LAPI_DOCUMENTS(session);

		ByteArrayOutputStream output = new ByteArrayOutputStream();

		// Version 0 is always requested here; a nonzero status from either call leaves the empty
		// string as the result.
		int estatus = documents.FetchVersion(-2000, (int) BROKERID, 0, output);

		if (estatus == 0) {

			String stringToStore = Base64.encodeBase64String(output.toByteArray());

			int status = documents.GetObjectInfo(-2000, (int) BROKERID, info1);
			if (status == 0) {

				// Line breaks are stripped so the base64 text comes back as a single unbroken
				// line.
				Regreso = stringToStore.replace("\n", "").replace("\r", "");

			}
		}
		return Regreso;
	}

	public java.util.Map<String, String> Descarga(String USUARIO, String PASSWORD, long BROKERID, int VERSION) {
		java.util.Map<String, String> retornaMapa = new HashMap<String, String>();
		LLValue info1 = new LLValue().setAssocNotSet();

		LLSession session = new LLSession(GetServices.IPServidor, GetServices.Puerto, "", USUARIO, PASSWORD,
				configuration);
		LAPI_DOCUMENTS documents = new LAPI_DOCUMENTS(session);

		ByteArrayOutputStream output = new ByteArrayOutputStream();

		int estatus;

		try {
			estatus = documents.FetchVersion(-2000, (int) BROKERID, VERSION, output);
			System.out.println(estatus);
			if (estatus == 0) {

				String stringToStore = Base64.encodeBase64String(output.toByteArray());

				int status = documents.GetObjectInfo(-2000, (int) BROKERID, info1);
				System.out.println("\n nombre Archivo Bajar");
				String Name = info1.toString("Name");
				System.out.println(Name);
				// Drops the first and last characters of FILETYPE; a value shorter than two
				// characters throws, and the catch below turns that into the "Error" map.
				String extension = info1.toString("FILETYPE").substring(1, info1.toString("FILETYPE").length() - 1);
				System.out.println(extension);

				// Name and extension are read before this check, but the map is only filled when
				// GetObjectInfo succeeded; otherwise it is returned empty.
				if (status == 0) {

					retornaMapa.put("cadena64", stringToStore);
					retornaMapa.put("nombre", Name);
					retornaMapa.put("extension", extension);

				}
			} else {
				System.out.println("no existe");
				retornaMapa.put("cadena64", "No existe");
				retornaMapa.put("nombre", "No existe");
				retornaMapa.put("extension", "No existe");

			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			retornaMapa.put("cadena64", "Error");
			retornaMapa.put("nombre", "Error");
			retornaMapa.put("extension", "Error");
		}
		return retornaMapa;
	}
}
