package com.jp.protection.priv.products;

/**
 * A class inside an archive or a class folder (type 0).
 */
public class DigestClassEntry extends DigestEntryBase {
	public static final long serialVersionUID = 1L;

	public DigestClassEntry(String anArchiveName, String anEntryName) {
		super(anArchiveName, anEntryName);
	}

	/**
	 * Kind code 0, distinct from resource (1) and file (2).
	 */
	public int getType() {
		return 0;
	}
}
