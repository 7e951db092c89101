package procesos;

import com.weldero.api.LAPI_DOCUMENTS;
import com.weldero.api.LLSession;
import com.weldero.api.LLValue;

public class Acceso {

	// Inicia sesion en el servidor de GetServices y regresa la cookie de la sesion ("" si se rechaza)
	public String Acceder(String Usuario,String pass) {
		// This session gets no configuration, unlike the one LivelinkImpl opens with UTF-8
		// encoding.
		LLSession session = new LLSession(GetServices.IPServidor, GetServices.Puerto, "", Usuario, pass);
		// Any non-zero status gives the empty string, so the caller cannot tell a refusal from
		// other failures.
		if (new LAPI_DOCUMENTS(session).AccessEnterpriseWS(new LLValue().setAssoc()) == 0)
			return session.getCookie();
		return "";
	}
	
}
