/*
 * Models a folder in a node tree: it keeps a mutable list of children, grows only through
 * addChild, and gives callers a read-only view of that list.
 */
package procesos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Carpeta extends Node {

	private List<Node> children;
	
	private Carpeta(String name, int volumeId, int id, List<Node> children) {
		super(name, volumeId, id);
		this.children = children;
		this.attributes = new HashMap<String, Object>();
	}

	Carpeta(String name, int volumeId, int id) {
		this(name, volumeId, id, new ArrayList<Node>());
	}
	public Carpeta(String name) {
		this(name, -1, -1, new ArrayList<Node>());
	}
	
	@Override
	public String getMotorConvivenciaId() {
		// The id is the absolute volume id, then 'C', then the id; volumeId -7 and id 55 give
		// "7C55", and the public constructors' -1 values give "1C-1".
		return String.format("%dC%d", (this.volumeId < 0 ? this.volumeId*-1
				: this.volumeId),
				this.id);
	}
	public Carpeta(String name, List<Node> children) {
		this(name, -1, -1, children);
	}

	public boolean addChild(Node child) {
		return children.add(child);
	}
	
	@Override
	public boolean isLeaf() {
		return false;
	}
	
	@Override
	public List<Node> getChildren() {
		return Collections.unmodifiableList(children);
	}
	
	@Override
	public String toString() {
		return "Carpeta [children=" + children + "]";
	}

}
