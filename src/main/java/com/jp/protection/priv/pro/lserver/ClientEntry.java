/*
 * A service entry for a client that adds nothing to ServiceEntry, so it is always active.
 */
package com.jp.protection.priv.pro.lserver;

import java.util.Map;

/**
 * A connected client.
 */
public class ClientEntry extends ServiceEntry {

	public ClientEntry(AbstractLicenseService owner, String uid, Map attributes) {
		super(owner, uid, attributes);
	}
}
