package standin;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.weldero.api.LLValue;

/** What the Livelink stand-in keeps in memory: its users, its objects and their versions. */
class Store {

	static final int ENTERPRISE = 2000;
	static final int CATEGORIES = 2001;
	static final int FOLDER = 0;
	static final int DOCUMENT = 144;
	static final int NOT_FOUND = 103101;
	static final int NAME_EXISTS = 101104;

	/** A user, or a group (type LAPI_USERS.GROUP) with its members. */
	static class User {
		int id;
		int type;
		String name;
		String password;
		String cookie;
		String firstName = "";
		String lastName = "";
		int groupId;
		int leaderId;
		LLValue userData = new LLValue();
		final List<User> members = new ArrayList<User>();
	}

	static class Version {
		int number;
		String fileName;
		String fileType;
		byte[] data;
		Date created = new Date();
	}

	static class Node {
		int id;
		int volumeId = -2000;
		int parentId;
		int subtype;
		String name;
		String comment = "";
		int ownerId;
		Date created = new Date();
		Date modified = created;
		final List<Version> versions = new ArrayList<Version>();
		/** The "Data" of each of its categories, by category id. */
		final Map<Integer, LLValue> categories = new LinkedHashMap<Integer, LLValue>();
	}

	/**
	 * Objects, versions and users live only in these in-memory maps, so everything stored is gone
	 * when the process ends, unlike a real Livelink server.
	 */
	final Map<Integer, Node> nodes = new LinkedHashMap<Integer, Node>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, User> groups = new LinkedHashMap<String, User>();
	private int nextNodeId = 2090;
	private int nextUserId = 1000;

	Store() {
		workspace(ENTERPRISE, -2000, 141, "Enterprise");
		workspace(CATEGORIES, -2001, 131, "Categories");
	}

	private void workspace(int id, int volumeId, int subtype, String name) {
		Node node = new Node();
		node.id = id;
		node.volumeId = volumeId;
		node.parentId = -1;
		node.subtype = subtype;
		node.name = name;
		nodes.put(id, node);
	}

	User addUser(String name, String password) {
		User user = new User();
		user.id = nextUserId++;
		user.name = name;
		user.password = password;
		users.put(name.toLowerCase(), user);
		return user;
	}

	User addGroup(String name) {
		User group = new User();
		group.id = nextUserId++;
		group.type = 1;
		group.name = name;
		groups.put(name.toLowerCase(), group);
		return group;
	}

	User user(String name) {
		return users.get(name.toLowerCase());
	}

	Node create(int parentId, int subtype, String name) {
		Node node = new Node();
		node.id = nextNodeId++;
		node.parentId = parentId;
		node.subtype = subtype;
		node.name = name;
		nodes.put(node.id, node);
		return node;
	}

	Version addVersion(Node node, String fileName, byte[] data) {
		Version version = new Version();
		version.number = node.versions.size() + 1;
		version.fileName = fileName;
		int dot = fileName.lastIndexOf('.');
		version.fileType = dot < 0 ? "" : fileName.substring(dot + 1);
		version.data = data;
		node.versions.add(version);
		node.modified = version.created;
		return version;
	}

	List<Node> children(int parentId) {
		List<Node> children = new ArrayList<Node>();
		for (Node node : nodes.values())
			if (node.parentId == parentId)
				children.add(node);
		return children;
	}

	Node child(int parentId, String name) {
		for (Node node : children(parentId))
			if (node.name.equalsIgnoreCase(name))
				return node;
		return null;
	}

	/** The newest version, or null for a folder. */
	static Version current(Node node) {
		return node.versions.isEmpty() ? null : node.versions.get(node.versions.size() - 1);
	}

	/** The fields of an object, as ListObjects rows and search hits carry them. */
	static String[] FIELDS = { "ID", "DATAID", "PARENTID", "VOLUMEID", "NAME", "SUBTYPE", "OWNERID", "COMMENT",
			"CREATEDATE", "MODIFYDATE", "FILENAME", "FILETYPE", "DATASIZE" };

	static LLValue[] values(Node node) {
		Version version = current(node);
		return new LLValue[] { new LLValue(node.id), new LLValue(node.id), new LLValue(node.parentId),
				new LLValue(node.volumeId), new LLValue(node.name), new LLValue(node.subtype), new LLValue(node.ownerId),
				new LLValue(node.comment), new LLValue(node.created), new LLValue(node.modified),
				version == null ? new LLValue() : new LLValue(version.fileName),
				version == null ? new LLValue() : new LLValue(version.fileType),
				version == null ? new LLValue() : new LLValue(version.data.length) };
	}

	static LLValue record(Node node) {
		return record(FIELDS, values(node));
	}

	static LLValue table(List<Node> nodes) {
		List<LLValue[]> rows = new ArrayList<LLValue[]>();
		for (Node node : nodes)
			rows.add(values(node));
		return table(FIELDS, rows);
	}

	static LLValue record(String[] fields, LLValue[] values) {
		LLValue record = new LLValue().setRecord();
		for (int i = 0; i < fields.length; i++)
			record.add(fields[i], values[i]);
		return record;
	}

	static LLValue table(String[] fields, List<LLValue[]> rows) {
		LLValue table = new LLValue().setTable();
		for (String field : fields)
			table.add(field, new LLValue());
		for (LLValue[] values : rows) {
			LLValue row = new LLValue().setList();
			for (LLValue value : values)
				row.add(value);
			table.add(row);
		}
		return table;
	}

	static LLValue record(Version version, Node node) {
		LLValue record = new LLValue().setRecord();
		record.add("ID", node.id);
		record.add("NODEID", node.id);
		record.add("NUMBER", version.number);
		record.add("FILENAME", version.fileName);
		record.add("FILETYPE", version.fileType);
		record.add("FILEDATASIZE", version.data.length);
		record.add("CREATEDATE", version.created);
		return record;
	}
}
