package procesos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.LivelinkStandIn;

/** Starts a Livelink stand-in on a free port for each test and points GetServices at it. */
abstract class StandInTest {

	static final String USER = "demo_user", PASSWORD = "<PASSWORD>";

	LivelinkStandIn standIn;
	GetServices services = new GetServices();
	LivelinkHandler handler;

	@BeforeEach
	void start() throws Exception {
		// Port 0 takes any free port. The second account lets listUsers find two users.
		standIn = new LivelinkStandIn(0, USER + ":" + PASSWORD, "usuario_consulta:<PASSWORD>");
		// These fields are static, so every GetServices in the test reaches this server.
		GetServices.IPServidor = "127.0.0.1";
		GetServices.Puerto = standIn.getPort();
		handler = new LivelinkHandler("127.0.0.1", standIn.getPort(), USER, PASSWORD);
	}

	@AfterEach
	void stop() throws Exception {
		standIn.stop();
	}
}
