/*
 * Answers the licensing facade's get, activate, deactivate and deliver requests around a
 * LocalLicensingFacade set by init, which must run before any other call. Each request handler
 * first calls acquireConnection, then asks an abstract check whether the action was already done
 * and builds a result from the answer. It sets a delivery type on success, calls an abstract log
 * method and commits, and always releases the connection afterwards. Subclasses provide the
 * checks, the logging and, optionally, the connection and commit hooks, which do nothing here.
 * Refusal messages come from a resource bundle in the locale the session carries.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;
import com.jp.protection.utils.ProtectionLogger;

import dev.entities.Customer;
import dev.util.StringUtils;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * LicensingFacadeExtension implementation containing most common methods.
 */

public abstract class LicensingFacadeExtensionSupport implements LicensingFacadeExtension {
	
	//-----------------------------------------------------------------------------------
	// Static fields
	//---------------------
	static ResourceBundle res;
	
	static {
		res = ResourceBundle.getBundle("com.jp.protection.priv.pro.integration.Res");
	};
	
	//-----------------------------------------------------------------------------------
	// Static API
	//---------------------
	static String RESOURCE_BUNDLE_NAME = "com.jp.protection.priv.pro.integration.Res";
	public final static String MSG_ID_ALREADY_ACTIVATED = "already_activated";
	public final static String MSG_ID_NUMBER_COPIES_EXCEEDED = "ncopies_exceeded";
	public final static String MSG_ID_ALREADY_ISSUED = "already_issued";
	public final static String MSG_ID_ALREADY_DEACTIVATED = "already_deactivated";
	public final static String MSG_ID_NOT_PROPERLY_DEACTIVATED = "not_properly_deactivated";
	
	/**
	 * Reads the locale from the session argument "$locale$" and always uses the package's own
	 * bundle. A missing key makes ResourceBundle throw MissingResourceException.
	 */
	protected static String getLocalizedMessage(String aMessageID, LicensingFacadeSession aSession) {
		return getLocalizedMessage(RESOURCE_BUNDLE_NAME, aMessageID, (String)aSession.getArguments().get("$locale$"));
	}
	
	/**
	 * When StringUtils.noValue reports no locale, the bundle is looked up for the JVM default
	 * locale. Otherwise the string is first turned into a Locale by getLocale.
	 */
	protected static String getLocalizedMessage(String aBundleName, String aMessageID, String aLocale) {
		if (StringUtils.noValue(aLocale))
			return ResourceBundle.getBundle(aBundleName).getString(aMessageID);
		else
			return ResourceBundle.getBundle(aBundleName, getLocale(aLocale)).getString(aMessageID);
	}
	
	/**
	 * Splits on underscores into language, country and variant, so "en" gives language only and
	 * "en_US" gives language and country. "es_ES_Traditional" fills all three parts. The default
	 * branch shares the three-part case, so with four or more parts everything after the third is
	 * ignored.
	 */
	protected static Locale getLocale(String aLocale) {
		Locale result;
		String[] localeParts = aLocale.split("_");
		switch (localeParts.length) {
			case 1:
				result = new Locale(localeParts[0]);
				break;
			case 2:
				result = new Locale(localeParts[0], localeParts[1]);
				break;
			case 3:
			default:
				result = new Locale(localeParts[0], localeParts[1], localeParts[2]);
				break;
		}
		return result;
	}
	
	//-----------------------------------------------------------------------------------
	// Fields
	//---------------------
	protected LocalLicensingFacade fLocalLicensingFacade;
	
	//-----------------------------------------------------------------------------------
	// Implementation: LicensingFacadeExtension
	//---------------------
	
	public LocalLicensingFacade getLocalLicensingFacade() { return fLocalLicensingFacade; }
	
	public void init(LocalLicensingFacade aLicensingFacade) {
		fLocalLicensingFacade = aLicensingFacade;
	}
	
	/**
	 * Returns null when the facade refuses the login, and callers must treat that as a failed
	 * login. A granted session carries the login, the serial number the facade derives from the
	 * license info, the caller's argument map (where "$locale$" is read later) and the operation
	 * code.
	 */
	public LicensingFacadeSession login(LicenseBase aLicenseInfo, String aLogin, String aPassword, Map anArguments, int anOperation) {
		getLogger().entering(getClass().getName(), "login()");
		
		LocalLicensingFacade facade = getLocalLicensingFacade();
		LicensingFacadeSession result = facade.isLoginEnabled(aLicenseInfo, aLogin, aPassword)
			? new LicensingFacadeSession(
				aLogin,
				facade.getSerialNumber(aLicenseInfo),
				anArguments, anOperation)
			: null;
		
		getLogger().exiting(getClass().getName(), "login()");
		return result;
	}
	
	protected ProtectionLogger getLogger() { return LocalLicensingFacade.getLogger(); }
	
	/**
	 * The get check passes the session and license to the facade, but the activate and deactivate
	 * checks below ignore both and only ask the facade for a global setting.
	 */
	public boolean checkGetLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo) {
		return getLocalLicensingFacade().isGetLicenseEnabled(aSession, aLicenseInfo);
	}
	
	public boolean checkActivateLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo) {
		return getLocalLicensingFacade().isActivateLicenseEnabled();
	}
	
	public boolean checkDeactivateLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo) {
		return getLocalLicensingFacade().isDeactivateLicenseEnabled();
	}
	
	/**
	 * Looks up the delivery registered for the type and treats only result code 1 as success. The
	 * inner finally still logs and commits when the lookup or the delivery throws; in that case
	 * the logged result is null and success is false. The outer finally releases the connection
	 * after the commit in every case.
	 */
	public LicensingFacadeResult deliver(LicensingFacadeSession aSession, int aDeliveryType, License aLicense, Customer aCustomer) {
		LicensingFacadeResult result = null;
		
		acquireConnection();
		try {
			boolean isSuccess = false;
			try {
				LicensingFacadeDelivery delivery = fLocalLicensingFacade.getDelivery(aDeliveryType);
				if (delivery == null)
					throw new IllegalStateException("Unable to obtain delivery for delivery type: " + aDeliveryType);
				result = delivery.deliver(aSession, aLicense, aCustomer);
				isSuccess = result.getResult() == 1;
			}
			finally {
				logLicenseDelivery(aSession, aDeliveryType, aLicense, aCustomer, result, isSuccess);
				commit(aSession);
			}
		}
		finally {
			releaseConnection();
		}
		return result;
	}
	
	/**
	 * Logs a license delivery attempt.
	 */
	public abstract void logLicenseDelivery(LicensingFacadeSession aSession, int aDeliveryType, License aLicense, Customer aCustomer, LicensingFacadeResult aResult, boolean isSuccess);
	
	public abstract void logIssuedLicense(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer, boolean isSuccess, LicensingFacadeResultBase aResult);
	
	public abstract void logActivatedLicense(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer, String anActivationKey, boolean isSuccess, LicensingFacadeResultBase aResult);
	
	public abstract void logDeactivatedLicense(LicensingFacadeSession aSession, LicenseImpl aLicense, String aDeactivationKey, boolean isSuccess, LicensingFacadeResultBase aResult);
	
	public abstract boolean isLicenseAlreadyIssued(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer, StringBuffer aMessage);
	
	public abstract boolean isLicenseAlreadyActivated(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer, String anActivationKey, StringBuffer aMessage);
	
	/**
	 * Code 2 with a message means the activation key was already used; otherwise the result is
	 * code 1. Unlike deliver, commit here is inside the try and not in a finally, so an exception
	 * from the check or the log skips the commit but still releases the connection.
	 */
	public LicensingFacadeResultBase onActivateLicense(LicensingFacadeSession aSession,
			LicenseImpl aLicense, Customer aCustomer, String anActivationKey) {
		getLogger().entering(getClass().getName(), "onActivateLicense()");
		
		LicensingFacadeResultBase result;
		
		acquireConnection();
		try {
			StringBuffer message = new StringBuffer();
			// The subclass check may append its own text to the buffer. An empty buffer falls back
			// to the localized "already_activated" message.
			if (isLicenseAlreadyActivated(aSession, aLicense, aCustomer, anActivationKey, message)) {
				result = new LicensingFacadeResultBase(2,
					message.length() > 0 ? message.toString() : getLocalizedMessage(MSG_ID_ALREADY_ACTIVATED, aSession));
			}
			else {
				result = new LicensingFacadeResultBase(1);
			}
			
			// Only successful results get a delivery type, taken from the overridable
			// getDeliveryType. Failed results keep whatever LicensingFacadeResultBase holds by
			// default.
			if (result.getResult() == 1) result.setDeliveryType(getDeliveryType(aSession, aLicense, aCustomer));
			logActivatedLicense(aSession, aLicense, aCustomer, anActivationKey, result.getResult() == 1, result);
			commit(aSession);
		}
		finally {
			releaseConnection();
		}
		getLogger().exiting(getClass().getName(), "onActivateLicense()");
		return result;
	}
	
	public LicensingFacadeResultBase onGetLicense(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer) {
		getLogger().entering(getClass().getName(), "onGetLicense()");
		
		LicensingFacadeResultBase result;
		
		acquireConnection();
		try {
			StringBuffer message = new StringBuffer();
			if (isLicenseAlreadyIssued(aSession, aLicense, aCustomer, message)) {
				// A subclass message wins. Without one, a license of type 3 gets the
				// copies-exceeded text and any other type gets the already-issued text.
				result = new LicensingFacadeResultBase(2,
					message.length() > 0
					? message.toString()
					: (aLicense.getLicenseType() == 3
						? getLocalizedMessage(MSG_ID_NUMBER_COPIES_EXCEEDED, aSession)
						: getLocalizedMessage(MSG_ID_ALREADY_ISSUED, aSession)));
			}
			else {
				result = new LicensingFacadeResultBase(1);
			}
			
			if (result.getResult() == 1) result.setDeliveryType(getDeliveryType(aSession, aLicense, aCustomer));
			logIssuedLicense(aSession, aLicense, aCustomer, result.getResult() == 1, result);
			commit(aSession);
		}
		finally {
			releaseConnection();
		}
		getLogger().exiting(getClass().getName(), "onGetLicense()");
		return result;
	}
	
	/**
	 * Ignores its arguments and returns the facade default; subclasses can override it to choose a
	 * delivery per customer or license.
	 */
	public int getDeliveryType(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer) {
		return getLocalLicensingFacade().getDefaultDeliveryType();
	}
	
	public abstract boolean isLicenseAlreadyDeactivated(LicensingFacadeSession aSession, LicenseImpl aLicense, StringBuffer aMessage);
	
	/**
	 * The already-deactivated check takes precedence. Only if it passes does a false isSuccess
	 * from the caller produce the not-properly-deactivated refusal, so both failures use code 2
	 * but with different messages.
	 */
	public LicensingFacadeResultBase onDeactivateLicense(LicensingFacadeSession aSession,
			LicenseImpl aLicense, String aDeactivationKey, boolean isSuccess) {
		getLogger().entering(getClass().getName(), "onDeactivateLicense()");
		
		LicensingFacadeResultBase result;
		
		acquireConnection();
		try {
			StringBuffer message = new StringBuffer();
			if (isLicenseAlreadyDeactivated(aSession, aLicense, message)) {
				result = new LicensingFacadeResultBase(2,
					message.length() > 0 ? message.toString()
						: getLocalizedMessage(MSG_ID_ALREADY_DEACTIVATED, aSession));
			}
			else if (!isSuccess) {
				result = new LicensingFacadeResultBase(2, getLocalizedMessage(MSG_ID_NOT_PROPERLY_DEACTIVATED, aSession));
			}
			else {
				result = new LicensingFacadeResultBase(1);
			}
			
			// Unlike the other handlers, this one takes the facade default directly and does not
			// go through getDeliveryType.
			if (result.getResult() == 1) result.setDeliveryType(getLocalLicensingFacade().getDefaultDeliveryType());
			// Logs the caller's isSuccess flag, not whether the result is code 1. An
			// already-deactivated refusal can therefore be logged with isSuccess true.
			logDeactivatedLicense(aSession, aLicense, aDeactivationKey, isSuccess, result);
			commit(aSession);
		}
		finally {
			releaseConnection();
		}
		getLogger().exiting(getClass().getName(), "onDeactivateLicense()");
		return result;
	}
	
	/**
	 * These are empty hooks; a subclass that talks to a store overrides them to open and close its
	 * connection around each handler.
	 */
	public void acquireConnection() { }
	
	public void releaseConnection() { }
	
	/**
	 * The session-aware variant delegates to the no-argument commit, so subclasses may override
	 * either one.
	 */
	public void commit(LicensingFacadeSession aSession) {
		commit();
	}
	
	public void commit()	{ }
	
}
