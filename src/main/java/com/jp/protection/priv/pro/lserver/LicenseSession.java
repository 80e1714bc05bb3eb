package com.jp.protection.priv.pro.lserver;

import java.util.Map;

/**
 * A session that holds a licence (the pool's name for a cached licence).
 */
public class LicenseSession extends CachedLicense {

	/**
	 * Adds nothing to CachedLicense, so a LicenseSession is also what SessionPool.revokeSession
	 * marks as checked.
	 */
	public LicenseSession(SessionPool pool, String sessionID, Map attributes) {
		super(pool, sessionID, attributes);
	}
}
