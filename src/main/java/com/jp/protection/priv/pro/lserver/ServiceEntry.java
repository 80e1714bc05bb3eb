package com.jp.protection.priv.pro.lserver;

import java.util.Map;

/**
 * An entry of a licensing service, known by its uid, with the attributes of its client.
 */
public class ServiceEntry {
	/**
	 * The uid is how LoggingLicenseService.removeRule finds the entry.
	 */
	protected AbstractLicenseService fOwner;
	protected String fUid;
	protected Map fAttributes;

	public ServiceEntry(AbstractLicenseService owner, String uid, Map attributes) {
		fOwner = owner;
		fUid = uid;
		fAttributes = attributes;
	}

	public String getUid() {
		return fUid;
	}

	public Map getAttributes() {
		return fAttributes;
	}

	/**
	 * Always true in this class.
	 */
	public boolean isActive() {
		return true;
	}
}
