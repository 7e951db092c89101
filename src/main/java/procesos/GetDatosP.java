/*
 * Carries the connection settings read from a properties file as plain strings, each starting as
 * the empty string. GetProperties fills them in. Callers such as BusquedaID and ApplyQuery turn
 * PUERTO into a number with Integer.parseInt, so a non-numeric or missing port fails there rather
 * than here.
 */
package procesos;

public class GetDatosP {
	
	//VARIABLES PARA LA CONSTRUCCION
	String ECM_API_NAMESPACE="";
	String CORE_NAMESPACE="";
	String SEARCH_NAMESPACE="";
	String URLWSDLSEARCH="";
	String IPSERVIDOR="";
	/**
	 * Kept as text; numeric conversion happens at each point of use.
	 */
	String PUERTO="";
	public String getECM_API_NAMESPACE() {
		return ECM_API_NAMESPACE;
	}
	public void setECM_API_NAMESPACE(String eCM_API_NAMESPACE) {
		ECM_API_NAMESPACE = eCM_API_NAMESPACE;
	}
	public String getCORE_NAMESPACE() {
		return CORE_NAMESPACE;
	}
	public void setCORE_NAMESPACE(String cORE_NAMESPACE) {
		CORE_NAMESPACE = cORE_NAMESPACE;
	}
	public String getSEARCH_NAMESPACE() {
		return SEARCH_NAMESPACE;
	}
	public void setSEARCH_NAMESPACE(String sEARCH_NAMESPACE) {
		SEARCH_NAMESPACE = sEARCH_NAMESPACE;
	}
	public String getURLWSDLSEARCH() {
		return URLWSDLSEARCH;
	}
	public void setURLWSDLSEARCH(String uRLWSDLSEARCH) {
		URLWSDLSEARCH = uRLWSDLSEARCH;
	}
	public String getIPSERVIDOR() {
		return IPSERVIDOR;
	}
	public void setIPSERVIDOR(String iPSERVIDOR) {
		IPSERVIDOR = iPSERVIDOR;
	}
	public String getPUERTO() {
		return PUERTO;
	}
	public void setPUERTO(String pUERTO) {
		PUERTO = pUERTO;
	}
	
	
	
}
