/*
 * Every operation but ping returns nothing, so an implementation can report a failure only by
 * throwing. Members are created and renamed with a login name but are otherwise always named by
 * axId. Only createMember takes a MemberType, so modifyMember cannot change it.
 */
package nl.ralratra.livelink.api;

/**
 * What the SOAP service keeps in Livelink: members, committees with their
 * members' roles, info committees and cost centers. Each id is an axId.
 */
public interface Livelink
{
  /**
   * Set when a member is created; no method here changes it afterwards.
   */
  enum MemberType { EMPLOYEE, COMMITTEEMEMBER }

  /** The server's date and time, in milliseconds. */
  long ping();

  void createMember(String axId, String loginName, String firstName, String lastName, MemberType type);
  void modifyMember(String axId, String loginName, String firstName, String lastName);
  void deleteMember(String axId);

  void createCommittee(String axId, String name, String organisation, String primaryStructure, String mainStructure,
          String subStructure, String externalCommittee, String costCenter, String type);
  void modifyCommittee(String axId, String name, String organisation, String primaryStructure, String mainStructure,
          String subStructure, String externalCommittee, String costCenter, String type);
  void archiveCommittee(String axId);
  void deleteCommittee(String axId);

  /**
   * committeeNumber is the axId the committee was created with, and role is free text naming the
   * member's place in it.
   */
  void addMemberToCommittee(String axId, String committeeNumber, String role);
  void modifyMemberInCommittee(String axId, String committeeNumber, String role);
  void removeMemberFromCommittee(String axId, String committeeNumber, String role);

  /**
   * axId names the info committee itself; normCommitteeAxId names the committee it belongs to.
   */
  void createInfoCommittee(String committeeName, String axId, String infoCommitteeAxId, String normCommitteeAxId);
  void modifyInfoCommittee(String committeeName, String axId, String infoCommitteeAxId, String normCommitteeAxId);
  void removeInfoCommittee(String axId);

  void createCostCenter(String axId, String name);
  void modifyCostCenter(String axId, int name);
  void deleteCostCenter(String axId);
  void addEmployeeToCostCenter(String axId, String costCenter);
  void removeEmployeeFromCostCenter(String axId, String costCenter);
}
