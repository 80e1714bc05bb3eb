package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.entities.Customer;

/**
 * Hands an issued license to the customer (online, by e-mail...).
 */
public interface LicensingFacadeDelivery {

	/**
	 * @param aLocalLicensingFacade facade the delivery works for, null when it is removed
	 */
	void init(LocalLicensingFacade aLocalLicensingFacade);

	/**
	 * Returns the outcome of handing aLicense to aCustomer. When no extension is installed, the
	 * local facade returns it as the call's result.
	 */
	LicensingFacadeResult deliver(LicensingFacadeSession aSession, License aLicense, Customer aCustomer);
}
