/*
 * Looks up a repository object's data id by its exact name. TraeId reopens a session from an
 * existing cookie token, finds the broker through ApplyQuery.GetSearchBroker, and runs a name
 * query that returns OTDataID and OTName for up to 100 hits.
 */
package procesos;

import com.weldero.api.LAPI_SEARCH;
import com.weldero.api.LLSession;
import com.weldero.api.LLValue;

public class BusquedaID {

	// Regresa el id del objeto con ese nombre, buscando con la sesion de la cookie AUTHTOKEN
	public String TraeId(String AUTHTOKEN, String NOMBRE, GetDatosP datos) {

		String Regreso = "";

		LLSession session = new LLSession(datos.getIPSERVIDOR(), Integer.parseInt(datos.getPUERTO()), AUTHTOKEN);
		LAPI_SEARCH search = new LAPI_SEARCH(session);
		LLValue fieldsToReturn = new LLValue().setList();
		fieldsToReturn.add("OTDataID");
		fieldsToReturn.add("OTName");
		LLValue results = new LLValue().setList();
		search.ApplyQuery(ApplyQuery.GetSearchBroker(search, session), fieldsToReturn, "(OTName : " + NOMBRE + ")", LAPI_SEARCH.SORTBYRELEVANCY,
				"", 0, 100, "LivelinkQueryLanguage", results);
		for (int j = 0; j < results.size(); j++) {
			LLValue record = results.toValue(j);
			// Both names are trimmed before comparing; when several hits match, the last one wins,
			// and no match leaves the empty string.
			if (record.toString("OTName").trim().equals(NOMBRE.trim()))
				Regreso = record.toString("OTDataID");
		}

		return Regreso;

	}

}
