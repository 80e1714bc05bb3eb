/*
 * Delivers a license by having the facade passed to init write it, and returns those bytes in a
 * result; init must run before deliver.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.entities.Customer;

/**
 * Delivers the license online: the result carries the written license bytes.
 */
public class OnlineLicensingFacadeDelivery implements LicensingFacadeDelivery {
	protected LocalLicensingFacade fLocalLicensingFacade;

	public void init(LocalLicensingFacade aLocalLicensingFacade) {
		fLocalLicensingFacade = aLocalLicensingFacade;
	}

	public LicensingFacadeResult deliver(LicensingFacadeSession aSession, License aLicense, Customer aCustomer) {
		// A facade of null, as init gets on removal, makes this call throw NullPointerException.
		return new LicensingFacadeResult(1, fLocalLicensingFacade.writeLicense(aLicense), null);
	}
}
