/*
 * Immutable value object describing one version of a file: its number, name, size in KB and
 * creation date.
 */
package procesos;

import java.util.Date;

/**
 * Holds file version related information.
 */
public class Version {
	private int version;
	private String name;
	private int sizeInKb;
	private Date created;

	public Version(int version, String name, int sizeInKb, Date created) {
		this.version = version;
		this.name = name;
		this.sizeInKb = sizeInKb;
		this.created = created;
	}

	public int getVersion() {
		return version;
	}

	public String getName() {
		return name;
	}

	public int getSizeInKb() {
		return sizeInKb;
	}

	public Date getCreated() {
		return created;
	}

	/**
	 * Produces, for example, "{version: 2, name: 'a.pdf', sizeInKb: 12 KB, created: ...}", with
	 * the date rendered by Date.toString().
	 */
	@Override
	public String toString() {
		return String.format("{version: %d, name: '%s', sizeInKb: %d KB, created: %s}", version, name, sizeInKb,
				created);
	}
}
