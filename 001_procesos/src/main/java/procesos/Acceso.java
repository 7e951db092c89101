package procesos;

public class Acceso {

	public String Acceder(String Usuario,String pass) {
		return "";
	}
	
}
