package com.jp.protection.priv.products;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Setup of one digest build: the target, and the archive renames (old archive path to
 * ParentMapEntry) applied to the product's digest entries.
 */
public class DigestBuildConfig implements Serializable, Cloneable {
	public static final long serialVersionUID = 1L;

	/**
	 * The archive path an entry's archive is replaced with.
	 */
	public static class ParentMapEntry implements Serializable {
		public static final long serialVersionUID = 1L;

		/**
		 * Set only by the constructor and never changed afterwards, which is what lets clone share
		 * entries between copies.
		 */
		protected String fNewParent;

		public ParentMapEntry(String aNewParent) {
			fNewParent = aNewParent;
		}

		public String getNewParent() {
			return fNewParent;
		}
	}

	protected String fID;
	protected String fTargetName;
	/** 1: the target name only, with no fallback to the runtime config value. */
	protected int fTargetType;
	/**
	 * Keys are old archive paths and values are ParentMapEntry objects. The raw HashMap does not
	 * check either type.
	 */
	protected HashMap fParentMapEntries = new HashMap();

	public DigestBuildConfig(String anID, String aTargetName, int aTargetType) {
		fID = anID;
		fTargetName = aTargetName;
		fTargetType = aTargetType;
	}

	public String getID() {
		return fID;
	}

	public String getTargetName() {
		return fTargetName;
	}

	public int getTargetType() {
		return fTargetType;
	}

	/**
	 * Returns the live map, so callers add and remove renames through it.
	 */
	public Map getParentMapEntries() {
		return fParentMapEntries;
	}

	/**
	 * The clone has its own map; the (unchanging) entries are shared.
	 */
	public Object clone() {
		try {
			DigestBuildConfig result = (DigestBuildConfig) super.clone();
			result.fParentMapEntries = (HashMap) fParentMapEntries.clone();
			return result;
		} catch (CloneNotSupportedException ex) {
			// Not reached, since the class implements Cloneable.
			throw new InternalError(ex.getMessage());
		}
	}
}
