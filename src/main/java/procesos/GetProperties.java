/*
 * Reads a properties file into a GetDatosP, copying six named keys.
 */
package procesos;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class GetProperties {
	
	public GetDatosP loadProperties(String PATHPROPERTIES) {

		File fprops = new File(PATHPROPERTIES);
		GetDatosP GETDATOS = new GetDatosP();
		// Try-with-resources closes the stream; on a read failure the stack trace is printed and
		// the object is returned with its empty-string defaults.
		try (FileInputStream fis = new FileInputStream(fprops)) {

			Properties p = new Properties();
			p.load(fis);

			// A key missing from the file yields null from getProperty, which replaces the empty
			// default.
			GETDATOS.setCORE_NAMESPACE(p.getProperty("CORE_NAMESPACE"));
			GETDATOS.setECM_API_NAMESPACE(p.getProperty("ECM_API_NAMESPACE"));
			GETDATOS.setSEARCH_NAMESPACE(p.getProperty("SEARCH_NAMESPACE"));
			GETDATOS.setURLWSDLSEARCH(p.getProperty("URLWSDLSEARCH"));

			GETDATOS.setIPSERVIDOR(p.getProperty("IPSERVIDOR"));
			GETDATOS.setPUERTO(p.getProperty("PUERTO"));

		} catch (IOException e) {
			e.printStackTrace();
		}

		return GETDATOS;

	}

}
