package com.jp.protection.priv.pro.integration;

/**
 * Creates the plug-in of a local facade; named by the configuration key plugin.factoryClassName
 * and instantiated through its public no-argument constructor.
 */
public interface LicensingFacadePluginFactory {

	/**
	 * Called once, before the factory is cached under its class name.
	 */
	void init();

	/**
	 * @return a LicensingFacadeDelegate or a LicensingFacadeExtension for the facade
	 */
	LicensingFacadePlugin create(LocalLicensingFacade aLocalLicensingFacade);

	/**
	 * Called from the facade's finalizer with its delegate or extension.
	 */
	void release(LicensingFacadePlugin aPlugin);

	/**
	 * Called after the factory has been removed from the cache. Exceptions are logged.
	 */
	void close();
}
