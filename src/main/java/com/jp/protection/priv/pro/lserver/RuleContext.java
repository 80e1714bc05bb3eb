package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.pro.lserver.LicenseData;

import java.util.Map;

/**
 * What a rule sees: the client, a licence entry, the requested data and the request's
 * attributes (properties client, license, data, attributes).
 */
public class RuleContext {
	/**
	 * All four are set together by update, and a null argument leaves that part empty.
	 */
	protected ClientEntry fClient;
	protected LicenseEntry fLicense;
	protected LicenseData fData;
	protected Map fAttributes;

	/**
	 * Replaces all four values at once, so nothing is kept from an earlier call.
	 */
	public void update(ClientEntry client, LicenseEntry license, LicenseData data, Map attributes) {
		fClient = client;
		fLicense = license;
		fData = data;
		fAttributes = attributes;
	}

	public LicenseEntry getLicense() {
		return fLicense;
	}

	public LicenseData getData() {
		return fData;
	}

	public Map getAttributes() {
		return fAttributes;
	}
}
