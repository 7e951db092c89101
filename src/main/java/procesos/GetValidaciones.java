/*
 * Checks a set of request fields and returns an error message, or an empty string when every check
 * passes; each failing check overwrites the previous message, so only the last failure is
 * reported.
 */
package procesos;

import java.util.List;

public class GetValidaciones {

	public String ValidoCampos( String AUTHTOKEN, long PARENT_ID, String NAME, 
								List<String> ATTRIBUTES )
	{
		// Stays empty unless a check fails. For example, an empty token together with four
		// attributes returns only the attributes message.
		String Regreso = "";
		
		// A null token, name or attribute list throws NullPointerException here or below instead
		// of producing a message.
		if (AUTHTOKEN.length() == 0)
			Regreso = "TOKEN INVALIDO";
		
		if (PARENT_ID == 0)
			Regreso = "PATENT_ID INVALIDO";
		
		if ( NAME.length() == 0)
			Regreso = "NAME NO DEBE DE ESTAR VACIO";
		
		if ( ATTRIBUTES.size() < 5)
			Regreso = "NO SE CONTIENE TODOS LOS ATRIBUTOS";
		
		
		
		return Regreso;
	}
	
}
