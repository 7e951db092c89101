/*
 * Exposes user, group and domain administration as one Java method per remote call, all driven
 * through a single shared LLConnect. Every method runs the same fixed sequence on that connection:
 * initCall with the call name, a bare marshall(), one named marshall per argument, execute, then
 * for calls with a result a named unMarshall copied into a caller-supplied LLValue, then a bare
 * unMarshall(), and finally getStatus as the return value. Results come back only through LLValue
 * out-parameters, while the int return carries the status. The int constants are not read by any
 * method here; they are plain values available to callers.
 */
package com.weldero.api;

/**
 * Holds no state beyond the connection reference, so two instances built on the same LLConnect
 * drive the very same call state.
 */
public class LAPI_USERS
{
	
	/**
	 * Every method runs its whole initCall-to-getStatus sequence on this one object, and nothing
	 * in the class synchronizes, so overlapping calls on the same connection from several threads
	 * are not guarded against here; being protected, subclasses can reach it directly.
	 */
	protected LLConnect fConnect;
	
	
	public LAPI_USERS( LLConnect conn )
	{
		// Stored as given with no null check; a null connection surfaces later as a
		// NullPointerException at the first fConnect.initCall in whichever method is called first.
		fConnect = conn;
	}
	//
	// constants
	//
	public final static int ANY												= -999;

	/**
	 * The type codes are not in declaration order: USER 0, GROUP 1, PROJECT 2, SYSTEM 3, FACTORY
	 * 4, GROUP_X_DOMAIN 6, with 5 unassigned; use the names rather than counting positions,
	 * because only the raw int reaches the wire.
	 */
	public final static int	USER 											=	0;
	public final static int	GROUP 											=	1;
	public final static int	GROUP_X_DOMAIN									=	6;
	public final static int	PROJECT 										=	2;
	public final static int	FACTORY 										=	4;
	public final static int SYSTEM											=	3;

	/**
	 * NEXT and PREVIOUS reuse 0 and 1, as do USER and GROUP, NAME and FIRSTNAME, and CONTAINS and
	 * STARTSWITH, so an int alone does not reveal which set it came from; the argument it is
	 * passed into decides its meaning.
	 */
	public final static int NEXT 											=	0;
	public final static int PREVIOUS 										=	1;

	/**
	 * Field selectors numbered 0 to 3 with no gaps.
	 */
	public final static int NAME 											=	0;
	public final static int FIRSTNAME 										=	1;
	public final static int LASTNAME 										=	2;
	public final static int MAILADDRESS 									=	3;

	/**
	 * Match modes numbered 0 to 3 with no gaps, overlapping numerically with the field selectors
	 * above.
	 */
	public final static int CONTAINS 										=	0;
	public final static int STARTSWITH 										=	1;
	public final static int ENDSWITH 										=	2;
	public final static int SOUNDSLIKE 										=	3;

	/**
	 * Each privilege is a single bit, so they combine with bitwise OR into one int: PRIV_LOGIN |
	 * PRIV_UAPI_ADMIN | PRIV_UAPI_USERS is 1 + 16 + 32 = 49, and a single bit is tested with (mask
	 * & PRIV_UAPI_USERS) != 0.
	 */
	public final static int PRIV_LOGIN 										=     1;
	public final static int PRIV_UAPI_SESSION 								=     2;
	public final static int PRIV_DAPI_SESSION 								=     4;
	public final static int PRIV_WAPI_SESSION 								=     8;
	public final static int PRIV_UAPI_ADMIN 								=    16;
	public final static int PRIV_UAPI_USERS 								=    32;
	public final static int PRIV_UAPI_GROUPS 								=    64;
	public final static int PRIV_PERM_SYSTEM 								=   128;
	public final static int PRIV_PERM_BYPASS 								=   256;
	/**
	 * Declared ahead of 512 and 1024, so source order does not follow bit order; across the
	 * privilege constants each bit from 1 through 2048 is assigned exactly once.
	 */
	public final static int PRIV_PERM_WORLD 								=  2048;

	public final static int PRIV_WAPI_BYPASS 								=   512;
	public final static int PRIV_UAPI_PROJECTS 								=  1024;

	public final static int GENDER_MALE 									=	0;
	public final static int GENDER_FEMALE									=	1;


	/**
	 * TZ_NONE is -1, below every zone code, so it cannot collide with one; the zone codes are 1 to
	 * 6 and 8 to 57, each assigned once, with 7 unassigned.
	 */
	public final static int TZ_NONE 										=	-1;						
	public final static int TZ_USPACIFIC 									=	1;
	public final static int TZ_USMOUNTAIN 									=	2;
	public final static int TZ_USCENTRAL 									=	3;
	public final static int TZ_USEASTERN 									=	4;
	public final static int TZ_USALASKA 									=	5;
	public final static int TZ_USHAWAII 									=	6;
	public final static int TZ_GMT1200DATELINE 								=	8;
	public final static int TZ_GMT1130 										=	9;
	public final static int TZ_GMT1100SAMOA 								=	10;
	public final static int TZ_GMT1030 										=	11;
	public final static int TZ_GMT1000HAWAIIAN 								=	12;
	public final static int TZ_GMT0930 										=	13;
	public final static int TZ_GMT0900ALASKAN 								=	14;
	public final static int TZ_GMT0830 										=	15;
	public final static int TZ_GMT0800PACIFIC 								=	16;
	public final static int TZ_GMT0730 										=	17;
	public final static int TZ_GMT0700MOUNTAIN 								=	18;
	public final static int TZ_GMT0630 										=	19;
	public final static int TZ_GMT0600CENTRAL 								=	20;
	public final static int TZ_GMT0530 										=	21;
	public final static int TZ_GMT0500EASTERN 								=	22;
	public final static int TZ_GMT0430 										=	23;
	public final static int TZ_GMT0400ATLANTIC 								=	24;
	public final static int TZ_GMT0330NEWFOUNDLAND 							=	25;
	public final static int TZ_GMT0300BRASILIABUENOSAIRES 					=	26;
	public final static int TZ_GMT0230 										=	27;
	public final static int TZ_GMT0200MIDATLANTIC 							=	28;
	public final static int TZ_GMT0130 										=	29;
	public final static int TZ_GMT0100AZORES 								=	30;
	public final static int TZ_GMT0030 										=	31;
	public final static int TZ_GREENWICHMEANTIME 							=	32;
	public final static int TZ_GMTP0030 									=	33;
	public final static int TZ_GMTP0100WESTERNEUROPE 						=	34;
	public final static int TZ_GMTP0130 									=	35;
	public final static int TZ_GMTP0200EASTERNEUROPE 						=	36;
	public final static int TZ_GMTP0230 									=	37;
	public final static int TZ_GMTP0300RUSSIASAUDIARABIA 					=	38;
	public final static int TZ_GMTP0330IRAN 								=	39;
	public final static int TZ_GMTP0400ARABIAN 								=	40;
	public final static int TZ_GMTP0430 									=	41;
	public final static int TZ_GMTP0500WESTASIA 							=	42;
	public final static int TZ_GMTP0530INDIA 								=	43;
	public final static int TZ_GMTP0600CENTRALASIA 							=	44;
	public final static int TZ_GMTP0630 									=	45;
	public final static int TZ_GMTP0700BANGKOKHANOIJAKARTA 					=	46;
	public final static int TZ_GMTP0730 									=	47;
	/**
	 * Codes 48 and 49 both carry 0800 in their names, so a zone code does not map one-to-one onto
	 * the offset in its name.
	 */
	public final static int TZ_GMTP0800CHINASINGAPORETAIWAN 				=	48;
	public final static int TZ_GMTP0800AUSTRALIAWT 							=	49;
	public final static int TZ_GMTP0830 									=	50;
	public final static int TZ_GMTP0900KOREAJAPAN 							=	51;
	public final static int TZ_GMTP0930AUSTRALIACT 							=	52;
	public final static int TZ_GMTP1000AUSTRALIAET 							=	53;
	public final static int TZ_GMTP1030 									=	54;
	public final static int TZ_GMTP1100CENTRALPACIFIC 						=	55;
	public final static int TZ_GMTP1130 									=	56;
	public final static int TZ_GMTP1200FIJINEWZEALAND 						=	57;


	/**
	 * PASSWORD_NEVEREXPIRES is the zero value, so an int field left at the Java default of 0
	 * already holds it.
	 */
	public final static int PASSWORD_NEVEREXPIRES							= 	0;
	public final static int PASSWORD_EXPIRES								=	1;

// 
// Methods
//
	public int AddDomainToGroup(String Name,  int ToType,  String ToName ) 
	{
		// Argument keys are the literal strings passed to marshall, not derived from the Java
		// parameter names, so renaming a parameter changes nothing on the wire; a new argument
		// needs its own marshall call before execute.
		fConnect.initCall("AddDomainToGroup");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.marshall("ToType",ToType);
		fConnect.marshall("ToName",ToName);
		// Even with no result to read, the bare unMarshall still runs between execute and
		// getStatus, as in every method here.
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int AddGroupToGroup(int GroupType, String Name,  int ToType,  String ToName ) 
	{
		// GroupType travels with Name and ToType with ToName, so the two type/name pairs identify
		// two separate objects; swapping the pairs swaps their roles.
		fConnect.initCall("AddGroupToGroup");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("ToType",ToType);
		fConnect.marshall("ToName",ToName);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int AddGroupToGroupEx(int GroupType, String Name, String DomainName,  int ToType,  String ToName ) 
	{
		// Same request as AddGroupToGroup plus a DomainName key placed between Name and ToType.
		fConnect.initCall("AddGroupToGroupEx");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("DomainName",DomainName);
		fConnect.marshall("ToType",ToType);
		fConnect.marshall("ToName",ToName);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int AddUserToGroup(String Name,  int ToType,  String ToName ) 
	{
		// Unlike AddGroupToGroup, no type is sent for the member; only the target carries a
		// ToType.
		fConnect.initCall("AddUserToGroup");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.marshall("ToType",ToType);
		fConnect.marshall("ToName",ToName);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int AddUserToGroupEx(String Name, String DomainName,  int ToType,  String ToName ) 
	{
		// Adds a DomainName key after Name; the other keys match AddUserToGroup.
		fConnect.initCall("AddUserToGroupEx");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.marshall("DomainName",DomainName);
		fConnect.marshall("ToType",ToType);
		fConnect.marshall("ToName",ToName);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int CreateAllDomainsGroup(String Name, LLValue id ) 
	{
		// Only the name is sent; the new id is read under the key "id" after execute and before
		// the bare unMarshall.
		fConnect.initCall("CreateAllDomainsGroup");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.execute(fConnect);
		// setValue runs whatever the status turns out to be, so id is overwritten even when the
		// returned status reports failure; check the status before trusting id. A null id throws
		// NullPointerException here, after the remote call has already executed.
		id.setValue(fConnect.unMarshall("id"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int CreateDomain(String Name, LLValue UserData, LLValue id ) 
	{
		// UserData is an LLValue passed straight to marshall alongside the name; the new id comes
		// back the same way as in CreateAllDomainsGroup.
		fConnect.initCall("CreateDomain");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.marshall("UserData",UserData);
		fConnect.execute(fConnect);
		id.setValue(fConnect.unMarshall("id"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int CreateGroup(int GroupType, String Name,  int LeaderID, LLValue UserData, LLValue id ) 
	{
		// LeaderID goes out as a plain int between Name and UserData.
		fConnect.initCall("CreateGroup");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("LeaderID",LeaderID);
		fConnect.marshall("UserData",UserData);
		fConnect.execute(fConnect);
		id.setValue(fConnect.unMarshall("id"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int CreateGroupEx(int GroupType, String Name,  int LeaderID, LLValue UserData, String DomainName, LLValue id ) 
	{
		// Same keys as CreateGroup with DomainName appended last, after UserData.
		fConnect.initCall("CreateGroupEx");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("LeaderID",LeaderID);
		fConnect.marshall("UserData",UserData);
		fConnect.marshall("DomainName",DomainName);
		fConnect.execute(fConnect);
		id.setValue(fConnect.unMarshall("id"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int CreateUser(String Name, String Password,  int Privileges, LLValue UserData,  int GroupType, String GroupName,
						LLValue Attributes, LLValue id ) 
	{
		// Password is marshalled as an ordinary String argument like every other value here, and
		// Privileges is one int, so a combined mask such as 49 travels as a single value.
		fConnect.initCall("CreateUser");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.marshall("Password",Password);
		fConnect.marshall("Privileges",Privileges);
		fConnect.marshall("UserData",UserData);
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("GroupName",GroupName);
		fConnect.marshall("Attributes",Attributes);
		fConnect.execute(fConnect);
		id.setValue(fConnect.unMarshall("id"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int CreateUserEx(String Name, String Password,  int Privileges, LLValue UserData,  int GroupType, String GroupName,
						LLValue Attributes,  String DomainName, LLValue id ) 
	{
		// Identical to CreateUser except that DomainName is appended after Attributes.
		fConnect.initCall("CreateUserEx");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.marshall("Password",Password);
		fConnect.marshall("Privileges",Privileges);
		fConnect.marshall("UserData",UserData);
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("GroupName",GroupName);
		fConnect.marshall("Attributes",Attributes);
		fConnect.marshall("DomainName",DomainName);
		fConnect.execute(fConnect);
		id.setValue(fConnect.unMarshall("id"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int DeleteDomainFromGroup(String Name,  int FromType,  String FromName ) 
	{
		// Mirror of AddDomainToGroup, using FromType and FromName in place of ToType and ToName.
		fConnect.initCall("DeleteDomainFromGroup");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.marshall("FromType",FromType);
		fConnect.marshall("FromName",FromName);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int DeleteGroup(int GroupType, String Name ) 
	{
		// Identifies the group only by type and name; nothing is read back except the status.
		fConnect.initCall("DeleteGroup");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int DeleteGroupEx(int GroupType, String Name, String DomainName ) 
	{
		// Adds DomainName after Name to the DeleteGroup request.
		fConnect.initCall("DeleteGroupEx");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("DomainName",DomainName);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int DeleteGroupFromGroup(int GroupType, String Name,  int FromType,  String FromName ) 
	{
		// Mirror of AddGroupToGroup with From keys.
		fConnect.initCall("DeleteGroupFromGroup");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("FromType",FromType);
		fConnect.marshall("FromName",FromName);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int DeleteGroupFromGroupEx(int GroupType, String Name, String DomainName,  int FromType,  String FromName ) 
	{
		// Mirror of AddGroupToGroupEx with From keys.
		fConnect.initCall("DeleteGroupFromGroupEx");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("DomainName",DomainName);
		fConnect.marshall("FromType",FromType);
		fConnect.marshall("FromName",FromName);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int DeleteUser(String Name ) 
	{
		// Sends only the user name; no type argument is needed, unlike the group deletions.
		fConnect.initCall("DeleteUser");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int DeleteUserEx( String Name, String DomainName) 
	{
		// Adds DomainName after Name to the DeleteUser request.
		fConnect.initCall("DeleteUserEx");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.marshall("DomainName",DomainName);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int DeleteUserFromGroup(String Name,  int FromType,  String FromName ) 
	{
		// Mirror of AddUserToGroup with From keys.
		fConnect.initCall("DeleteUserFromGroup");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.marshall("FromType",FromType);
		fConnect.marshall("FromName",FromName);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int DeleteUserFromGroupEx(String Name, String DomainName,  int FromType,  String FromName ) 
	{
		// Mirror of AddUserToGroupEx with From keys.
		fConnect.initCall("DeleteUserFromGroupEx");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.marshall("DomainName",DomainName);
		fConnect.marshall("FromType",FromType);
		fConnect.marshall("FromName",FromName);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int EnableDomainAccess( int DomainAccess ) 
	{
		// DomainAccess is sent as a plain int; nothing here restricts its range.
		fConnect.initCall("EnableDomainAccess");
		fConnect.marshall();
		fConnect.marshall("DomainAccess",DomainAccess);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetAllDomainsGroupInfo(LLValue Attributes ) 
	{
		// Nothing is sent beyond the bare marshall(); the result is read under the key
		// "attributes".
		fConnect.initCall("GetAllDomainsGroupInfo");
		fConnect.marshall();
		fConnect.execute(fConnect);
		Attributes.setValue(fConnect.unMarshall("attributes"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetCookieInfo(LLValue CookieInfo ) 
	{
		// No arguments; the result is read under "cookieInfo" into the caller's LLValue.
		fConnect.initCall("GetCookieInfo");
		fConnect.marshall();
		fConnect.execute(fConnect);
		CookieInfo.setValue(fConnect.unMarshall("cookieInfo"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetCurrentUserID(LLValue id ) 
	{
		// No arguments; the result is read under "id", and like every out-parameter here it is set
		// before the status is known.
		fConnect.initCall("GetCurrentUserID");
		fConnect.marshall();
		fConnect.execute(fConnect);
		id.setValue(fConnect.unMarshall("id"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetDomainInfo(String Name, LLValue Attributes ) 
	{
		// Looks the domain up by name and reads the result under "attributes".
		fConnect.initCall("GetDomainInfo");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.execute(fConnect);
		Attributes.setValue(fConnect.unMarshall("attributes"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetGroupInfo(int GroupType, String Name, LLValue Attributes ) 
	{
		// Sends the type and name pair and reads the result under "attributes".
		fConnect.initCall("GetGroupInfo");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.execute(fConnect);
		Attributes.setValue(fConnect.unMarshall("attributes"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetGroupInfoEx(int GroupType, String Name, String DomainName, LLValue Attributes ) 
	{
		// Adds DomainName after Name to the GetGroupInfo request.
		fConnect.initCall("GetGroupInfoEx");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("DomainName",DomainName);
		fConnect.execute(fConnect);
		Attributes.setValue(fConnect.unMarshall("attributes"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetSystemDomainName( LLValue Attributes ) 
	{
		// The reply key here is "Attributes" with a capital A, while the other info calls in this
		// class read "attributes".
		fConnect.initCall("GetSystemDomainName");
		fConnect.marshall();
		fConnect.execute(fConnect);
		Attributes.setValue(fConnect.unMarshall("Attributes"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetUserByID( int ID, LLValue Attributes )
	{
		// Looks the record up by a numeric ID rather than a name.
		fConnect.initCall("GetUserByID");
		fConnect.marshall();
		fConnect.marshall("ID",ID);
		fConnect.execute(fConnect);
		Attributes.setValue(fConnect.unMarshall("attributes"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetUserGroupOrDomainByID( int ID , LLValue Attributes )
	{
		// Same request shape as GetUserByID; only the call name differs.
		fConnect.initCall("GetUserGroupOrDomainByID");
		fConnect.marshall();
		fConnect.marshall("ID",ID);
		fConnect.execute(fConnect);
		Attributes.setValue(fConnect.unMarshall("attributes"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetUserInfo(String Name, LLValue Attributes ) 
	{
		fConnect.initCall("GetUserInfo");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.execute(fConnect);
		Attributes.setValue(fConnect.unMarshall("attributes"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetUserInfoEx(String userName, String domainName, LLValue Attributes ) 
	{
		// The argument keys here are "userName" and "domainName", while the other calls in this
		// class send "Name" and "DomainName".
		fConnect.initCall("GetUserInfoEx");
		fConnect.marshall();
		fConnect.marshall("userName",userName);
		fConnect.marshall("domainName",domainName);
		fConnect.execute(fConnect);
		Attributes.setValue(fConnect.unMarshall("attributes"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetUserOrGroupByID( int ID, LLValue Attributes )
	{
		// Same request shape as GetUserByID and GetUserGroupOrDomainByID; only the call name
		// differs.
		fConnect.initCall("GetUserOrGroupByID");
		fConnect.marshall();
		fConnect.marshall("ID",ID);
		fConnect.execute(fConnect);
		Attributes.setValue(fConnect.unMarshall("attributes"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ListDomains( LLValue DomainList ) 
	{
		// No arguments; the result is read under "domainList" rather than "table".
		fConnect.initCall("ListDomains");
		fConnect.marshall();
		fConnect.execute(fConnect);
		DomainList.setValue(fConnect.unMarshall("domainList"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ListGroups( int GroupType, LLValue Table ) 
	{
		// The only filter sent is GroupType; the result arrives under "table".
		fConnect.initCall("ListGroups");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.execute(fConnect);
		Table.setValue(fConnect.unMarshall("table"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ListGroupsEx( int GroupType, String DomainName, LLValue Table ) 
	{
		// Adds DomainName after GroupType to the ListGroups request.
		fConnect.initCall("ListGroupsEx");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("DomainName",DomainName);
		fConnect.execute(fConnect);
		Table.setValue(fConnect.unMarshall("table"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ListMembers( int MemberType, String Name, LLValue Table ) 
	{
		// MemberType travels with Name to identify whose members are listed.
		fConnect.initCall("ListMembers");
		fConnect.marshall();
		fConnect.marshall("MemberType",MemberType);
		fConnect.marshall("Name",Name);
		fConnect.execute(fConnect);
		Table.setValue(fConnect.unMarshall("table"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ListMembersEx( int MemberType, String Name, String DomainName, LLValue Table ) 
	{
		// Adds DomainName after Name to the ListMembers request.
		fConnect.initCall("ListMembersEx");
		fConnect.marshall();
		fConnect.marshall("MemberType",MemberType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("DomainName",DomainName);
		fConnect.execute(fConnect);
		Table.setValue(fConnect.unMarshall("table"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ListMembership(int GroupType, String Name,  int OfType, LLValue Table ) 
	{
		// GroupType and Name identify the object; OfType is sent as a separate int after them.
		fConnect.initCall("ListMembership");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("OfType",OfType);
		fConnect.execute(fConnect);
		Table.setValue(fConnect.unMarshall("table"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ListMembershipEx(int GroupType, String Name, String DomainName, int OfType, LLValue Table ) 
	{
		// DomainName goes between Name and OfType.
		fConnect.initCall("ListMembershipEx");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("DomainName",DomainName);
		fConnect.marshall("OfType",OfType);
		fConnect.execute(fConnect);
		Table.setValue(fConnect.unMarshall("table"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ListRights( int MemberType, String Name, LLValue Table ) 
	{
		// Same request shape as ListMembers, under a different call name.
		fConnect.initCall("ListRights");
		fConnect.marshall();
		fConnect.marshall("MemberType",MemberType);
		fConnect.marshall("Name",Name);
		fConnect.execute(fConnect);
		Table.setValue(fConnect.unMarshall("table"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ListRightsEx( int MemberType, String Name, String DomainName, LLValue Table ) 
	{
		// Same request shape as ListMembersEx, under a different call name.
		fConnect.initCall("ListRightsEx");
		fConnect.marshall();
		fConnect.marshall("MemberType",MemberType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("DomainName",DomainName);
		fConnect.execute(fConnect);
		Table.setValue(fConnect.unMarshall("table"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ListUserGroup(int RowsRequest,
                            	int StartID, String StartValue, int GroupID,
                               LLValue searchParameters, LLValue searchOut )
	{
		// Sends four scalar arguments plus the searchParameters LLValue, then reads one result
		// under "searchOut" rather than "table"; the caller's searchParameters object is only
		// sent, never written.
		fConnect.initCall("ListUserGroup");
		fConnect.marshall();
		fConnect.marshall("RowsRequest",RowsRequest);
		fConnect.marshall("StartID",StartID);
		fConnect.marshall("StartValue",StartValue);
		fConnect.marshall("GroupID", GroupID);
		fConnect.marshall("searchParameters", searchParameters);
		fConnect.execute(fConnect);
		searchOut.setValue(fConnect.unMarshall("searchOut"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ListUsers( LLValue Table ) 
	{
		// No arguments; the full result arrives under "table".
		fConnect.initCall("ListUsers");
		fConnect.marshall();
		fConnect.execute(fConnect);
		Table.setValue(fConnect.unMarshall("table"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ListUsersEx( String DomainName, LLValue Table ) 
	{
		// Adds only DomainName to the ListUsers request.
		fConnect.initCall("ListUsersEx");
		fConnect.marshall();
		fConnect.marshall("DomainName",DomainName);
		fConnect.execute(fConnect);
		Table.setValue(fConnect.unMarshall("table"));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int UpdateDomainInfo(String Name, LLValue Attributes ) 
	{
		// Update calls read nothing back; the Attributes LLValue is only sent, and the returned
		// status is the only outcome.
		fConnect.initCall("UpdateDomainInfo");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.marshall("Attributes",Attributes);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int UpdateGroupInfo(int GroupType, String Name, LLValue Attributes ) 
	{
		// Sends the group type and name, then the Attributes value.
		fConnect.initCall("UpdateGroupInfo");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("Attributes",Attributes);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int UpdateGroupInfo2(int GroupType, String Name,String DomainName, LLValue Attributes ) 
	{
		// DomainName goes between Name and Attributes, matching its position in the signature.
		fConnect.initCall("UpdateGroupInfo2");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("DomainName",DomainName);
		fConnect.marshall("Attributes",Attributes);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int UpdateGroupInfoEx(int GroupType, String Name, 
		LLValue Attributes , LLValue NewUsers , LLValue AddUsers , LLValue DelUsers )
	{
		// The three member LLValues go out under separate keys in the order NewUsers, AddUsers,
		// DelUsers, and all of them are marshalled on every call, whatever they contain.
		fConnect.initCall("UpdateGroupInfoEx");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("Attributes",Attributes);
		fConnect.marshall("NewUsers",NewUsers);
		fConnect.marshall("AddUsers",AddUsers );
		fConnect.marshall("DelUsers",DelUsers );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}


	public int UpdateGroupInfoEx2(int GroupType, String Name, String DomainName, 
		LLValue Attributes , LLValue NewUsers , LLValue AddUsers , LLValue DelUsers )
	{
		// Same as UpdateGroupInfoEx with DomainName inserted after Name.
		fConnect.initCall("UpdateGroupInfoEx2");
		fConnect.marshall();
		fConnect.marshall("GroupType",GroupType);
		fConnect.marshall("Name",Name);
		fConnect.marshall("DomainName", DomainName);
		fConnect.marshall("Attributes",Attributes);
		fConnect.marshall("NewUsers",NewUsers);
		fConnect.marshall("AddUsers",AddUsers );
		fConnect.marshall("DelUsers",DelUsers );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int UpdateSystemDomainName(String Name ) 
	{
		// Sends only the new name; nothing is read back except the status.
		fConnect.initCall("UpdateSystemDomainName");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int UpdateUserInfo(String Name, LLValue Attributes ) 
	{
		// Sends the name, then Attributes; the caller's Attributes object is not written back.
		fConnect.initCall("UpdateUserInfo");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.marshall("Attributes",Attributes);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int UpdateUserInfoEx(String Name, LLValue Attributes, String DomainName) 
	{
		// DomainName is the last parameter and the last key sent, after Attributes, whereas
		// UpdateGroupInfo2 places it before Attributes.
		fConnect.initCall("UpdateUserInfoEx");
		fConnect.marshall();
		fConnect.marshall("Name",Name);
		fConnect.marshall("Attributes",Attributes);
		fConnect.marshall("DomainName", DomainName);
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}
}
