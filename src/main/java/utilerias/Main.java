/*
 * Loads connection settings from a properties file, points GetServices at that server, and
 * downloads one file version with fixed credentials before printing the result.
 */
package utilerias;

import javax.xml.soap.SOAPException;

import procesos.GetDatosP;
import procesos.GetProperties;
import procesos.GetServices;

public class Main {

	public static void main(String[] args) throws SOAPException {
		
		// Uses the first command-line argument as the properties path, or the default file name
		// when none is given.
		GetDatosP datos = new GetProperties().loadProperties(args.length > 0 ? args[0] : "livelink.properties");
		// These static fields are assigned before the GetServices instance is created and used.
		GetServices.IPServidor = datos.getIPSERVIDOR();
		// Throws NumberFormatException if the configured port is not an integer.
		GetServices.Puerto = Integer.parseInt(datos.getPUERTO());

		GetServices servicios = new GetServices();
		
		String USUARIO = "demo_user";
		String PASSWORD = "<PASSWORD>";
		
		System.out.println("Descarga de Archivo por version");
		
		int BROKERID = 2090,
			VERSION = 0;
		
	
		
		String Archivo = servicios.DownloadFile(USUARIO, PASSWORD, BROKERID, VERSION);
		
		System.out.println(Archivo);
	
	}

}
