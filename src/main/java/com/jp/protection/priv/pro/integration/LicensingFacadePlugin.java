package com.jp.protection.priv.pro.integration;

/**
 * Plug-in of the local facade: a delegate or an extension.
 */
public interface LicensingFacadePlugin {

	/**
	 * @param aLocalLicensingFacade facade the plug-in is installed into, null when it is removed
	 */
	void init(LocalLicensingFacade aLocalLicensingFacade);
}
