package com.jp.protection.priv.pro.lserver;

/**
 * The licence server as its management beans see it.
 */
public interface LicensingServer {

	/**
	 * The management beans reach the server through these: rule sets, launcher configurations and
	 * sessions.
	 */
	LicenseServer.RuleSets getRuleSets();

	LauncherConfigHandler getLauncherConfigHandler();

	SessionPool getSessionPool();
}
