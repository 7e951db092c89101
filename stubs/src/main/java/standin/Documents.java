package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.weldero.api.LLValue;

/** The LAPI_DOCUMENTS functions of the Livelink stand-in: workspaces, objects, versions. */
class Documents {

	private static final Pattern CONDITION = Pattern.compile("(\\w+)\\s*=\\s*'?([^']*?)'?");

	static void register(LivelinkStandIn standIn) {
		Store store = standIn.store;
		standIn.functions.put("AccessEnterpriseWS", c -> c.out.setValue("entInfo", objectInfo(store.nodes.get(Store.ENTERPRISE))));
		standIn.functions.put("AccessCategoryWS", c -> c.out.setValue("wsInfo", objectInfo(store.nodes.get(Store.CATEGORIES))));
		standIn.functions.put("CreateObjectEx", c -> {
			Store.Node parent = node(store, c, c.arg("ParentID").toInteger());
			if (parent == null)
				return;
			String name = c.arg("Name").toString();
			if (store.child(parent.id, name) != null) {
				c.fail(Store.NAME_EXISTS, "An item with the name '" + name + "' already exists");
				return;
			}
			Store.Node node = store.create(parent.id, c.arg("ObjSubType").toInteger(), name);
			node.ownerId = c.user.id;
			LLValue createInfo = c.arg("createInfo");
			if (LivelinkStandIn.has(createInfo, "request") && LivelinkStandIn.has(createInfo.toValue("request"), "Comment"))
				node.comment = createInfo.toValue("request").toString("Comment");
			Categories.create(node, parent, createInfo);
			c.out.setValue("objInfo", objectInfo(node));
		});
		standIn.functions.put("CreateVersionEx", c -> {
			Store.Node node = node(store, c, c.arg("NodeID").toInteger());
			if (node == null)
				return;
			Store.Version version = store.addVersion(node, new File(c.arg("FilePath").toString()).getName(), c.upload);
			c.out.setValue("versionInfo", Store.record(version, node));
		});
		standIn.functions.put("FetchVersion", c -> {
			Store.Version version = version(store, c);
			if (version != null)
				c.download = version.data;
		});
		standIn.functions.put("GetVersionInfo", c -> {
			Store.Version version = version(store, c);
			if (version != null)
				c.out.setValue("VersionInfo", Store.record(version, store.nodes.get(c.arg("NodeID").toInteger())));
		});
		standIn.functions.put("ListVersions", c -> {
			Store.Node node = node(store, c, c.arg("NodeID").toInteger());
			if (node == null)
				return;
			LLValue versions = new LLValue().setList();
			for (Store.Version version : node.versions)
				versions.add(Store.record(version, node));
			c.out.setValue("versions", versions);
		});
		standIn.functions.put("GetObjectInfo", c -> {
			Store.Node node = node(store, c, c.arg("NodeID").toInteger());
			if (node != null)
				c.out.setValue("objInfo", objectInfo(node));
		});
		standIn.functions.put("ListObjects", c -> {
			Store.Node node = node(store, c, c.arg("NodeID").toInteger());
			if (node == null)
				return;
			String query = c.arg("QueryStr").isUndefined() ? "" : c.arg("QueryStr").toString().trim();
			List<Store.Node> children = new ArrayList<Store.Node>();
			for (Store.Node child : store.children(node.id)) {
				Boolean meets = meets(child, query);
				if (meets == null) {
					c.fail(-1, "ListObjects: QueryStr not understood: " + query);
					return;
				}
				if (meets)
					children.add(child);
			}
			c.out.setValue("children", Store.table(children));
		});
		standIn.functions.put("GetNumberOfObjects", c -> {
			Store.Node node = node(store, c, c.arg("NodeID").toInteger());
			if (node != null)
				c.out.setInteger("nObjects", store.children(node.id).size());
		});
		standIn.functions.put("UpdateObjectInfo", c -> {
			Store.Node node = node(store, c, c.arg("NodeID").toInteger());
			if (node == null)
				return;
			LLValue info = c.arg("ObjInfo");
			if (LivelinkStandIn.has(info, "Name"))
				node.name = info.toString("Name");
			if (LivelinkStandIn.has(info, "Comment"))
				node.comment = info.toString("Comment");
		});
	}

	/** The object, or null with a status that says it does not exist. */
	static Store.Node node(Store store, LivelinkStandIn.Call c, int id) {
		Store.Node node = store.nodes.get(id);
		if (node == null)
			c.fail(Store.NOT_FOUND, "Object " + id + " does not exist");
		return node;
	}

	/**
	 * Whether the object meets a ListObjects QueryStr: conditions FIELD = value
	 * (the value may be quoted) joined by AND; null when the query is not of that form.
	 */
	private static Boolean meets(Store.Node node, String query) {
		if (query.isEmpty())
			return true;
		LLValue record = Store.record(node);
		// Unlike LAPI's ListObjects, whose QueryStr is an SQL WHERE clause, this stub accepts only
		// FIELD = value conditions joined by AND. It compares them as text without regard to case,
		// and fails the call with status -1 for any other form or for a field the object record
		// lacks.
		for (String condition : query.split("(?i)\\s+and\\s+")) {
			Matcher m = CONDITION.matcher(condition.trim());
			if (!m.matches() || !LivelinkStandIn.has(record, m.group(1)))
				return null;
			if (!record.toString(m.group(1)).equalsIgnoreCase(m.group(2)))
				return false;
		}
		return true;
	}

	/** The version asked for (0 is the newest), or null with a status. */
	private static Store.Version version(Store store, LivelinkStandIn.Call c) {
		Store.Node node = node(store, c, c.arg("NodeID").toInteger());
		if (node == null)
			return null;
		int number = c.arg("VersionID").toInteger();
		for (Store.Version version : node.versions)
			if (version.number == number || (number == 0 && version == Store.current(node)))
				return version;
		c.fail(Store.NOT_FOUND + 1, "Version " + number + " of object " + node.id + " does not exist");
		return null;
	}

	/**
	 * The object's info: its fields, and under FILETYPE the list of its current
	 * version's file type, as DescargaArchivo takes it apart.
	 */
	static LLValue objectInfo(Store.Node node) {
		LLValue info = Store.record(node);
		LLValue fileType = new LLValue().setList();
		if (Store.current(node) != null)
			fileType.add(Store.current(node).fileType);
		info.setValue("FILETYPE", fileType);
		return info;
	}
}
