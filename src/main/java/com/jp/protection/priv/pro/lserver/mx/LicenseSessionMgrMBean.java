/*
 * Sessions are addressed by string ID: list the IDs, look up one session's data, or revoke one or
 * several with a single reason.
 */
package com.jp.protection.priv.pro.lserver.mx;

import java.util.Collection;

/**
 * Management of the server's licence sessions.
 */
public interface LicenseSessionMgrMBean {

	Collection getLicenseSessions();

	String[] getLicenseSessionIDs();

	LicenseSessionData getLicenseSessionData(String licenseSessionID);

	void revokeLicenseSession(String licenseSessionID, String revocationReason);

	void revokeLicenseSessions(String[] licenseSessionIDs, String revocationReason);
}
