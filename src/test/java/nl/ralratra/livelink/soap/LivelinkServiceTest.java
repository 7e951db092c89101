/*
 * Drives the published SOAP service end to end. Each test gets a fresh LivelinkStandIn, livelink.*
 * system properties pointing at it, and Main publishing the service on a free port. Operations go
 * out as hand-built envelopes over HttpURLConnection through ok or fault, and every outcome is
 * read back over a second LAPI_USERS session that talks to the server directly. After each test
 * the CXF bus is shut down so the next test can publish again.
 */
package nl.ralratra.livelink.soap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.cxf.BusFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.weldero.api.LAPI_DOCUMENTS;
import com.weldero.api.LAPI_USERS;
import com.weldero.api.LLSession;
import com.weldero.api.LLValue;

import standin.LivelinkStandIn;

/** The published service over HTTP, each result read back from the stand-in through LAPI_USERS. */
class LivelinkServiceTest {

	static final String USER = "admin", PASSWORD = "secreto";
	/** Quiet: no log of each fault the tests ask for. */
	static final java.util.logging.Logger CXF = java.util.logging.Logger.getLogger("org.apache.cxf");
	static {
		// java.util.logging holds loggers only weakly, so the static field keeps this one, and its
		// SEVERE level, from being collected.
		CXF.setLevel(java.util.logging.Level.SEVERE);
	}

	LivelinkStandIn standIn;
	LLSession session;
	LAPI_USERS users;
	String address;

	@BeforeEach
	void start() throws Exception {
		standIn = new LivelinkStandIn(0, USER + ":" + PASSWORD);
		// Set before Main.main, as the LivelinkImpl constructor reads these properties.
		System.setProperty("livelink.host", "127.0.0.1");
		System.setProperty("livelink.port", Integer.toString(standIn.getPort()));
		System.setProperty("livelink.user", USER);
		System.setProperty("livelink.password", PASSWORD);
		// Port 0 lets the system pick a free port; the socket closes at the end of the try, so
		// Main can bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			address = "http://127.0.0.1:" + free.getLocalPort() + "/livelink";
		}
		Main.main(new String[] { address });
		// A separate session on the same server checks the service's work without going through
		// the service.
		session = new LLSession("127.0.0.1", standIn.getPort(), "", USER, PASSWORD);
		users = new LAPI_USERS(session);
	}

	@AfterEach
	void stop() throws Exception {
		// Shutting down the default bus stops the endpoint Main published, freeing it before the
		// next test's start.
		BusFactory.getDefaultBus().shutdown(true);
		standIn.stop();
	}

	@Test
	void membersAreUsersWithTheirAxIdAndType() throws Exception {
		ok("createMember", "axId", "A1", "loginName", "jan", "firstName", "Jan", "lastName", "Jansen", "type", "EMPLOYEE");
		assertEquals("Jan Jansen A1 EMPLOYEE", member("jan"));
		ok("modifyMember", "axId", "A1", "loginName", "jjansen", "firstName", "Johan", "lastName", "Jansen");
		assertEquals("Johan Jansen A1 EMPLOYEE", member("jjansen"));
		ok("deleteMember", "axId", "A1");
		assertNull(member("jjansen"));

		ok("createCostCenter", "axId", "CC1", "name", "Kosten");
		// The Member operation bundles the action and the fields; its Add sets the type but leaves
		// CC1 empty, as the next assert shows.
		ok("Member", "AxID", "A2", "LoginName", "piet", "FirstName", "Piet", "LastName", "Smit", "Action", "Add",
				"Type", "COMMITTEEMEMBER", "CostCenter", "CC1");
		assertEquals("Piet Smit A2 COMMITTEEMEMBER", member("piet"));
		assertEquals(List.of(), members("CC1"));
		// Modify with only FirstName keeps Smit, and keeps COMMITTEEMEMBER despite the EMPLOYEE
		// given; this time it puts piet in CC1.
		ok("Member", "AxID", "A2", "FirstName", "Pieter", "Action", "Modify", "Type", "EMPLOYEE", "CostCenter", "CC1");
		assertEquals("Pieter Smit A2 COMMITTEEMEMBER", member("piet"));
		assertEquals(List.of("piet"), members("CC1"));
		ok("Member", "AxID", "A2", "Action", "Delete");
		assertNull(member("piet"));

		assertTrue(fault("Member", "AxID", "A3", "Action", "Move").contains("Invalid action: Move"));
		assertTrue(fault("Member", "AxID", "A3", "Action", "Add", "Type", "BOSS").contains("Invalid value for type: BOSS"));
		// The message of memberName's IllegalArgumentException reaches the SOAP fault text.
		assertTrue(fault("deleteMember", "axId", "A3").contains("No member with axId A3"));
	}

	@Test
	void committeesAreGroupsWithRolesAndInfoCommitteesInside() throws Exception {
		ok("createCommittee", "axId", "C1", "name", "Normen", "organisation", "NEN", "type", "norm");
		assertEquals("Normen NEN norm", data("C1", "Name") + " " + data("C1", "Organisation") + " " + data("C1", "Type"));
		// Organisation is not sent, yet stays NEN, because the update merges into the stored
		// fields.
		ok("modifyCommittee", "axId", "C1", "name", "Normcommissie", "costCenter", "CC9");
		assertEquals("Normcommissie NEN CC9", data("C1", "Name") + " " + data("C1", "Organisation") + " " + data("C1", "CostCenter"));
		ok("archiveCommittee", "axId", "C1");
		assertEquals("true", data("C1", "Archived"));
		ok("deleteCommittee", "axId", "C1");
		assertNull(data("C1", "Name"));

		ok("createMember", "axId", "A1", "loginName", "jan", "type", "EMPLOYEE");
		ok("createMember", "axId", "A2", "loginName", "piet", "type", "COMMITTEEMEMBER");
		ok("Committee", "AxID", "C2", "Name", "Bouw", "Action", "Add",
				"CommitteeEmployee", "<axId>A1</axId><role>secretary</role><action>Add</action>",
				"CommitteeMember", "<axId>A2</axId><role>member</role><action>Add</action>",
				"ExternalCommittee", "<action>Add</action><axId>E1</axId><InfoCommittee>I1</InfoCommittee><Name>Extern</Name>");
		assertEquals("Bouw", data("C2", "Name"));
		// Both role groups and the external committee E1 sit inside C2, in the order they were
		// added.
		assertEquals(List.of("C2.secretary", "C2.member", "E1"), members("C2"));
		assertEquals(List.of("jan"), members("C2.secretary"));
		assertEquals(List.of("piet"), members("C2.member"));
		assertEquals("Extern I1", data("E1", "Name") + " " + data("E1", "InfoCommittee"));

		// Action Delete on Committee archives C2 rather than removing it, as the Archived check
		// shows; piet's role changes from member to chair.
		ok("Committee", "AxID", "C2", "Action", "Delete",
				"CommitteeMember", "<axId>A2</axId><role>chair</role><action>Modify</action>",
				"ExternalCommittee", "<action>Modify</action><axId>E1</axId><Name>Extern II</Name>");
		assertEquals("true", data("C2", "Archived"));
		// members asserts a zero status, so an empty list here also proves that C2.member still
		// exists.
		assertEquals(List.of(), members("C2.member"));
		assertEquals(List.of("piet"), members("C2.chair"));
		// Only the Name changes; InfoCommittee keeps I1.
		assertEquals("Extern II I1", data("E1", "Name") + " " + data("E1", "InfoCommittee"));
		ok("Committee", "AxID", "C2", "ExternalCommittee", "<action>Delete</action><axId>E1</axId>");
		// Deleting E1 removes it from C2, while all three role groups remain.
		assertEquals(List.of("C2.secretary", "C2.member", "C2.chair"), members("C2"));
		assertTrue(fault("Committee", "AxID", "C2", "CommitteeMember", "<axId>A2</axId><action>Join</action>")
				.contains("Invalid action: Join"));
		// Without AxID the group name is null, and check's message names the failing call with its
		// status.
		assertTrue(fault("Committee", "Name", "Zonder AxID", "Action", "Add").contains("Livelink CreateGroup null: status=-1"));
		assertNull(data("?", "Name"));
	}

	@Test
	void membersJoinAndLeaveACommitteeByRole() throws Exception {
		ok("createMember", "axId", "A1", "loginName", "jan", "type", "COMMITTEEMEMBER");
		ok("createCommittee", "axId", "C1", "name", "Normen");
		ok("addMemberToCommittee", "axId", "A1", "committeeNumber", "C1", "role", "chair");
		assertEquals(List.of("C1.chair"), members("C1"));
		assertEquals(List.of("jan"), members("C1.chair"));
		ok("removeMemberFromCommittee", "axId", "A1", "committeeNumber", "C1", "role", "chair");
		assertEquals(List.of(), members("C1.chair"));
		// The server's error text for a member not in the role group comes back inside the fault.
		assertTrue(fault("removeMemberFromCommittee", "axId", "A1", "committeeNumber", "C1", "role", "chair")
				.contains("jan is not a member of C1.chair"));
	}

	@Test
	void costCentersAreGroupsOfEmployees() throws Exception {
		ok("createMember", "axId", "A1", "loginName", "jan", "type", "EMPLOYEE");
		ok("createCostCenter", "axId", "CC1", "name", "Kosten");
		assertEquals("Kosten", data("CC1", "Name"));
		// modifyCostCenter takes an int, so the name is sent as the number 42 and read back as
		// "42".
		ok("modifyCostCenter", "axId", "CC1", "name", "42");
		assertEquals("42", data("CC1", "Name"));
		ok("addEmployeeToCostCenter", "axId", "A1", "costCenter", "CC1");
		assertEquals(List.of("jan"), members("CC1"));
		ok("removeEmployeeFromCostCenter", "axId", "A1", "costCenter", "CC1");
		assertEquals(List.of(), members("CC1"));
		ok("deleteCostCenter", "axId", "CC1");
		assertNull(data("CC1", "Name"));
		// A second delete fails, and the fault carries check's call label and status.
		assertTrue(fault("deleteCostCenter", "axId", "CC1").contains("Livelink DeleteGroup CC1: status=103101"));
	}

	@Test
	void infoCommitteesSitInTheirNormCommittee() throws Exception {
		ok("createCommittee", "axId", "N1", "name", "Normen");
		ok("createInfoCommittee", "committeeName", "Info", "axId", "I1", "infoCommitteeAxId", "X1", "normCommitteeAxId", "N1");
		assertEquals(List.of("I1"), members("N1"));
		assertEquals("Info X1", data("I1", "Name") + " " + data("I1", "InfoCommittee"));
		ok("createCommittee", "axId", "N2", "name", "Normen II");
		// Modify on N2's ExternalCommittee moves I1 out of N1 and into N2.
		ok("Committee", "AxID", "N2", "ExternalCommittee", "<action>Modify</action><axId>I1</axId>");
		assertEquals(List.of(), members("N1"));
		assertEquals(List.of("I1"), members("N2"));
		ok("removeInfoCommittee", "axId", "I1");
		assertEquals(List.of(), members("N1"));
		assertNull(data("I1", "Name"));
	}

	@Test
	void pingGivesTheServerTimeAndTheWsdlMarksOnlyCommitteesAxIdMandatory() throws Exception {
		long before = System.currentTimeMillis();
		long ping = Long.parseLong(ok("ping").replaceAll(".*<return>(\\d+)</return>.*", "$1"));
		LLValue now = new LLValue();
		assertEquals(0, new LAPI_DOCUMENTS(session).GetServerDateTime(now));
		// ping must not exceed the server time read afterwards, and may be up to 2 seconds earlier
		// than the local time taken before it, allowing for the two clocks differing.
		assertTrue(ping <= now.toDate().getTime() && ping > before - 2000);
		assertTrue(Long.parseLong(ok("pingSoap").replaceAll(".*<return>(\\d+)</return>.*", "$1")) >= before);

		String wsdl = new String(new URL(address + "?wsdl").openStream().readAllBytes(), StandardCharsets.UTF_8);
		// (?s) lets . cross line breaks, and the lazy group stops at the first closing
		// complexType, so only Committee's body is kept.
		String committee = wsdl.replaceAll("(?s).*<xs:complexType name=\"Committee\">(.*?)</xs:complexType>.*", "$1");
		assertTrue(committee.contains("<xs:element name=\"AxID\" type=\"xs:string\"/>"));
		// split yields one more piece than there are matches, given text after the last one, so
		// subtracting 1 counts exactly 12 optional elements while AxID stays required.
		assertEquals(12, committee.split("minOccurs=\"0\"").length - 1);
	}

	/** Calls the operation with the given parameters (names and values, a value may be XML); the answer. */
	String soap(String operation, String... parameters) throws IOException {
		StringBuilder body = new StringBuilder();
		// Values are appended without escaping, so a value may carry nested XML elements such as
		// CommitteeMember's axId, role and action.
		for (int i = 0; i < parameters.length; i += 2)
			body.append('<').append(parameters[i]).append('>').append(parameters[i + 1]).append("</").append(parameters[i]).append('>');
		HttpURLConnection http = (HttpURLConnection) new URL(address).openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		http.getOutputStream().write(("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><l:" + operation
				+ " xmlns:l=\"http://soap.livelink.ralratra.nl/\">" + body + "</l:" + operation + "></s:Body></s:Envelope>")
				.getBytes(StandardCharsets.UTF_8));
		// A SOAP fault arrives with a non-200 status, for which getInputStream would throw, so the
		// body is read from the error stream instead.
		try (InputStream in = http.getResponseCode() == 200 ? http.getInputStream() : http.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	String ok(String operation, String... parameters) throws IOException {
		String answer = soap(operation, parameters);
		// The answer itself is the failure message, so any fault text shows.
		assertTrue(answer.contains(operation + "Response"), answer);
		return answer;
	}

	String fault(String operation, String... parameters) throws IOException {
		String answer = soap(operation, parameters);
		assertTrue(answer.contains("<faultstring>"), answer);
		return answer;
	}

	/** "First Last AxId Type" of the user with that login name, or null. */
	String member(String login) {
		LLValue table = new LLValue();
		assertEquals(0, users.ListUsers(table));
		// Login names are matched exactly, and the first match is returned.
		for (int i = 0; i < table.size(); i++)
			if (table.toString(i, "Name").equals(login))
				return table.toString(i, "FirstName") + " " + table.toString(i, "LastName") + " "
						+ table.toValue(i, "UserData").toString("AxId") + " " + table.toValue(i, "UserData").toString("Type");
		return null;
	}

	/** A field of the group's UserData, or null when there is no such group. */
	String data(String group, String field) {
		LLValue info = new LLValue();
		// A non-zero GetGroupInfo status counts as no such group.
		return users.GetGroupInfo(LAPI_USERS.GROUP, group, info) != 0 ? null : info.toValue("UserData").toString(field);
	}

	List<String> members(String group) {
		LLValue table = new LLValue();
		assertEquals(0, users.ListMembers(LAPI_USERS.GROUP, group, table));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < table.size(); i++)
			names.add(table.toString(i, "Name"));
		return names;
	}
}
