package procesos;

public class BusquedaID {

	public String TraeId(String AUTHTOKEN, String NOMBRE, GetDatosP CALLe) {

		String Regreso = "";

		return Regreso;

	}

}
