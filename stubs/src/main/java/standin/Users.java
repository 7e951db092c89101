package standin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.weldero.api.LAPI_USERS;
import com.weldero.api.LLValue;

/**
 * The LAPI_USERS functions of the Livelink stand-in: users (those it was
 * started with too), groups and their members; and GetServerDateTime. Every
 * user's department is the group "DefaultGroup" unless created in another.
 */
class Users {

	static final String[] FIELDS = { "ID", "Name", "Type", "GroupID", "LeaderID", "UserData", "FirstName", "LastName" };

	static void register(LivelinkStandIn standIn) {
		Store store = standIn.store;
		Store.User defaultGroup = store.addGroup("DefaultGroup");
		for (Store.User user : store.users.values())
			user.groupId = defaultGroup.id;
		standIn.functions.put("GetServerDateTime", c -> c.out.setValue("serverDateTime", new LLValue(new Date())));
		standIn.functions.put("CreateUser", c -> {
			String name = c.in.toString("Name"); // a real server refuses a user or group without a name
			Store.User department = find(store, c, c.arg("GroupType").toInteger(), c.arg("GroupName").toString());
			if (department == null || exists(store.users, c, name))
				return;
			Store.User user = store.addUser(name, c.arg("Password").toString());
			user.groupId = department.id;
			user.userData = c.arg("UserData");
			update(store, c, user, c.arg("Attributes"));
			c.out.setInteger("id", user.id);
		});
		standIn.functions.put("UpdateUserInfo", c -> {
			Store.User user = find(store, c, LAPI_USERS.USER, c.arg("Name").toString());
			if (user != null)
				update(store, c, user, c.arg("Attributes"));
		});
		standIn.functions.put("DeleteUser", c -> remove(store, c, LAPI_USERS.USER));
		standIn.functions.put("GetUserByID", c -> {
			for (Store.User user : store.users.values())
				if (user.id == c.arg("ID").toInteger()) {
					c.out.setValue("attributes", record(user));
					return;
				}
			c.fail(Store.NOT_FOUND, "User " + c.arg("ID") + " does not exist");
		});
		standIn.functions.put("ListUsers", c -> c.out.setValue("table", table(store.users.values())));
		standIn.functions.put("CreateGroup", c -> {
			String name = c.in.toString("Name"); // a real server refuses a user or group without a name
			if (exists(store.groups, c, name))
				return;
			Store.User group = store.addGroup(name);
			group.leaderId = c.arg("LeaderID").toInteger();
			group.userData = c.arg("UserData");
			c.out.setInteger("id", group.id);
		});
		standIn.functions.put("GetGroupInfo", c -> {
			Store.User group = find(store, c, c.arg("GroupType").toInteger(), c.arg("Name").toString());
			if (group != null)
				c.out.setValue("attributes", record(group));
		});
		standIn.functions.put("UpdateGroupInfo", c -> {
			Store.User group = find(store, c, c.arg("GroupType").toInteger(), c.arg("Name").toString());
			if (group != null)
				update(store, c, group, c.arg("Attributes"));
		});
		standIn.functions.put("DeleteGroup", c -> remove(store, c, c.arg("GroupType").toInteger()));
		standIn.functions.put("AddUserToGroup", c -> join(store, c, LAPI_USERS.USER, "ToType", "ToName", true));
		standIn.functions.put("AddGroupToGroup", c -> join(store, c, c.arg("GroupType").toInteger(), "ToType", "ToName", true));
		standIn.functions.put("DeleteUserFromGroup", c -> join(store, c, LAPI_USERS.USER, "FromType", "FromName", false));
		standIn.functions.put("DeleteGroupFromGroup", c -> join(store, c, c.arg("GroupType").toInteger(), "FromType", "FromName", false));
		standIn.functions.put("ListMembers", c -> {
			Store.User group = find(store, c, c.arg("MemberType").toInteger(), c.arg("Name").toString());
			if (group != null)
				c.out.setValue("table", table(group.members));
		});
		standIn.functions.put("ListMembership", c -> {
			Store.User member = find(store, c, c.arg("GroupType").toInteger(), c.arg("Name").toString());
			if (member == null)
				return;
			List<Store.User> groups = new ArrayList<Store.User>();
			for (Store.User group : store.groups.values())
				if (group.type == c.arg("OfType").toInteger() && group.members.contains(member))
					groups.add(group);
			c.out.setValue("table", table(groups));
		});
	}

	/** The user (type USER) or group of that name, or null with a status that says it does not exist. */
	private static Store.User find(Store store, LivelinkStandIn.Call c, int type, String name) {
		Store.User found = map(store, type).get(name.toLowerCase());
		if (found == null)
			c.fail(Store.NOT_FOUND, (type == LAPI_USERS.USER ? "User " : "Group ") + name + " does not exist");
		return found;
	}

	private static Map<String, Store.User> map(Store store, int type) {
		return type == LAPI_USERS.USER ? store.users : store.groups;
	}

	private static boolean exists(Map<String, Store.User> map, LivelinkStandIn.Call c, String name) {
		if (map.containsKey(name.toLowerCase()))
			c.fail(Store.NAME_EXISTS, "'" + name + "' already exists");
		return map.containsKey(name.toLowerCase());
	}

	/** Sets the name, first and last name and UserData the attributes carry. */
	private static void update(Store store, LivelinkStandIn.Call c, Store.User who, LLValue attributes) {
		// Only the name, first and last name and UserData are applied in this stub, and other
		// attributes in the call are dropped. A real server also stores the rest, such as the mail
		// address.
		if (LivelinkStandIn.has(attributes, "Name") && !attributes.toString("Name").equalsIgnoreCase(who.name)) {
			Map<String, Store.User> map = map(store, who.type);
			if (exists(map, c, attributes.toString("Name")))
				return;
			map.remove(who.name.toLowerCase());
			who.name = attributes.toString("Name");
			map.put(who.name.toLowerCase(), who);
		}
		if (LivelinkStandIn.has(attributes, "FirstName"))
			who.firstName = attributes.toString("FirstName");
		if (LivelinkStandIn.has(attributes, "LastName"))
			who.lastName = attributes.toString("LastName");
		if (LivelinkStandIn.has(attributes, "UserData"))
			who.userData = attributes.toValue("UserData");
	}

	/** Deletes the user or group named by the call, and its memberships. */
	private static void remove(Store store, LivelinkStandIn.Call c, int type) {
		Store.User who = find(store, c, type, c.arg("Name").toString());
		if (who == null)
			return;
		map(store, type).remove(who.name.toLowerCase());
		for (Store.User group : store.groups.values())
			group.members.remove(who);
	}

	/** Adds the member named by the call to the group, or takes it out. */
	private static void join(Store store, LivelinkStandIn.Call c, int type, String groupType, String groupName, boolean add) {
		Store.User member = find(store, c, type, c.arg("Name").toString());
		Store.User group = member == null ? null : find(store, c, c.arg(groupType).toInteger(), c.arg(groupName).toString());
		if (group == null)
			return;
		if (add && !group.members.contains(member))
			group.members.add(member);
		else if (!add && !group.members.remove(member))
			c.fail(Store.NOT_FOUND, member.name + " is not a member of " + group.name);
	}

	private static LLValue[] values(Store.User who) {
		return new LLValue[] { new LLValue(who.id), new LLValue(who.name), new LLValue(who.type), new LLValue(who.groupId),
				new LLValue(who.leaderId), who.userData, new LLValue(who.firstName), new LLValue(who.lastName) };
	}

	private static LLValue record(Store.User who) {
		return Store.record(FIELDS, values(who));
	}

	private static LLValue table(Iterable<Store.User> rows) {
		List<LLValue[]> values = new ArrayList<LLValue[]>();
		for (Store.User who : rows)
			values.add(values(who));
		return Store.table(FIELDS, values);
	}
}
