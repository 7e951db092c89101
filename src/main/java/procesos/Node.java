/*
 * Base of a folder tree in which each node has a name, volume id, id and attribute map. createNode
 * picks the subclass and passes the parent id and extension only to a Documento. Subclasses answer
 * the child, leaf and getMotorConvivenciaId questions.
 */
package procesos;

import java.util.List;
import java.util.Map;

// Nodo de la estructura de carpetas: una Carpeta o un Documento con sus atributos
public abstract class Node {

	protected String name;
	protected int volumeId;
	protected int id;
	/**
	 * Not set by Node, so setAttribute needs a subclass to assign the map first.
	 */
	protected Map<String, Object> attributes;

	protected Node(String name, int volumeId, int id) {
		this.name = name;
		this.volumeId = volumeId;
		this.id = id;
	}

	static Node createNode(boolean isDocument, String name, int volumeId, int parentId, int id, String ext) {
		if (isDocument)
			return new Documento(name, volumeId, parentId, id, ext);
		return new Carpeta(name, volumeId, id);
	}

	public String getName() {
		return name;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public abstract String getMotorConvivenciaId();

	public abstract boolean isLeaf();

	public abstract List<Node> getChildren();
}
