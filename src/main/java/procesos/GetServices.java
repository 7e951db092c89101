/*
 * Exposes repository operations as calls that return strings and maps. Each method builds a new
 * LivelinkHandler from the static host and port plus the caller's trimmed credentials, stores it
 * in the LLHandler field, and delegates one operation to it. The static IPServidor and Puerto are
 * also read by Acceso and DescargaArchivo, so changing them redirects those sessions too. A caught
 * LivelinkHandlerException turns into a per-method fallback such as "1", an empty string, an empty
 * or partial collection, or null.
 */
package procesos;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.ssl.Base64;

public class GetServices {

	/**
	 * Overwritten on every call, so it only holds the handler of the most recent call on this
	 * instance.
	 */
	private LivelinkHandler LLHandler;

	/**
	 * Public and static, so these values apply to every GetServices instance and to the sessions
	 * in Acceso and DescargaArchivo.
	 */
	public static String IPServidor = "203.0.113.10";
	public static int Puerto = 39400;

	public String UpFileBytes(String USUARIO, String PASSWORD, String CADENABASE64, String ID, String EXTENSION,
			int ID_FOLDERDESTINO, String COMENTARIO, boolean ADVANCEDVERSIONCONTROL,
			java.util.Map<java.lang.String, Object> attributes) {
		System.out.println("Entre al Metodo UpFileBytes....");
		String Regreso = "1";
		// The whole base64 text is decoded into memory before the upload; the stream just wraps
		// that array.
		byte[] cadenEnBytes = Base64.decodeBase64(CADENABASE64);

		ByteArrayInputStream bais = new ByteArrayInputStream(cadenEnBytes);

		// Catching Exception here also covers a null USUARIO or PASSWORD, whose trim() throws; the
		// result then stays "1".
		try {

			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());
			// The handler's integer result, obtained with the fixed -2000 first argument, is
			// returned as decimal text.
			Regreso = Integer.toString(
					LLHandler.addDocument(-2000, ID_FOLDERDESTINO, ID, bais, EXTENSION, attributes));
		} catch (Exception e) {

			System.out.println(e.getMessage());

		}

		return Regreso;
	}

	public String DownloadFile(String USUARIO, String PASSWORD, long BROKERID) {

		String Regreso = "1";

		DescargaArchivo descarga = new DescargaArchivo();

		// Goes through DescargaArchivo's own session instead of LivelinkHandler; an empty string
		// means the fetch or the info lookup failed.
		Regreso = descarga.Descarga(USUARIO, PASSWORD, BROKERID);

		return Regreso;
	}

	public String DownloadFile(String USUARIO, String PASSWORD, long BROKERID, int VERSION) {

		String Regreso = "";

		try {

			// A null credential's NullPointerException is not caught here, because only
			// LivelinkHandlerException is handled; the same holds for the methods below.
			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());

			Regreso = LLHandler.DescargaConExt(BROKERID, VERSION);

		} catch (LivelinkHandlerException e) {
			e.printStackTrace();
		}
		// Empty string when the handler throws.
		return Regreso;
	}

	public String GetBrokerID(String USUARIO, String PASSWORD, String NOMBRE) {
		String Regreso = "1";

		try {

			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());
			Regreso = LLHandler.GetBroker(NOMBRE);

		} catch (LivelinkHandlerException e) {
			e.printStackTrace();
		}

		return Regreso;
	}

	public String GetBrokerID(String USUARIO, String PASSWORD, String NOMBRE, Integer BrokerFoldeOrigen) {
		String Regreso = "1";

		try {

			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());

			Regreso = LLHandler.GetBroker(NOMBRE, BrokerFoldeOrigen);

		} catch (LivelinkHandlerException e) {
			e.printStackTrace();
		}

		return Regreso;
	}

	public String NewFolder(String USUARIO, String PASSWORD, long PARENT_ID, String NAME, String COMMENT) {

		String Regreso = "1";
		try {

			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());

			// PARENT_ID is cast to int, so ids outside the int range wrap around.
			Regreso = Integer.toString(LLHandler.addFolder(-2000, (int) PARENT_ID, NAME, COMMENT));

		} catch (LivelinkHandlerException e) {

			e.printStackTrace();
		}
		return Regreso;
	}

	public String NewFolder(String USUARIO, String PASSWORD, long PARENT_ID, String NAME, String COMMENT,
			Map<String, Object> attributes) {

		String Regreso = "1";
		try {

			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());

			Regreso = Integer
					.toString(LLHandler.addFolder(-2000, (int) PARENT_ID, NAME, COMMENT, attributes));

		} catch (LivelinkHandlerException e) {

			e.printStackTrace();
		}
		return Regreso;
	}

	public String ChangeNameDoc(String USUARIO, String PASSWORD, String BROKERID, String NEWNAME) {

		String Regreso = "1";

		try {

			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());

			Regreso = LLHandler.ChangeName(BROKERID, NEWNAME);

		} catch (LivelinkHandlerException e) {

			e.printStackTrace();
		}
		return Regreso;
	}

	public String GetFecha(String USUARIO, String PASSWORD, long BROKERID) {

		String Regreso = "1";
		try {

			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());

			Regreso = LLHandler.GetFecha(BROKERID);

		} catch (LivelinkHandlerException e) {

			e.printStackTrace();
		}
		return Regreso;
	}

	public Map<String, String> GetValueCategory(String USUARIO, String PASSWORD, int BROKERID,
			Map<String, String> Categorias) {

		Map<String, String> Regreso = new HashMap<String, String>();
		try {

			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());

			// Only the keys of Categorias are used; each is trimmed and looked up separately, so
			// keys that differ only by surrounding spaces collapse into one entry.
			Set<String> claves = Categorias.keySet();
			String[] Llave = claves.toArray(new String[0]);
			for (int i = 0; i < claves.size(); i++) {

				Regreso.put(Llave[i].trim(), LLHandler.GetvalorCtt(BROKERID, Llave[i].trim()));

			}

			return Regreso;

		} catch (LivelinkHandlerException e) {

			// A failure partway through leaves the entries gathered so far in the returned map.
			e.printStackTrace();
		}
		return Regreso;
	}

	public Map<String, String> ChangeValueCategory(String USUARIO, String PASSWORD, int BROKERID,
			Map<String, String> Categoria) {

		Map<String, String> Regreso = new HashMap<String, String>();
		try {

			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());

			Set<String> claves = Categoria.keySet();
			String[] Llave = claves.toArray(new String[0]);
			for (int i = 0; i < claves.size(); i++) {
				// The whole Categoria map goes to every call; the result holds each trimmed key's
				// integer status as text.
				Regreso.put(Llave[i].trim(),
						Integer.toString(LLHandler.ChangeValueAttribute(BROKERID, Llave[i].trim(), Categoria)));
			}

			return Regreso;

		} catch (LivelinkHandlerException e) {

			e.printStackTrace();
		}
		return Regreso;
	}

	public String GetVersion(String USUARIO, String PASSWORD, int BROKERID) {
		StringBuilder Respuesta = new StringBuilder();
		try {

			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());

			Respuesta = LLHandler.listVersions(BROKERID);
			System.out.println(Respuesta);

		} catch (LivelinkHandlerException e) {

			e.printStackTrace();
		}
		// Without a successful call the builder stays empty, so an empty string is returned.
		return Respuesta.toString();
	}

	public Map<String, Integer> GetInformacionCarpeta(String USUARIO, String PASSWORD, String ID) {

		Map<String, Integer> retornoMapa = null;

		try {

			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());

			retornoMapa = LLHandler.getInfoCarpeta(ID);

		} catch (LivelinkHandlerException e) {

			e.printStackTrace();
		}

		// Returns null when the handler throws, unlike the list methods, which return an empty
		// list.
		return retornoMapa;

	}

	public ArrayList<String> GetListExpediente(String USUARIO, String PASSWORD, int FOLIOEXPEDIENTE) {

		ArrayList<String> Datos = new ArrayList<String>();

		try {

			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());

			// Same underlying call as GetNumeroDocCarpeta below.
			Datos = LLHandler.getListCarpeta(FOLIOEXPEDIENTE);

		} catch (LivelinkHandlerException e) {

			e.printStackTrace();
		}

		return Datos;

	}

	public ArrayList<String> GetNumeroDocCarpeta(String USUARIO, String PASSWORD, int ID) {
		ArrayList<String> regreso = new ArrayList<String>();
		try {
			LLHandler = new LivelinkHandler(IPServidor.toString(), Puerto, USUARIO.trim(), PASSWORD.trim());

			regreso = LLHandler.getListCarpeta(ID);

		} catch (LivelinkHandlerException e) {
			e.printStackTrace();
		}

		return regreso;

	}

	
	public String downloadFileExt(String USUARIO,String PASSWORD,long BROKERID,int VERSION) {
		
		String regreso="";
		try {
			
			LLHandler = new LivelinkHandler(IPServidor.toString(),Puerto,USUARIO.trim(),PASSWORD.trim());
			
			// Same delegation as the four-argument DownloadFile.
			regreso=LLHandler.DescargaConExt(BROKERID, VERSION);
			
		} catch (LivelinkHandlerException e) {
			e.printStackTrace();
		}
		return regreso;
	}
	
	public String GetBrokerIDNombreDoc(String USUARIO, String PASSWORD, String nombre) {
		String regreso="1";
		
		try {
			LLHandler = new LivelinkHandler(IPServidor.toString(),Puerto,USUARIO.trim(),PASSWORD.trim());
			
			regreso=LLHandler.GetBrokerNombreDoc(nombre);

			
			
		} catch (LivelinkHandlerException e) {
			e.printStackTrace();
		}
		
		return regreso;
	}

}
