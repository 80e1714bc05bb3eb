package com.jp.protection.priv.pro.lserver.mx;

import dev.entities.Identifiable;

import java.io.Serializable;
import java.util.List;

/**
 * A user licences are granted to, by name or through the user's groups.
 */
public class LicenseUser implements Serializable, Identifiable {
	public static final long serialVersionUID = 1L;

	/**
	 * The name is the identity that grants list among their users.
	 */
	protected String fName;
	protected List fGroupIdentities;

	/**
	 * The group list is kept as given.
	 */
	public LicenseUser(String name, List groupIdentities) {
		fName = name;
		fGroupIdentities = groupIdentities;
	}

	public Object getIdentity() {
		return fName;
	}

	public List getGroupIdentities() {
		return fGroupIdentities;
	}
}
