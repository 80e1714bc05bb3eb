package com.jp.protection.priv.products;

import java.io.Serializable;

/**
 * One protected item of a product's digest: an entry of an archive (or of a folder standing in for
 * one), or a plain file. getType() tells the kind: 0 class, 1 resource, 2 file.
 */
public abstract class DigestEntryBase implements Serializable, Cloneable {
	public static final long serialVersionUID = 1L;

	protected String fArchiveName;
	protected String fEntryName;

	protected DigestEntryBase(String anArchiveName, String anEntryName) {
		fArchiveName = anArchiveName;
		fEntryName = anEntryName;
	}

	public abstract int getType();

	public String getArchiveName() {
		return fArchiveName;
	}

	/**
	 * Only the archive name can change after construction, so an entry can be pointed at a renamed
	 * archive while its entry name stays fixed.
	 */
	public void setArchiveName(String anArchiveName) {
		fArchiveName = anArchiveName;
	}

	public String getEntryName() {
		return fEntryName;
	}

	/**
	 * Both fields are Strings, so the default shallow copy already gives an independent entry.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.getMessage());
		}
	}
}
