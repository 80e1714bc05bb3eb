package com.jp.protection.priv.pro.lserver;

import java.util.Map;

/**
 * A part of the licence server, made from a class name and configured with properties.
 */
public interface ServerPlugin {

	/** @return false when the plug-in could not be set up */
	boolean initialize(LicenseServer server, Map properties);

	/** Releases the plug-in when the server stops. */
	void detach();
}
