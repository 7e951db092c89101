package procesos;

import com.weldero.api.LAPI_SEARCH;
import com.weldero.api.LLSession;
import com.weldero.api.LLValue;

public class ApplyQuery
{
	/**
	 * Server and Port are replaced from the properties file in main; User and Pass are not.
	 */
	private static String Server="203.0.113.10";
	private static int    Port=38400;
	private static String DFT="";
	private static String User="usuario_consulta";
	private static String Pass="<PASSWORD>";
  
  public static void main(String[] args) 
  {
    try 
    {
      // The file is the first argument, or livelink.properties when there is none.
      GetDatosP datos = new GetProperties().loadProperties(args.length > 0 ? args[0] : "livelink.properties");
      Server = datos.getIPSERVIDOR();
      // A missing or non-numeric port throws here and is caught below.
      Port = Integer.parseInt(datos.getPUERTO());

      // Inicialización de las clases y la sesión
      LLSession session = new LLSession(Server, Port, DFT, User, Pass);
      LAPI_SEARCH search = new LAPI_SEARCH(session);

      // Obtenemos del broker que utilizaremos para la consulta
      int brokerID = GetSearchBroker(search, session);

      // Se ejecuta la búsqueda
      Search(brokerID, session, search);
    } 
    catch(Throwable e) 
    {
      // Any Throwable, Errors included, is printed and main returns normally.
      System.err.println(e.getMessage());
      e.printStackTrace(System.err);
    }
  }  

  // Devuelve el objectId del broker "Enterprise", o -1 si no se encuentra
  public static int GetSearchBroker(LAPI_SEARCH search, LLSession session) 
  {
    String broker = "Enterprise";
    // Stays -1 when no node is named exactly "Enterprise", with case; when several are, the last
    // one wins.
    int brokerID = -1;
    LLValue vListBrokers = new LLValue();
    LLValue tmpAssoc = new LLValue();

    if (search.GetSearchBrokers(vListBrokers) == 0) {
      int length = vListBrokers.size();

      for (int i = 0; i < length; i++) {
        tmpAssoc = vListBrokers.toValue(i);
        String nodeName = tmpAssoc.toString("NodeName");
        if (nodeName.equals(broker)) {
          brokerID = tmpAssoc.toInteger("NodeID");
        }
      }
      return brokerID;
    } else {
      System.out.println("Failed to get Search Brokers");
      // After a failure the errors are printed and -1 is returned; main still calls Search with
      // it.
      sError(session);
    }
    return brokerID;
  }

  // Realiza una query en el broker enviado
  public static void Search(int brokerID, LLSession session, LAPI_SEARCH search) 
  {
    // setList makes add append columns in order.
    LLValue vSelectList = new LLValue().setList(); // Columna seleccionadas
    LLValue vQueryResults = new LLValue();         // Resultados
    LLValue value = new LLValue();

    vSelectList.add("OTName");       // Add más nombres de columnas
    vSelectList.add("OTDataID");
    vSelectList.add("OTObject");     // campos por defecto de CAT_SEARCH_RESULTS
    vSelectList.add("OTOwnerID");
    String where = "(OTData :\"Livelink\")"; // Condición de busqueda
    String searchID = "LivelinkQueryLanguage";

    // Ejecuta la query que se devuelve en el vQueryResults
    if (search.ApplyQuery(brokerID, vSelectList, where, LAPI_SEARCH.SORTBYREGION, "OTName", 0, 100,
        searchID, vQueryResults) != 0) {
      System.out.println("Apply query failed");
      sError(session);
    } else {
      // Zero results print nothing at all.
      int length = vQueryResults.size();
      if (length > 0) {
        System.out.println("The query returned " + length + " results"); // Resultados

        for (int i = 0; i < length; i++) {
          value = vQueryResults.toValue(i);
          String fName = value.toString("OTName");
          System.out.println(fName); // Resultados
        }
      } else {
        return;
      }
    }
  }

  private static void sError(LLSession session) {
    System.out.println("Status Code: " + session.getStatus());
    System.out.println("Api Error: " + session.getApiError());
    System.out.println("Error Message: " + session.getErrMsg());
    System.out.println("Status Message: " + session.getStatusMessage());
  }
}
