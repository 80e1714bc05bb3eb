package com.jp.protection.pub.pro.integration;

/**
 * Gives access to a licensing facade.
 */
public abstract class LicensingFacadeProvider {

	/**
	 * Subclasses supply the facade; this class holds no state of its own.
	 */
	public abstract LicensingFacade getLicensingFacade();
}
