package com.jp.protection.priv.products;

/**
 * A resource inside an archive or a folder (type 1).
 */
public class DigestResourceEntry extends DigestEntryBase {
	public static final long serialVersionUID = 1L;

	public DigestResourceEntry(String anArchiveName, String anEntryName) {
		super(anArchiveName, anEntryName);
	}

	/**
	 * Kind code 1, distinct from class (0) and file (2).
	 */
	public int getType() {
		return 1;
	}
}
