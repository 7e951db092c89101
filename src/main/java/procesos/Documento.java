/*
 * Models a document leaf node that either carries in-memory content with an extension or only
 * points to a file path. Every constructor funnels into the private one, which sets the content
 * flag and enforces the extension rule.
 */
package procesos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Documento extends Node {

	private int parentId;
	private String path;
	private byte[] content;
	private String ext;
	private boolean hasContent;

	private Documento(String name, int volumeId, int parentId, int id, String path, byte[] content, String ext,
			boolean hasContent, Map<String, Object> attributes) {
		super(name, volumeId, id);
		// A document with content must have a non-blank extension; the path-only constructor
		// passes hasContent false, so its null extension is accepted.
		if (hasContent && (ext == null || ext.trim().length() == 0)) {
			throw new IllegalArgumentException("Extensión no debe ser null");
		}
		this.parentId = parentId;
		this.path = path;
		this.hasContent = hasContent;
		this.content = content;
		this.ext = ext;
		this.attributes = attributes;
	}

	Documento(String name, int volumeId, int parentId, int id, String ext) {
		this(name, volumeId, parentId, id, null, new byte[0], ext, true, new HashMap<String, Object>());
	}

	public Documento(String name, String path) {
		this(name, -1, -1, -1, path, new byte[0], null, false, new HashMap<String, Object>());
	}

	public Documento(String name, byte[] content, String ext) {
		this(name, -1, -1, -1, null, content, ext, true, new HashMap<String, Object>());
	}

	@Override
	public String getMotorConvivenciaId() {
		// The id is the absolute volume id, 'C', the parent id, 'D', then the id: volume -7,
		// parent 12 and id 40 give "7C12D40".
		return String.format("%dC%dD%d", (this.volumeId < 0 ? this.volumeId * -1 : this.volumeId), this.parentId,
				this.id);
	}

	public int getParentId() {
		return parentId;
	}

	public boolean hasContent() {
		return hasContent;
	}
	
	public String getPath() {
		return path;
	}

	public byte[] getContent() {
		// Never returns null; an empty array is substituted.
		return content == null ? new byte[0] : content;
	}

	public String getExtension() {
		return ext;
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public List<Node> getChildren() {
		return new ArrayList<Node>();
	}

}
