package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;

import dev.entities.Customer;

import java.util.Map;

/**
 * Plug-in that takes part in the local facade's operations: login, the eligibility checks, a say
 * on each issued, activated or deactivated license (a result other than 1 refuses it) and the
 * delivery.
 */
public interface LicensingFacadeExtension extends LicensingFacadePlugin {

	/**
	 * @return the session, or null if the login is refused
	 */
	LicensingFacadeSession login(LicenseBase aLicenseInfo, String aLogin, String aPassword, Map anArguments, int anOperation);

	/**
	 * Replaces the facade's own license type, operation and product checks. False ends the call
	 * with a not-eligible result.
	 */
	boolean checkGetLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo);

	boolean checkActivateLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo);

	boolean checkDeactivateLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo);

	/**
	 * Runs after any activation key property is set. A non-null result supplies the delivery type,
	 * and a result other than 1 stops delivery.
	 */
	LicensingFacadeResultBase onGetLicense(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer);

	LicensingFacadeResultBase onActivateLicense(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer, String anActivationKey);

	/**
	 * isSuccess tells whether the deactivation key matched. A non-null result becomes the call's
	 * result; null leaves it null.
	 */
	LicensingFacadeResultBase onDeactivateLicense(LicensingFacadeSession aSession, LicenseImpl aLicense, String aDeactivationKey, boolean isSuccess);

	/**
	 * Replaces the facade's registered deliveries entirely, for every delivery type.
	 */
	LicensingFacadeResult deliver(LicensingFacadeSession aSession, int aDeliveryType, License aLicense, Customer aCustomer);
}
