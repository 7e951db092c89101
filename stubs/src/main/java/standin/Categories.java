package standin;

import com.weldero.api.LLValue;

/**
 * The category functions of the Livelink stand-in. It knows two categories:
 * "Expediente": Status (text), Folio (integer) and the set Firmantes with
 * Nombre (text) in it, attached to the Enterprise workspace; and "Archivo":
 * Caja (text), attached to no object until SetObjectAttributesEx gives it a
 * version that FetchCategoryVersion made. Each object keeps
 * the "Data" of its categories; a category version goes out and comes back as
 * LAPI_ATTRIBUTES reads and writes it: "CatID", "Definition" with its
 * "Children", "Data" with its "Values" (one assoc keyed by attribute id, a
 * set's values being its rows).
 */
class Categories {

	static final int ID = 2003;
	static final String NAME = "Expediente";
	static final int ARCHIVO = 2004;
	static final int TEXT = -1, INTEGER = 2, SET = -18;
	static final int NO_CATEGORY = 107105, NOT_ON_OBJECT = 107205;

	static void register(LivelinkStandIn standIn) {
		Store store = standIn.store;
		store.nodes.get(Store.ENTERPRISE).categories.put(ID, data(ID));
		standIn.functions.put("ListObjectCategoryIDs", c -> {
			Store.Node node = Documents.node(store, c, c.arg("objID").toInteger("ID"));
			if (node == null)
				return;
			LLValue ids = new LLValue().setList();
			for (int id : node.categories.keySet())
				ids.add(catID(id));
			c.out.setValue("catIDList", ids);
		});
		standIn.functions.put("GetObjectAttributesEx", c -> {
			Store.Node node = Documents.node(store, c, c.arg("objID").toInteger("ID"));
			if (node == null)
				return;
			LLValue data = node.categories.get(c.arg("catID").toInteger("ID"));
			if (data == null)
				c.fail(NOT_ON_OBJECT, "Object " + node.id + " does not have category " + c.arg("catID").toInteger("ID"));
			else
				c.out.setValue("catVersion", catVersion(c.arg("catID").toInteger("ID"), data));
		});
		standIn.functions.put("SetObjectAttributesEx", c -> {
			Store.Node node = Documents.node(store, c, c.arg("objID").toInteger("ID"));
			if (node != null && !set(node, c.arg("catVersion")))
				c.fail(NO_CATEGORY, "Category " + c.arg("catVersion").toValue("CatID").toInteger("ID") + " does not exist");
		});
		standIn.functions.put("FetchCategoryVersion", c -> {
			int id = c.arg("catID").toInteger("ID");
			if (id == ID || id == ARCHIVO)
				c.out.setValue("catVersion", catVersion(id, data(id)));
			else
				c.fail(NO_CATEGORY, "Category " + c.arg("catID").toInteger("ID") + " does not exist");
		});
	}

	/** A new object takes its parent's categories, then the values given in createInfo's "Categories". */
	static void create(Store.Node node, Store.Node parent, LLValue createInfo) {
		node.categories.putAll(parent.categories);
		if (LivelinkStandIn.has(createInfo, "Categories"))
			for (int i = 0; i < createInfo.toValue("Categories").size(); i++)
				set(node, createInfo.toValue("Categories").toValue(i));
	}

	/** Keeps the values of a category version on the object; false for a category it does not know. */
	private static boolean set(Store.Node node, LLValue catVersion) {
		int id = catVersion.toValue("CatID").toInteger("ID");
		if (id != ID && id != ARCHIVO)
			return false;
		node.categories.put(id, catVersion.toValue("Data"));
		return true;
	}

	private static LLValue catID(int id) {
		LLValue catID = new LLValue().setAssocNotSet();
		catID.add("ID", id);
		catID.add("Version", 1);
		catID.add("Type", 0);
		catID.add("DisplayName", id == ID ? NAME : "Archivo");
		return catID;
	}

	private static LLValue catVersion(int id, LLValue data) {
		LLValue definition = new LLValue().setAssocNotSet();
		definition.add("DisplayName", catID(id).toString("DisplayName"));
		definition.add("Children", attributes(id));
		LLValue catVersion = new LLValue().setAssocNotSet();
		catVersion.add("CatID", catID(id));
		catVersion.add("Definition", definition);
		catVersion.add("Data", data);
		return catVersion;
	}

	private static LLValue attributes(int id) {
		if (id == ARCHIVO)
			return list(attribute(2, "Caja", TEXT));
		LLValue firmantes = attribute(4, "Firmantes", SET);
		firmantes.add("Children", list(attribute(5, "Nombre", TEXT)));
		return list(attribute(2, "Status", TEXT), attribute(3, "Folio", INTEGER), firmantes);
	}

	private static LLValue attribute(int id, String name, int type) {
		LLValue attribute = new LLValue().setAssocNotSet();
		attribute.add("ID", id);
		attribute.add("DisplayName", name);
		attribute.add("Type", type);
		return attribute;
	}

	private static LLValue list(LLValue... values) {
		LLValue list = new LLValue().setList();
		for (LLValue value : values)
			list.add(value);
		return list;
	}

	/** The empty values of a new category: one row, each attribute undefined, a set with one empty row. */
	private static LLValue data(int id) {
		LLValue data = new LLValue().setAssocNotSet();
		data.add("Values", list(row(attributes(id))));
		return data;
	}

	private static LLValue row(LLValue attributes) {
		LLValue row = new LLValue().setAssocNotSet();
		for (int i = 0; i < attributes.size(); i++) {
			LLValue attribute = attributes.toValue(i);
			LLValue values = list(attribute.toInteger("Type") == SET ? row(attribute.toValue("Children")) : new LLValue());
			LLValue entry = new LLValue().setAssocNotSet();
			entry.add("ID", attribute.toInteger("ID"));
			entry.add("Values", values);
			row.add(attribute.toString("ID"), entry);
		}
		return row;
	}
}
