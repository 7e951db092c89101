package nl.ralratra.livelink.soap;

import org.apache.cxf.jaxws.JaxWsServerFactoryBean;

/**
 * Publishes LivelinkServiceImpl as LivelinkService at the address given, on the Livelink server that the
 * system properties livelink.host, livelink.port, livelink.user and livelink.password name:
 *
 * java -Dlivelink.host=... -cp "target/classes:target/lib/*" nl.ralratra.livelink.soap.Main http://127.0.0.1:8080/livelink
 */
public class Main
{
  public static void main(String[] args) {
    // A single service bean serves every request, so all of them share one LivelinkImpl and its
    // session.
    final JaxWsServerFactoryBean lFactory = new JaxWsServerFactoryBean(new ServiceConfiguration());
    lFactory.setServiceClass(LivelinkServiceImpl.class);
    lFactory.setServiceBean(new LivelinkServiceImpl());
    // The address is required; without an argument args[0] throws ArrayIndexOutOfBoundsException.
    lFactory.setAddress(args[0]);
    lFactory.create();
  }
}
