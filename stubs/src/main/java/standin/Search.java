package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.weldero.api.LLValue;

/**
 * The LAPI_SEARCH functions of the Livelink stand-in: one search broker,
 * "Enterprise", and ApplyQuery over what the stand-in stores, for the LQL forms
 * the callers write: (OTDataID : n), (OTObject : n), (OTName : x) and
 * (OTData : "text").
 */
class Search {

	static final int BROKER = 2002;
	/**
	 * Only a query of exactly one parenthesized clause is accepted here, so a query that joins
	 * clauses with AND or OR is refused with status -1, which a real Livelink search would accept.
	 */
	private static final Pattern WHERE = Pattern.compile("\\(\\s*(\\w+)\\s*:\\s*\"?([^\")]*?)\"?\\s*\\)");

	static void register(LivelinkStandIn standIn) {
		Store store = standIn.store;
		standIn.functions.put("GetSearchBrokers", c -> {
			LLValue broker = new LLValue().setAssocNotSet();
			broker.add("NodeName", "Enterprise");
			broker.add("NodeID", BROKER);
			LLValue brokers = new LLValue().setList();
			brokers.add(broker);
			c.out.setValue("listBrokers", brokers);
		});
		standIn.functions.put("ApplyQuery", c -> {
			Matcher where = WHERE.matcher(c.arg("Where").toString());
			if (c.arg("NodeID").toInteger() != BROKER || !where.matches()) {
				c.fail(-1, "ApplyQuery: unknown broker or query " + c.arg("Where"));
				return;
			}
			List<Store.Node> hits = new ArrayList<Store.Node>();
			for (Store.Node node : store.nodes.values())
				if (matches(node, where.group(1), where.group(2)))
					hits.add(node);
			LLValue results = new LLValue().setList();
			int start = Math.max(0, c.arg("StartAt").toInteger());
			for (int i = start; i < hits.size() && i < start + c.arg("ForHowMany").toInteger(); i++)
				results.add(hit(hits.get(i), c.arg("SelectList")));
			c.out.setValue("listQueryResults", results);
		});
	}

	private static boolean matches(Store.Node node, String field, String value) {
		if (field.equalsIgnoreCase("OTDataID") || field.equalsIgnoreCase("OTObject"))
			return value.trim().equals(Integer.toString(node.id));
		if (field.equalsIgnoreCase("OTName"))
			return node.name.equalsIgnoreCase(value.trim());
		if (field.equalsIgnoreCase("OTData")) {
			Store.Version version = Store.current(node);
			return version != null && new String(version.data, StandardCharsets.UTF_8).toLowerCase().contains(value.toLowerCase());
		}
		return false;
	}

	/** A hit: the fields of the select list, and the object's "Record". */
	private static LLValue hit(Store.Node node, LLValue selectList) {
		LLValue hit = new LLValue().setAssocNotSet();
		for (int i = 0; i < selectList.size(); i++) {
			String field = selectList.toString(i);
			if (field.equalsIgnoreCase("OTName"))
				hit.add(field, node.name);
			else if (field.equalsIgnoreCase("OTDataID"))
				hit.add(field, node.id);
			else if (field.equalsIgnoreCase("OTObject"))
				hit.add(field, "DataId=" + node.id);
			else if (field.equalsIgnoreCase("OTOwnerID"))
				hit.add(field, node.ownerId);
			else
				hit.add(field, new LLValue());
		}
		hit.add("Record", Store.record(node));
		return hit;
	}
}
