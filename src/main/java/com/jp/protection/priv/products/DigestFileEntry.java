package com.jp.protection.priv.products;

/**
 * A plain file: the entry name is the file's path in the folder named by the archive name (type 2).
 */
public class DigestFileEntry extends DigestEntryBase {
	public static final long serialVersionUID = 1L;

	/**
	 * The folder is stored as the archive name and the file name as the entry name.
	 */
	public DigestFileEntry(String aFolder, String aFileName) {
		super(aFolder, aFileName);
	}

	public int getType() {
		return 2;
	}
}
