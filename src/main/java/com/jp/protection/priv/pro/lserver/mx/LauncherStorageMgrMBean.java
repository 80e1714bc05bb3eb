package com.jp.protection.priv.pro.lserver.mx;

import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.ls.LicenseStorage.LicenseEntry;

import java.io.IOException;

/**
 * Management of the server's launcher configurations.
 */
public interface LauncherStorageMgrMBean {

	/**
	 * Stores the configuration through the server's launcher config handler; a failed write throws
	 * IOException.
	 */
	void addLauncher(ProtectionLauncherConfig launcherConfig) throws IOException;

	ProtectionLauncherConfig getLauncher(LicenseEntry licenseEntry, boolean evaluation);

	/** @return "id-edition-major-minor" of the entry's launcher configuration */
	String getLauncherKey(LicenseEntry licenseEntry, boolean evaluation);

	/**
	 * Returns one name per stored configuration, as given by its product info.
	 */
	String[] getLauncherNames();
}
