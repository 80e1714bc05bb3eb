package com.jp.protection.pub;

import java.util.EventListener;

/**
 * Events of a LicenseReader. licenseAboutToRead comes with the product ID read from the file,
 * before decoding, so a listener can hand the reader the product's keys.
 */
public interface LicenseReaderListener extends EventListener {
	void licenseAboutToRead(LicenseReader aSource, String aProductID);

	/**
	 * This is the location passed to readLicense, and it may be null.
	 */
	void licenseMissing(LicenseReader aSource, String aLicenseLocation);

	/** Also fired when the file cannot be decoded with the reader's key. */
	void licenseCorrupted(LicenseReader aSource, String aLicenseLocation);

	/**
	 * This is fired only after the licence has been stored in the reader.
	 */
	void licenseAvailable(LicenseReader aSource, String aLicenseLocation);
}
