/*
 * Groups a content string, a file name, an extension and error text, all set once by the
 * constructor.
 */
package procesos;

public class Datos {
	String Cadena = "";
	String Nombre = "";
	String Extension = "";
	String Error = "";

	public Datos(String cadena, String nombre, String extension, String error) {
		super();
		Cadena = cadena;
		Nombre = nombre;
		Extension = extension;
		Error = error;
	}

}
