/*
 * Maps each Livelink operation onto LAPI_USERS calls, and ping onto LAPI_DOCUMENTS, all on the
 * single LLSession the constructor opens. Every public method is synchronized, so calls from
 * several threads take turns on that shared session. Calls keyed by a member's axId first resolve
 * the login name through memberName, which scans the whole user list. Groups are made, merged and
 * removed through createGroup, updateGroup and deleteGroup. Each status goes through check, so the
 * first failing step ends the method and the steps after it never run.
 */
package nl.ralratra.livelink.api;

import java.util.UUID;

import nl.ralratra.livelink.soap.LivelinkServiceImpl;

import com.weldero.api.LAPI_DOCUMENTS;
import com.weldero.api.LAPI_USERS;
import com.weldero.api.LLNameEnumeration;
import com.weldero.api.LLSession;
import com.weldero.api.LLUnknownFieldException;
import com.weldero.api.LLValue;

/**
 * Livelink through the LAPI, on one session to the server that the system properties livelink.host,
 * livelink.port, livelink.user and livelink.password name.
 * A member is a user: its login name, first and last name, and its axId and type in its UserData.
 * A committee, an info committee and a cost center are groups named by their axId, their other fields
 * in the group's UserData. A member's role in a committee is the group "committee.role" inside the
 * committee's group; an info committee's group sits in its norm committee's group.
 * A non-zero status throws, with the session's errors in the message.
 */
public class LivelinkImpl implements Livelink
{
  /**
   * The type argument that marks each name passed to LAPI_USERS as a group rather than a user.
   */
  private static final int GROUP = LAPI_USERS.GROUP;

  /**
   * Shared by every call; check reads its error state right after a failing call, and the
   * synchronized methods keep another thread's call from replacing it in between.
   */
  private final LLSession iSession;
  private final LAPI_USERS iUsers;

  public LivelinkImpl() {
    final String lPrefix = LivelinkServiceImpl.LIVELINK_PROPERTY_ID + ".";
    final LLValue lConfig = new LLValue().setAssoc();
    lConfig.add("Encoding", "UTF-8");
    // Integer.parseInt throws NumberFormatException when the port property is missing or not a
    // number, so no instance is built without a port.
    iSession = new LLSession(System.getProperty(lPrefix + "host"), Integer.parseInt(System.getProperty(lPrefix + "port")),
            "", System.getProperty(lPrefix + "user"), System.getProperty(lPrefix + "password"), lConfig);
    iUsers = new LAPI_USERS(iSession);
  }

  @Override
  public synchronized long ping() {
    final LLValue lDateTime = new LLValue();
    check(new LAPI_DOCUMENTS(iSession).GetServerDateTime(lDateTime), "GetServerDateTime");
    return lDateTime.toDate().getTime();
  }

  @Override
  public synchronized void createMember(String axId, String loginName, String firstName, String lastName, MemberType type) {
    final int lPrivileges = LAPI_USERS.PRIV_LOGIN | LAPI_USERS.PRIV_UAPI_SESSION | LAPI_USERS.PRIV_DAPI_SESSION
            | LAPI_USERS.PRIV_WAPI_SESSION;
    // The password is a fresh random UUID that is neither returned nor kept here. AxId and Type
    // (the enum name, e.g. "EMPLOYEE") go in one assoc and the names in another, and fields leaves
    // out a null first or last name.
    check(iUsers.CreateUser(loginName, UUID.randomUUID().toString(), lPrivileges, fields("AxId", axId, "Type", type.name()),
            GROUP, "DefaultGroup", fields("FirstName", firstName, "LastName", lastName), new LLValue()),
            "CreateUser " + loginName);
  }

  @Override
  public synchronized void modifyMember(String axId, String loginName, String firstName, String lastName) {
    // memberName runs first and throws IllegalArgumentException for an unknown axId before
    // anything is sent. Name renames the login, and a null argument is dropped from the assoc, so
    // that field is not sent.
    check(iUsers.UpdateUserInfo(memberName(axId), fields("Name", loginName, "FirstName", firstName, "LastName", lastName)),
            "UpdateUserInfo " + axId);
  }

  @Override
  public synchronized void deleteMember(String axId) {
    check(iUsers.DeleteUser(memberName(axId)), "DeleteUser " + axId);
  }

  @Override
  public synchronized void createCommittee(String axId, String name, String organisation, String primaryStructure,
          String mainStructure, String subStructure, String externalCommittee, String costCenter, String type) {
    createGroup(axId, committee(name, organisation, primaryStructure, mainStructure, subStructure, externalCommittee,
            costCenter, type));
  }

  @Override
  public synchronized void modifyCommittee(String axId, String name, String organisation, String primaryStructure,
          String mainStructure, String subStructure, String externalCommittee, String costCenter, String type) {
    // Goes through updateGroup, so a null argument keeps the stored field: modifying with only
    // name "Normcommissie" and costCenter "CC9" leaves Organisation "NEN" as it was and adds
    // CostCenter.
    updateGroup(axId, committee(name, organisation, primaryStructure, mainStructure, subStructure, externalCommittee,
            costCenter, type));
  }

  @Override
  public synchronized void archiveCommittee(String axId) {
    final LLValue lArchived = new LLValue().setAssoc();
    lArchived.add("Archived", true);
    updateGroup(axId, lArchived);
  }

  /** Deletes the committee's group and its role groups. */
  @Override
  public synchronized void deleteCommittee(String axId) {
    final LLValue lMembers = new LLValue();
    check(iUsers.ListMembers(GROUP, axId, lMembers), "ListMembers " + axId);
    for (int i = 0; i < lMembers.size(); i++) {
      // Matching on axId plus the dot picks role groups only. For C1, "C1.chair" matches, but
      // "C10.chair" and an info committee group such as "E1" do not, so nested info committees are
      // not deleted here.
      if (lMembers.toString(i, "Name").startsWith(axId + ".")) {
        deleteGroup(lMembers.toString(i, "Name"));
      }
    }
    deleteGroup(axId);
  }

  @Override
  public synchronized void addMemberToCommittee(String axId, String committeeNumber, String role) {
    final String lRole = committeeNumber + "." + role;
    // Any non-zero status is taken to mean the role group, e.g. "C2.secretary", is missing. The
    // first member given a role creates it with empty UserData and nests it in the committee's
    // group; later members reuse it.
    if (iUsers.GetGroupInfo(GROUP, lRole, new LLValue()) != 0) {
      createGroup(lRole, new LLValue().setAssoc());
      check(iUsers.AddGroupToGroup(GROUP, lRole, GROUP, committeeNumber), "AddGroupToGroup " + lRole);
    }
    check(iUsers.AddUserToGroup(memberName(axId), GROUP, lRole), "AddUserToGroup " + axId + " " + lRole);
  }

  /** The member's role in the committee becomes the given one. */
  @Override
  public synchronized void modifyMemberInCommittee(String axId, String committeeNumber, String role) {
    final String lName = memberName(axId);
    final LLValue lGroups = new LLValue();
    check(iUsers.ListMembership(LAPI_USERS.USER, lName, GROUP, lGroups), "ListMembership " + axId);
    for (int i = 0; i < lGroups.size(); i++) {
      // Every role in this committee is dropped, not just one: a member in "C2.member" asked to
      // become chair leaves "C2.member" and then joins "C2.chair" through addMemberToCommittee.
      if (lGroups.toString(i, "Name").startsWith(committeeNumber + ".")) {
        check(iUsers.DeleteUserFromGroup(lName, GROUP, lGroups.toString(i, "Name")), "DeleteUserFromGroup " + axId);
      }
    }
    // Calling another synchronized method of this object works because Java monitors are
    // reentrant; it resolves the login name again and creates the role group if needed.
    addMemberToCommittee(axId, committeeNumber, role);
  }

  @Override
  public synchronized void removeMemberFromCommittee(String axId, String committeeNumber, String role) {
    // Only the named role is left, and the role group stays even when empty; a member not in it
    // gets a non-zero status, which check throws.
    check(iUsers.DeleteUserFromGroup(memberName(axId), GROUP, committeeNumber + "." + role),
            "DeleteUserFromGroup " + axId + " " + committeeNumber + "." + role);
  }

  @Override
  public synchronized void createInfoCommittee(String committeeName, String axId, String infoCommitteeAxId,
          String normCommitteeAxId) {
    createGroup(axId, fields("Name", committeeName, "InfoCommittee", infoCommitteeAxId));
    check(iUsers.AddGroupToGroup(GROUP, axId, GROUP, normCommitteeAxId), "AddGroupToGroup " + axId);
  }

  /** The info committee's group moves into the given norm committee's group, out of any other. */
  @Override
  public synchronized void modifyInfoCommittee(String committeeName, String axId, String infoCommitteeAxId,
          String normCommitteeAxId) {
    updateGroup(axId, fields("Name", committeeName, "InfoCommittee", infoCommitteeAxId));
    final LLValue lGroups = new LLValue();
    check(iUsers.ListMembership(GROUP, axId, GROUP, lGroups), "ListMembership " + axId);
    // Parents were listed before this add, and adding before removing keeps the group inside at
    // least one norm committee group between steps.
    check(iUsers.AddGroupToGroup(GROUP, axId, GROUP, normCommitteeAxId), "AddGroupToGroup " + axId);
    for (int i = 0; i < lGroups.size(); i++) {
      // Every earlier parent whose name differs, ignoring case, from the target is left. I1 in N1
      // moved to N2 lists [N1], joins N2, then leaves N1.
      if (!lGroups.toString(i, "Name").equalsIgnoreCase(normCommitteeAxId)) {
        check(iUsers.DeleteGroupFromGroup(GROUP, axId, GROUP, lGroups.toString(i, "Name")), "DeleteGroupFromGroup " + axId);
      }
    }
  }

  @Override
  public synchronized void removeInfoCommittee(String axId) {
    deleteGroup(axId);
  }

  @Override
  public synchronized void createCostCenter(String axId, String name) {
    createGroup(axId, fields("Name", name));
  }

  @Override
  public synchronized void modifyCostCenter(String axId, int name) {
    updateGroup(axId, fields("Name", Integer.toString(name)));
  }

  @Override
  public synchronized void deleteCostCenter(String axId) {
    deleteGroup(axId);
  }

  @Override
  public synchronized void addEmployeeToCostCenter(String axId, String costCenter) {
    check(iUsers.AddUserToGroup(memberName(axId), GROUP, costCenter), "AddUserToGroup " + axId + " " + costCenter);
  }

  @Override
  public synchronized void removeEmployeeFromCostCenter(String axId, String costCenter) {
    check(iUsers.DeleteUserFromGroup(memberName(axId), GROUP, costCenter), "DeleteUserFromGroup " + axId + " " + costCenter);
  }

  private static LLValue committee(String name, String organisation, String primaryStructure, String mainStructure,
          String subStructure, String externalCommittee, String costCenter, String type) {
    return fields("Name", name, "Organisation", organisation, "PrimaryStructure", primaryStructure,
            "MainStructure", mainStructure, "SubStructure", subStructure, "ExternalCommittee", externalCommittee,
            "CostCenter", costCenter, "Type", type);
  }

  /** An assoc of the given names and values; a null value is left out. */
  private static LLValue fields(String... namesAndValues) {
    final LLValue lFields = new LLValue().setAssoc();
    // Names and values must alternate; an odd count makes namesAndValues[i + 1] run past the end
    // and throw ArrayIndexOutOfBoundsException. fields("Name", null, "InfoCommittee", "X1") yields
    // an assoc holding InfoCommittee only, and no arguments yield an empty assoc.
    for (int i = 0; i < namesAndValues.length; i += 2) {
      if (namesAndValues[i + 1] != null) {
        lFields.add(namesAndValues[i], namesAndValues[i + 1]);
      }
    }
    return lFields;
  }

  private void createGroup(String name, LLValue userData) {
    check(iUsers.CreateGroup(GROUP, name, 0, userData, new LLValue()), "CreateGroup " + name);
  }

  /** Sets the given fields in the group's UserData. */
  private void updateGroup(String name, LLValue fields) {
    final LLValue lInfo = new LLValue();
    check(iUsers.GetGroupInfo(GROUP, name, lInfo), "GetGroupInfo " + name);
    final LLValue lUserData = lInfo.toValue("UserData");
    // Each given field overwrites or adds its name, and names not given keep their value. {Name:
    // Normen, Organisation: NEN} merged with {Name: Normcommissie, CostCenter: CC9} gives Name
    // Normcommissie, Organisation NEN, CostCenter CC9.
    for (LLNameEnumeration lNames = fields.enumerateNames(); lNames.hasMoreElements(); ) {
      final String lName = lNames.nextName();
      lUserData.setValue(lName, fields.toValue(lName));
    }
    final LLValue lAttributes = new LLValue().setAssoc();
    lAttributes.add("UserData", lUserData);
    check(iUsers.UpdateGroupInfo(GROUP, name, lAttributes), "UpdateGroupInfo " + name);
  }

  private void deleteGroup(String name) {
    check(iUsers.DeleteGroup(GROUP, name), "DeleteGroup " + name);
  }

  /** The login name of the user whose UserData holds the axId. */
  private String memberName(String axId) {
    final LLValue lUsers = new LLValue();
    // Every lookup lists all users, so its cost grows with their number; the first user whose AxId
    // equals the argument, case-sensitively, wins.
    check(iUsers.ListUsers(lUsers), "ListUsers");
    for (int i = 0; i < lUsers.size(); i++) {
      final LLValue lUserData = lUsers.toValue(i, "UserData");
      try {
        if (lUserData.isAssoc() && axId.equals(lUserData.toString("AxId"))) {
          return lUsers.toString(i, "Name");
        }
      } catch (LLUnknownFieldException e) {
        // a user that is no member: no axId in its UserData
      }
    }
    throw new IllegalArgumentException("No member with axId " + axId);
  }

  private void check(int status, String call) {
    if (status != 0) {
      // The message carries the call label, the status and the session's three error texts. For
      // example, check(103101, "DeleteGroup CC1") gives "Livelink DeleteGroup CC1: status=103101
      // (...)".
      throw new IllegalStateException(String.format("Livelink %s: status=%d (%s; %s; %s)", call, status,
              iSession.getStatusMessage(), iSession.getErrMsg(), iSession.getApiError()));
    }
  }
}
