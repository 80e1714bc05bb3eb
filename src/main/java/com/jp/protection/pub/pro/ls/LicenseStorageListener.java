/*
 * Callbacks a LicenseStorage makes. The before-calls come ahead of reading or writing, and the
 * loaded and saved calls follow even on failure, with success telling whether the read or write
 * finished.
 */
package com.jp.protection.pub.pro.ls;

import java.util.EventListener;

/**
 * Told of the entries, loads and saves of a licence storage.
 */
public interface LicenseStorageListener extends EventListener {

	/**
	 * Called while the storage is locked, after a zero ID has been replaced with an assigned one.
	 */
	void licenseEntryAdded(LicenseStorage storage, LicenseStorage.LicenseEntry entry);

	void licenseEntryUpdated(LicenseStorage storage, LicenseStorage.LicenseEntry entry);

	void licenseEntryRemoved(LicenseStorage storage, LicenseStorage.LicenseEntry entry);

	void beforeLicenseStorageLoad(LicenseStorage storage);

	void licenseStorageLoaded(LicenseStorage storage, boolean success);

	void beforeLicenseStorageSave(LicenseStorage storage);

	void licenseStorageSaved(LicenseStorage storage, boolean success);
}
