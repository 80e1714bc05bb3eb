package com.jp.protection.pub;

import java.util.Date;

/**
 * An issued licence, as read back from a licence file.
 */
public interface License extends LicenseBase {
	/**
	 * Complements the major version from LicenseBase.
	 */
	int getProductMinorVersion();

	int getUserLicensingModel();

	Date getLicenseIssueDate();

	/** @return the expiry date, or null when the licence does not expire */
	Date getLicenseExpireDate();

	String getProperty(String aName, String aDefault);
}
