package com.jp.protection.pub.pro.integration;

import dev.entities.Customer;

import java.util.Map;

/**
 * Licensing facade: issues, activates and deactivates licenses for a store or a web service.
 * Every operation checks the login and password and answers with a LicensingFacadeResult
 * (result 1 - OK, 2 - error).
 */
public interface LicensingFacade {

	/**
	 * issues a license of the product, edition, type and version the descriptor names
	 */
	LicensingFacadeResult getLicense(LicenseDescr aLicenseDescr, Customer aCustomer, String aLogin, String aPassword, Map anArguments);

	/**
	 * issues a license built on the given license info
	 */
	LicensingFacadeResult getLicense(LicenseInfo aLicenseInfo, Customer aCustomer, String aLogin, String aPassword, Map anArguments);

	/**
	 * issues the commercial license a serial number stands for
	 */
	LicensingFacadeResult getLicense(String aSerialNumber, Customer aCustomer, String aLogin, String aPassword, Map anArguments);

	/**
	 * re-issues the license carrying the activation key
	 */
	LicensingFacadeResult activateLicense(byte[] aLicense, Customer aCustomer, String anActivationKey, String aLogin, String aPassword, Map anArguments);

	/**
	 * checks the deactivation key of an activated license
	 */
	LicensingFacadeResult deactivateLicense(byte[] aLicense, String aDeactivationKey, String aLogin, String aPassword, Map anArguments);
}
