package com.jp.protection.priv.products;

import java.io.Serializable;

/**
 * Settings for building the protection launcher of a product, kept by ID.
 */
public class ProtectionLauncherBuildConfig implements Serializable, Cloneable {
	public static final long serialVersionUID = 1L;
	protected String fID;

	public String getID() {
		return fID;
	}

	public void setID(String anID) {
		fID = anID;
	}

	/**
	 * Shallow copy via Object.clone. Cloneable is implemented, so the catch is never reached.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.getMessage());
		}
	}
}
