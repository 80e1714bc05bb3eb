package com.jp.protection.pub.pro.ls;

import com.jp.protection.pub.launch.ProtectionLauncherConfig;

import java.util.EventListener;

/**
 * Told of the launcher configurations added to or removed from a storage, and of its loads and saves.
 */
public interface LauncherConfigStorageListener extends EventListener {

	void launcherConfigAdded(LauncherConfigStorage storage, ProtectionLauncherConfig config);

	void launcherConfigRemoved(LauncherConfigStorage storage, ProtectionLauncherConfig config);

	/**
	 * This is fired only after a load has read the list. A failed load fires nothing.
	 */
	void launcherConfigStorageLoaded(LauncherConfigStorage storage);

	void launcherConfigStorageSaved(LauncherConfigStorage storage);
}
