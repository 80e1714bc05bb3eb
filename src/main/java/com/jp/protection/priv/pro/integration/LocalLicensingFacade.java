/*
 * Serves license requests locally against a products storage: it issues licenses from a license
 * description, a LicenseInfo or a serial number, and it activates and deactivates license bytes.
 * Each public request first falls back to the configured login and password for null arguments. It
 * then either hands the whole call to a LicensingFacadeDelegate, or runs the local path: build or
 * read the license, log in to get a session, check the per-type and per-operation flags, let an
 * optional LicensingFacadeExtension react, then deliver through a delivery registered by type. The
 * writer facade must exist, through one of the init methods, before any license operation, since
 * the reader facade and the products storage come from it. The logger and the plug-in factory
 * cache are static, so all instances share them.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.priv.LicenseReaderFacade;
import com.jp.protection.priv.LicenseWriterFacade;
import com.jp.protection.priv.pro.SerialNumberException;
import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;
import com.jp.protection.utils.LicenseUtils;
import com.jp.protection.utils.ProtectionLog4JLogger;
import com.jp.protection.utils.ProtectionLogger;

import dev.entities.Customer;
import dev.lang.BitTools;
import dev.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;

public class LocalLicensingFacade implements LicensingFacade, ProductsStorage.PasswordResolver {
	public final static String VERSION = "4.6";
	public static final String SUB_VERSION = "";

	/**
	 * Delivery type used when no extension result supplies one; 1 is the online delivery that the
	 * constructor registers.
	 */
	protected int fDefaultDeliveryType = 1;
	
	/**
	 * Gates consulted by isGetLicenseEnabled and the check*Enabled methods whenever no extension
	 * is set: three per license type, the rest per operation.
	 */
	protected boolean fCommercialEnabled = false;
	protected boolean fEvaluationEnabled = true;
	protected boolean fExtEvaluationEnabled = false;
	protected boolean fGetBySerialNumberEnabled = false;
	protected boolean fGetEnabled = false;
	protected boolean fGetByDescrEnabled = false;
	protected boolean fActivateLicenseEnabled = false;
	protected boolean fDeactivateLicenseEnabled = false;
	/**
	 * Compared by isLoginEnabled, and also substituted by every public request when the caller
	 * passes a null login or password.
	 */
	protected String fLogin;
	protected String fPassword;
	/**
	 * When it has a value it overrides getAPIVersion in getVersion.
	 */
	protected String fVersion;
	/**
	 * The writer facade owns the products storage; the reader facade is built over that same
	 * storage, so both see one product set.
	 */
	protected LicenseWriterFacade fLicenseWriterFacade;
	protected LicenseReaderFacade fLicenseReaderFacade;
	/**
	 * The delegate takes over whole requests, while the extension only hooks into the local path;
	 * setDelegate and setExtension refuse to set one while the other is set.
	 */
	protected LicensingFacadeDelegate fDelegate;
	protected LicensingFacadeExtension fExtension;

	public final static String LOGGER_NAME = "Protection";
	/**
	 * Created lazily by getLogger with the fLogLevel current at that moment; a later change to
	 * fLogLevel does not affect an already created logger.
	 */
	protected static ProtectionLogger fProtectionLogger;
	protected static int fLogLevel = Level.INFO_INT;

	/**
	 * Maps an Integer delivery type to its LicensingFacadeDelivery; getLicensingFacadeResult looks
	 * deliveries up here.
	 */
	protected HashMap fDeliveryMap = new HashMap();
    protected LicensingFacadeConfig fLicensingFacadeConfig;

    /**
     * Plug-in factories cached by class name for all instances; the map is touched only inside the
     * static synchronized factory methods.
     */
    protected static Map fPluginFactoryMap = new HashMap();
    /**
     * Returned to the products storage through resolvePassword while init(InputStream) opens it,
     * and cleared by passwordMismatch.
     */
    protected String fReadProtectionPassword;

	/**
	 * When SUB_VERSION has no value the result is VERSION unchanged, for example "4.6".
	 */
	public static String getAPIVersion() {
		String result = VERSION;
		if (!StringUtils.noValue(SUB_VERSION)) {
			result += " ";
		}
		return result;
	}

	/**
	 * Registers delivery type 1 as online and type 2 as email; addDelivery also binds each
	 * delivery to this facade through init(this).
	 */
	public LocalLicensingFacade() {
		addDelivery(1, new OnlineLicensingFacadeDelivery());
		addDelivery(2, new EmailLicensingFacadeDelivery());
	}

	public LocalLicensingFacade(InputStream aProductsStorageInputStream) throws IOException {
		this();
		init(aProductsStorageInputStream);
	}

	/**
	 * The reader facade must be built after the writer facade because it takes the writer's
	 * storage. Passing this as PasswordResolver lets the storage ask resolvePassword and report
	 * passwordMismatch while reading the stream.
	 */
	public void init(InputStream aProductsStorageInputStream) throws IOException {
		fLicenseWriterFacade = new LicenseWriterFacade(aProductsStorageInputStream, this);
		fLicenseReaderFacade = new LicenseReaderFacade(fLicenseWriterFacade.getProductsStorage());
	}

	public LocalLicensingFacade(File aProductsStorageFile) throws IOException {
		this();
		init(aProductsStorageFile);
	}

	/**
	 * The file variant builds the writer facade without this facade as password resolver, so
	 * fReadProtectionPassword is not consulted here.
	 */
	public void init(File aProductsStorageFile) throws IOException {
		fLicenseWriterFacade = new LicenseWriterFacade(aProductsStorageFile);
		fLicenseReaderFacade = new LicenseReaderFacade(fLicenseWriterFacade.getProductsStorage());
	}

	/**
	 * Returns null until an init method has created the writer facade.
	 */
	public ProductsStorage getProductsStorage() {
		return fLicenseWriterFacade != null ? fLicenseWriterFacade.getProductsStorage() : null;
	}

	public LicensingFacadeDelegate getDelegate() {
		return fDelegate;
	}

	/**
	 * Throws if an extension is already set. The old delegate is detached with init(null) before
	 * the new one is bound with init(this), and passing null just clears the delegate.
	 */
	public void setDelegate(LicensingFacadeDelegate aLocalLicensingFacadeDelegate) {
		if (fExtension != null){
			throw new IllegalArgumentException("It is not possible to assign both localLicensingFacadeDelegate and localLicensingFacadeExtension attributes");
		}
		if (fDelegate != null) {
			fDelegate.init(null);
		}
		fDelegate = aLocalLicensingFacadeDelegate;
		if (fDelegate != null) {
			fDelegate.init(this);
		}
	}

	public LicenseReaderFacade getLicenseReaderFacade() {
		return fLicenseReaderFacade;
	}

	public LicenseWriterFacade getLicenseWriterFacade() {
		return fLicenseWriterFacade;
	}

	public LicensingFacadeExtension getExtension() {
		return fExtension;
	}

	/**
	 * Same rule as setDelegate in reverse: it fails while a delegate is set, detaches the previous
	 * extension, then binds the new one.
	 */
	public void setExtension(LicensingFacadeExtension aLocalLicensingFacadeExtension) {
		if (fDelegate != null){
			throw new IllegalArgumentException("It is not possible to assign both localLicensingFacadeDelegate and localLicensingFacadeExtension attributes");
		}
		if (fExtension != null) {
			fExtension.init(null);
		}
		fExtension = aLocalLicensingFacadeExtension;
		if (fExtension != null) {
			fExtension.init(this);
		}
	}

	/**
	 * An extension, when set, replaces the configured fActivateLicenseEnabled flag entirely.
	 */
	public boolean checkActivateLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo) {
		if (fExtension != null) {
			return fExtension.checkActivateLicenseEnabled(aSession, aLicenseInfo);
		}
		else {
			return fActivateLicenseEnabled;
		}
	}

	/**
	 * Mirrors checkActivateLicenseEnabled for deactivation: the extension decides if set,
	 * otherwise fDeactivateLicenseEnabled does.
	 */
	public boolean checkDeactivateLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo) {
		if (fExtension != null) {
			return fExtension.checkDeactivateLicenseEnabled(aSession, aLicenseInfo);
		}
		else {
			return fDeactivateLicenseEnabled;
		}
	}

	public boolean isDeactivateLicenseEnabled() {
		return fDeactivateLicenseEnabled;
	}

	public void setDeactivateLicenseEnabled(boolean aDeactivateLicenseEnabled) {
		fDeactivateLicenseEnabled = aDeactivateLicenseEnabled;
	}

	public boolean isActivateLicenseEnabled() {
		return fActivateLicenseEnabled;
	}

	public void setActivateLicenseEnabled(boolean aActivateLicenseEnabled) {
		fActivateLicenseEnabled = aActivateLicenseEnabled;
	}

	public boolean isCommercialEnabled() {
		return fCommercialEnabled;
	}

	public void setCommercialEnabled(boolean aCommercialEnabled) {
		fCommercialEnabled = aCommercialEnabled;
	}

	public boolean isGetByDescrEnabled() {
		return fGetByDescrEnabled;
	}

	public void setGetByDescrEnabled(boolean aGetByDescrEnabled) {
		fGetByDescrEnabled = aGetByDescrEnabled;
	}

	public boolean isGetEnabled() {
		return fGetEnabled;
	}

	public void setGetEnabled(boolean aGetEnabled) {
		fGetEnabled = aGetEnabled;
	}

	public boolean isGetBySerialNumberEnabled() {
		return fGetBySerialNumberEnabled;
	}

	public void setGetBySerialNumberEnabled(boolean aGetBySerialNumberEnabled) {
		fGetBySerialNumberEnabled = aGetBySerialNumberEnabled;
	}

	public boolean isEvaluationEnabled() {
		return fEvaluationEnabled;
	}

	public void setEvaluationEnabled(boolean aEvaluationEnabled) {
		fEvaluationEnabled = aEvaluationEnabled;
	}

    public String getPassword() {
		return fPassword;
	}

	public void setPassword(String aPassword) {
		fPassword = aPassword;
	}

	public boolean isExtEvaluationEnabled() {
		return fExtEvaluationEnabled;
	}

	public void setExtEvaluationEnabled(boolean aExtEvaluationEnabled) {
        this.fExtEvaluationEnabled = aExtEvaluationEnabled;
    }

    /**
     * License type 3 yields "COMM - " and any other type "EVAL - ", followed by the current Date's
     * toString, so two calls within one second can give equal numbers.
     */
    protected String generateLicenseNumber(LicenseBase aLicenseInfo, Customer aCustomer) {
		return (aLicenseInfo.getLicenseType() == 3 ? "COMM - " : "EVAL - ") + new Date();
	}

	/**
	 * Only the login is written to the log; the caller gets the same generic result as for a
	 * disallowed operation.
	 */
	protected LicensingFacadeResult loginFailedError(String aLogin, String aPassword) {
    	getLogger().error(new StringBuffer().append("Login failed: '").append(aLogin).append("'").toString());
        return notEligibleError();
    }

    protected LicensingFacadeResult notAllowedError(String anAccessType) {
        getLogger().error(new StringBuffer().append("Functionality is not allowed: ").append(anAccessType).toString());
        return notEligibleError();
    }

    /**
     * Result code 2, which log(LicensingFacadeResultBase) reports as 'ERROR'.
     */
    protected LicensingFacadeResult notEligibleError() {
        return new LicensingFacadeResult(2, null,
        		new StringBuffer().append("You are not eligible to use this functionality. Please contact\n").append(
        				"your system administrator for assistance.").toString());
    }

    /**
     * Builds a result with code 1 whose message names aCustomer.getEmail(), so aCustomer must be
     * non-null.
     */
    protected LicensingFacadeResult sendByEmail(byte[] aLicenseBytes, Customer aCustomer) {
        return new LicensingFacadeResult(1, null, new StringBuffer().append("Your request has")
                .append(" been processed and your license has been sent to ").append(aCustomer.getEmail()).append(".")
                .append(" Please open your email program's inbox and save your license ").append("to a location on your")
                .append(" computer, such as your desktop.").toString());
    }

    /**
     * The serial number travels as the "pr.s/n" property, which getLicense(String, ...) sets;
     * anything that is not a License yields null.
     */
    protected String getSerialNumber(LicenseBase aLicenseInfo) {
		return aLicenseInfo instanceof License ? ((License)aLicenseInfo).getProperty("pr.s/n", null) : null;
	}
	
	/**
	 * A null argument map is replaced by an empty HashMap, so sessions made here always carry a
	 * map. The extension, if set, makes the session; otherwise isLoginEnabled decides. A null
	 * result means failed login. The operation code stored in the session is read later by
	 * isGetLicenseEnabled.
	 */
	protected LicensingFacadeSession login(LicenseBase aLicenseInfo, String aLogin, String aPassword, Map anArguments, int anOperation) {
		getLogger().entering(getClass().getName(), "login()");
		LicensingFacadeSession result = null;
		Map arguments = anArguments;
		if (arguments == null) {
			arguments = new HashMap();
		}
		if (fExtension != null) {
			result = fExtension.login(aLicenseInfo, aLogin, aPassword, arguments, anOperation);
		}
		else {
			result = isLoginEnabled(aLicenseInfo, aLogin, aPassword) ? new LicensingFacadeSession(aLogin, getSerialNumber(aLicenseInfo), arguments, anOperation) : null;
		}
		log(result);
		getLogger().exiting(getClass().getName(), "login()");
		return result;
	}

	/**
	 * aLicenseInfo is not consulted; both the configured login and the configured password must
	 * match through StringUtils.equalsIgnoreEmpty.
	 */
	public boolean isLoginEnabled(LicenseBase aLicenseInfo, String aLogin, String aPassword) {
		return StringUtils.equalsIgnoreEmpty(fLogin, aLogin) && StringUtils.equalsIgnoreEmpty(fPassword, aPassword);
	}

	public static void setLogger(ProtectionLogger aLogger) {
		fProtectionLogger = aLogger;
	}

	/**
	 * The lazy creation is not synchronized, so concurrent first calls may each build a logger,
	 * and the last assignment wins.
	 */
	public static ProtectionLogger getLogger() {
		if (fProtectionLogger == null) {
			fProtectionLogger = new ProtectionLog4JLogger(LOGGER_NAME, fLogLevel);
		}
		return fProtectionLogger;
	}

	public void log(LicensingFacadeSession aSession) {
		if (aSession != null) {
			getLogger().debug(new StringBuffer().append("Session - '").append(aSession.getLogin() != null ? aSession.getLogin() : "<N/A>").append("'").toString());
		}
		else {
			getLogger().debug("Session is null");
		}
	}

	/**
	 * Result code 1 is logged as 'OK', 2 as 'ERROR', any other as 'NONE', with the message
	 * appended when present. A null result is logged at error level rather than debug.
	 */
	public void log(LicensingFacadeResultBase aResult) {
		if (aResult != null) {
			String message = "Result - ";
			switch (aResult.getResult()) {
				case 1:
					message += "'OK'";
					break;
				case 2:
					message += "'ERROR'";
					break;
				default:
					message += "'NONE'";
					break;
			}
			if (aResult.getMessage() != null) {
				message += ", '" + aResult.getMessage() + "'";
			}
			getLogger().debug(message);
		}
		else {
			getLogger().error("Result is null");
		}
	}

	 /**
	  * The caller's license number is kept when present, otherwise one is generated. Session
	  * arguments are then copied into features and properties. "$licenseEULA$" becomes the license
	  * text, and "$licenseUserModel$" is parsed as an int, so a non-numeric value throws
	  * NumberFormatException.
	  */
	 protected LicenseImpl createLicense(LicensingFacadeSession aSession, LicenseBase aLicenseInfo, Customer aCustomer) {
		LicenseImpl license = fLicenseWriterFacade.createLicense(aLicenseInfo);
		if (aLicenseInfo.getLicenseNumber() == null){
			license.setLicenseNumber(generateLicenseNumber(aLicenseInfo, aCustomer));
		}
		else{
			license.setLicenseNumber(aLicenseInfo.getLicenseNumber());
		}
    	Map arguments = aSession.getArguments();
    	if (arguments != null) {
        	LicenseUtils.arguments2Features(arguments, license.getProductFeaturesMap());
            LicenseUtils.arguments2Properties(arguments, license.getProperties());
            license.setLicenseText((String)arguments.get("$licenseEULA$"));
            String userModelStr = (String)arguments.get("$licenseUserModel$");
            if (userModelStr != null) {
            	license.setUserLicensingModel(Integer.parseInt(userModelStr));
            }
    	}
    	return license;
	}

	 /**
	  * The serial number doubles as the license number of the created license.
	  */
	 protected LicenseImpl createLicense(String aSerialNumber) throws SerialNumberException {
		getLogger().entering(getClass().getName(), "createLicense(S/N)");
		LicenseImpl result = fLicenseWriterFacade.createLicenseForSerialNumber(aSerialNumber);
		result.setLicenseNumber(aSerialNumber);
		getLogger().exiting(getClass().getName(), "createLicense(S/N)");
		return result;
	}

	/**
	 * The major and minor version are copied from the description; the number gets the same
	 * type-dependent prefix and Date suffix that generateLicenseNumber produces.
	 */
	protected LicenseImpl createLicense(LicenseDescr aLicenseDescr, Customer aCustomer){
		LicenseImpl result = fLicenseWriterFacade.createLicense(
				aLicenseDescr.getProduct(), aLicenseDescr.getProductEdition(), aLicenseDescr.getLicenseType());
		
		result.setProductMajorVersion(aLicenseDescr.getProductMajorVersion());
		result.setProductMinorVersion(aLicenseDescr.getProductMinorVersion());

		String licenseNumber;
		if (result.getLicenseType() == 3){
			licenseNumber = "COMM - ";
		}
		else{
			licenseNumber = "EVAL - ";
		}
		
		result.setLicenseNumber(licenseNumber + new java.util.Date().toString());
		
		return result;
	}
	
    /**
     * Local path for operation 3. The license is built from the description before login, so login
     * and the enable check see the real product and type. The early returns for a disallowed
     * operation or failed login skip the result log and the exiting trace. Errors and runtime
     * exceptions are logged and rethrown unchanged.
     */
    public LicensingFacadeResult getLicense(LicenseDescr aLicenseDescr, Customer aCustomer, 
			    							String aLogin, String aPassword, Map anArguments) {
		getLogger().entering(getClass().getName(), "getLicense(descr)");
       	String login = aLogin != null ? aLogin : fLogin;
       	String password = aPassword != null ? aPassword : fPassword;
		try {
	    	LicensingFacadeResult result;
	        if (fDelegate != null) {
	    		getLogger().entering(fDelegate.getClass().getName(), "getLicense(descr)");
	        	result = fDelegate.getLicense(aLicenseDescr, aCustomer, login, password, anArguments);
	    		getLogger().exiting(fDelegate.getClass().getName(), "getLicense(descr)");
	        }
	        else {
	        	// The customer and session arguments do not shape this license; only
	        	// putActivationKey below reads the arguments.
	        	LicenseImpl license = createLicense(aLicenseDescr, aCustomer);
	        	LicensingFacadeSession session = login(license,
	       			 login, password, anArguments, 3);
	        	if (session != null) {
	        		if (checkGetLicenseEnabled(session, license)) {
	        			putActivationKey(license, session.getArguments());
	        			LicensingFacadeResultBase extensionResult = null;
	        			if (fExtension != null) {
	        				extensionResult = fExtension.onGetLicense(session, license, aCustomer);
	        			}
	        		    result = getLicensingFacadeResult(session, extensionResult, license, aCustomer);
	        		}
	        		else {
	        			return notAllowedError("get");
	        		}
	        	}
	        	else {
	        		return loginFailedError(login, password);
	        	}
	        }
			log(result);
			getLogger().exiting(getClass().getName(), "getLicense(descr)");
	        return result;
        }
        catch(Error ex) {
    		getLogger().error(null, ex);
    		throw ex;
        }
		catch(RuntimeException ex) {
    		getLogger().error(null, ex);
			throw ex;
		}
    }

	/**
	 * Unlike the other two getLicense variants, login and the enable check run on the caller's
	 * aLicenseInfo under operation 1, and the LicenseImpl is created only after both pass.
	 */
	public LicensingFacadeResult getLicense(LicenseInfo aLicenseInfo, Customer aCustomer, 
			    							String aLogin, String aPassword, Map anArguments) {
		getLogger().entering(getClass().getName(), "getLicense(license)");
       	String login = aLogin != null ? aLogin : fLogin;
       	String password = aPassword != null ? aPassword : fPassword;
		try {
	    	LicensingFacadeResult result;
	        if (fDelegate != null) {
	    		getLogger().entering(fDelegate.getClass().getName(), "getLicense(license)");
	        	result = fDelegate.getLicense(aLicenseInfo, aCustomer, login, password, anArguments);
	    		getLogger().exiting(fDelegate.getClass().getName(), "getLicense(license)");
	        }
	        else {
	        	LicensingFacadeSession session = login(aLicenseInfo, login, password, anArguments, 1);
	        	if (session != null) {
	        		if (checkGetLicenseEnabled(session, aLicenseInfo)) {
	        			LicenseImpl license = createLicense(session, aLicenseInfo, aCustomer);
	        			putActivationKey(license, session.getArguments());
	        			LicensingFacadeResultBase extensionResult = null;
	        			if (fExtension != null) {
	        				extensionResult = fExtension.onGetLicense(session, license, aCustomer);
	        			}
	        		    result = getLicensingFacadeResult(session, extensionResult, license, aCustomer);
	        		}
	        		else {
	        			return notAllowedError("get");
	        		}
	        	}
	        	else {
	        		return loginFailedError(login, password);
	        	}
	        }
			log(result);
			getLogger().exiting(getClass().getName(), "getLicense(license)");
	        return result;
        }
        catch(Error ex) {
    		getLogger().error(null, ex);
    		throw ex;
        }
		catch(RuntimeException ex) {
    		getLogger().error(null, ex);
			throw ex;
		}
    }

	/**
	 * When BitTools.checkBit reports option 1 the key comes from "$activationKey$", else when it
	 * reports option 2 from "$activationLockKey$". A non-null key is stored as "pr.ak".
	 * anArguments must be non-null whenever either option matches; sessions from the default login
	 * always carry a map.
	 */
	protected void putActivationKey(LicenseImpl aLicense, Map anArguments){
		String activationKey = null;
		if (BitTools.checkBit(aLicense.getLicenseOptions(), 1)){
			activationKey = (String)anArguments.get("$activationKey$");
		}
		else if (BitTools.checkBit(aLicense.getLicenseOptions(), 2)){
			activationKey = (String)anArguments.get("$activationLockKey$");
		}
		if (activationKey != null){
			aLicense.putProperty("pr.ak", activationKey);
		}
	}
	
    /**
     * Local path for operation 2: the license comes from the writer facade's serial-number lookup
     * and is tagged with "pr.s/n".
     */
    public LicensingFacadeResult getLicense(String aSerialNumber, Customer aCustomer, String aLogin, String aPassword, Map anArguments) {
		getLogger().entering(getClass().getName(), "getLicense(S/N)");
       	String login = aLogin != null ? aLogin : fLogin;
       	String password = aPassword != null ? aPassword : fPassword;
		try {
	    	LicensingFacadeResult result;
	        if (fDelegate != null) {
	    		getLogger().entering(fDelegate.getClass().getName(), "getLicense(S/N)");
	        	result = fDelegate.getLicense(aSerialNumber, aCustomer, login, password, anArguments);
	    		getLogger().exiting(fDelegate.getClass().getName(), "getLicense(S/N)");
	        }
	        else {
	        	LicenseImpl license = createLicense(aSerialNumber);
	        	// Set before login so getSerialNumber puts the serial number into the session and
	        	// isSerialNumberOrigin recognizes the license.
	        	license.putProperty("pr.s/n", aSerialNumber);
	        	
	        	LicensingFacadeSession session = login(license, login, password, anArguments, 2);
	        	if (session != null) {
	        		if (checkGetLicenseEnabled(session, license)) {
	        			putActivationKey(license, session.getArguments());
	        			LicensingFacadeResultBase extensionResult = null;
	        			if (fExtension != null) {
	        				extensionResult = fExtension.onGetLicense(session, license, aCustomer);
	        			}
	        			// Reset to null only after the enable check and extension hook have run,
	        			// so the delivery step receives the license without the serial number
	        			// property.
	        			license.putProperty("pr.s/n", null);
	        		    result = getLicensingFacadeResult(session, extensionResult, license, aCustomer);
	        		}
	        		else {
	        			return notAllowedError("get");
	        		}
	        	}
	        	else {
	        		return loginFailedError(login, password);
	        	}
	        }
			log(result);
			getLogger().exiting(getClass().getName(), "getLicense(S/N)");
	        return result;
        }
        catch(Error ex) {
    		getLogger().error(null, ex);
    		throw ex;
        }
		catch(RuntimeException ex) {
    		getLogger().error(null, ex);
			throw ex;
		}
    }
    
	/**
	 * Always throws, so a caller continues only with a license it could read.
	 */
	protected void unableToReadLicenseError(){
        throw new IllegalArgumentException("Unable to read license from the passed bytes array");
	}
	
    /**
     * Local path for operation 4. The bytes are read back into a LicenseImpl, login and the
     * activation check run on it, the given activation key is stored as "pr.ak", and the extension
     * hook sees it before delivery. Deliveries work as in getLicense.
     */
    public LicensingFacadeResult activateLicense(byte[] aLicenseBytes, Customer aCustomer, 
    												String anActivationKey, String aLogin, String aPassword, Map anArguments) {
		getLogger().entering(getClass().getName(), "activateLicense()");
       	String login = aLogin != null ? aLogin : fLogin;
       	String password = aPassword != null ? aPassword : fPassword;
		try {
	    	LicensingFacadeResult result;
	        if (fDelegate != null) {
	    		getLogger().entering(fDelegate.getClass().getName(), "activateLicense()");
	        	result = fDelegate.activateLicense(aLicenseBytes, aCustomer, anActivationKey, login, password, anArguments);
	    		getLogger().exiting(fDelegate.getClass().getName(), "activateLicense()");
	        }
	        else {
	        	LicenseImpl license = (LicenseImpl)fLicenseReaderFacade.readLicense(aLicenseBytes);
	        	if (license == null){
	        		unableToReadLicenseError();
	        	}
	        	LicensingFacadeSession session = login(license, login, password, anArguments, 4);
	        	if (session != null) {
	        		if (checkActivateLicenseEnabled(session, license)) {
	        			license.putProperty("pr.ak", anActivationKey);
	        			LicensingFacadeResultBase extensionResult = null;
	        			if (fExtension != null) {
	        				extensionResult = fExtension.onActivateLicense(session, license, aCustomer, anActivationKey);
	        			}
	        		    result = getLicensingFacadeResult(session, extensionResult, license, aCustomer);
	        		}
	        		else {
	        			return notAllowedError("activate");
	        		}
	        	}
	        	else {
	        		return loginFailedError(login, password);
	        	}
		    }
			log(result);
			getLogger().exiting(getClass().getName(), "activateLicense()");
	        return result;
        }
        catch(Error ex) {
    		getLogger().error(null, ex);
    		throw ex;
        }
		catch(RuntimeException ex) {
    		getLogger().error(null, ex);
			throw ex;
		}
    }

    /**
     * The expected key is computed in completed form with stripped characters and compared with
     * the caller's key. The product must exist in the storage and the activation key must be
     * non-null.
     */
    public boolean lsLicenseProperlyDeactivated(String aProductID, String anActivationKey, String aDeactivationKey){
    	return getDeactivationKey(aProductID, anActivationKey, true, true).equals(aDeactivationKey);
    }
    
    /**
     * Local path for operation 5, which has no delivery step. Without an extension the result is
     * code 2 with a message on a key mismatch, or code 1. With an extension its result is wrapped,
     * and a null extension result leaves result null, which log then reports as "Result is null".
     */
    public LicensingFacadeResult deactivateLicense(byte[] aLicenseBytes, String aDeactivationKey, String aLogin, String aPassword, Map anArguments) {
		getLogger().entering(getClass().getName(), "deactivateLicense()");
       	String login = aLogin != null ? aLogin : fLogin;
       	String password = aPassword != null ? aPassword : fPassword;
    	LicensingFacadeResult result = null;
		try {
	        if (fDelegate != null) {
	    		getLogger().entering(fDelegate.getClass().getName(), "deactivateLicense()");
	        	result = fDelegate.deactivateLicense(aLicenseBytes, aDeactivationKey, login, password, anArguments);
	    		getLogger().exiting(fDelegate.getClass().getName(), "deactivateLicense()");
	        }
	        else {
	        	LicenseImpl license = (LicenseImpl)fLicenseReaderFacade.readLicense(aLicenseBytes);
	        	if (license == null){
	        		unableToReadLicenseError();
	        	}
	        	LicensingFacadeSession session = login(license, login, password, anArguments, 5);
	        	if (session != null) {
	        		if (checkDeactivateLicenseEnabled(session, license)) {
		
	        			boolean isSuccess = lsLicenseProperlyDeactivated(
							license.getProduct(), license.getProperty("pr.ak", null), aDeactivationKey);
	        			if (fExtension != null) {
		        			LicensingFacadeResultBase extensionResult = fExtension.onDeactivateLicense(session, license, aDeactivationKey, isSuccess);
		        			if (extensionResult != null) {
		        		    	result = new LicensingFacadeResult(extensionResult);
		        			}
		        		}
	        			else if (!isSuccess) {
	        		    	result = new LicensingFacadeResult(2, "The license was not properly deactivated");
	        			}
	        			else {
	        		    	result = new LicensingFacadeResult(1, null);
	        			}
	        		}
	        		else {
	        			return notAllowedError("deactivate");
	        		}
	        	}
	        	else {
		    		return loginFailedError(login, password);
	        	}
		    }
			log(result);
			getLogger().exiting(getClass().getName(), "deactivateLicense()");
		    return result;
        }
        catch(Error ex) {
    		getLogger().error(null, ex);
    		throw ex;
        }
		catch(RuntimeException ex) {
    		getLogger().error(null, ex);
			throw ex;
		}
    }
	
    /**
     * A non-null extension result whose code is not 1 is returned as is, message included, and
     * nothing is delivered. Otherwise the delivery type comes from the extension result, or from
     * fDefaultDeliveryType when there is none. For example, an extension result with code 1 and
     * type 2 goes to the email delivery registered in the constructor. An unregistered type throws
     * IllegalStateException.
     */
    protected LicensingFacadeResult getLicensingFacadeResult(LicensingFacadeSession aSession,
            LicensingFacadeResultBase anExtensionResult, License aLicense, Customer aCustomer) {
		getLogger().entering(getClass().getName(), "getLicensingFacadeResult()");
        LicensingFacadeResult result = null;
        if ((anExtensionResult != null) && (anExtensionResult.getResult() != 1)) {
            result = new LicensingFacadeResult(anExtensionResult.getResult(), null, anExtensionResult.getMessage());
        }
        else {
            int deliveryType = (anExtensionResult != null) ? anExtensionResult.getDeliveryType() : fDefaultDeliveryType;
            getLogger().debug(new StringBuffer().append("Delivery Type: ").append(deliveryType).toString());
            // An extension takes over delivery completely and the registered deliveries are
            // bypassed.
            if (fExtension != null){
            	result = fExtension.deliver(aSession, deliveryType, aLicense, aCustomer);
            }
            else {
	            LicensingFacadeDelivery delivery = getDelivery(deliveryType);
	            if (delivery != null) {
	                result = delivery.deliver(aSession, aLicense, aCustomer);
	            }
	            else {
	                throw new IllegalStateException(new StringBuffer().append(
	                        "Unable to obtain delivery for ").append("delivery type: ").append(deliveryType).toString());
	            }
            }
        }
		getLogger().exiting(getClass().getName(), "getLicensingFacadeResult()");
        return result;
    }

    protected boolean checkGetLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo) {
		boolean result = false;
		if (fExtension != null) {
			result = fExtension.checkGetLicenseEnabled(aSession, aLicenseInfo);
		}
		else {
			result = isGetLicenseEnabled(aSession, aLicenseInfo);
		}
		return result;
    }

    /**
     * True only for License objects carrying a "pr.s/n" property, which getLicense(String, ...)
     * sets before login.
     */
    public static boolean isSerialNumberOrigin(LicenseBase aLicenseInfo) {
		boolean result = false;
    	if (aLicenseInfo instanceof License) {
    		result = (((License)aLicenseInfo).getProperty("pr.s/n", null) != null);
    	}
    	return result;
    }

    /**
     * The license type picks the base flag: 1 evaluation, 2 extended evaluation, 3 commercial, any
     * other false. Operations 1, 2 and 3 then AND in their own flag, while other operations keep
     * the type flag alone. For example, type 3 with operation 2 needs both the commercial flag and
     * the get-by-serial-number flag. Only when these pass must the product exist in the storage
     * and be enabled.
     */
    public boolean isGetLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo) {
    	boolean result = false;
    	switch (aLicenseInfo.getLicenseType()) {
    		case 1:
    			result = isEvaluationEnabled();
    			break;
    		case 2:
    			result = isExtEvaluationEnabled();
    			break;
    		case 3:
    			result = isCommercialEnabled();
    			break;
		}
    	switch (aSession.getOperation()) {
    		case 1:
    			result &= isGetEnabled();
    			break;
    		case 2:
    			result &= isGetBySerialNumberEnabled();
    			break;
    		case 3:
    			result &= isGetByDescrEnabled();
    			break;
		}

	    if (result) {
	    	Product product = getProductsStorage().getProduct(aLicenseInfo.getProduct());
	    	result &= (product != null) && product.isEnabled();
	    }
		return result;
	}

	/**
	 * Builds the license with the same session-argument handling as getLicense(LicenseInfo, ...),
	 * then serializes it.
	 */
	protected byte[] getLicenseBytes(LicensingFacadeSession aSession,LicenseBase aLicenseInfo, Customer aCustomer) {
    	LicenseImpl license = createLicense(aSession, aLicenseInfo, aCustomer);
		return writeLicense(license);
	}

    /**
     * Write failures are logged and swallowed, so the caller gets whatever bytes were written,
     * possibly an empty array. Closing the ByteArrayOutputStream does not stop toByteArray from
     * working.
     */
    public byte[] writeLicense(License aLicense) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            try {
                fLicenseWriterFacade.writeLicense(aLicense, byteArrayOutputStream);
            }
            finally {
                byteArrayOutputStream.close();
            }
        }
        catch (Exception ex) {
            getLogger().error(ex);
        }
        return byteArrayOutputStream.toByteArray();
    }

	public String getLogin() {
		return fLogin;
	}

	public void setLogin(String aLogin) {
		fLogin = aLogin;
	}

	/**
	 * A configured version with a value wins; otherwise the API version is reported.
	 */
	public String getVersion() {
		return !StringUtils.noValue(fVersion) ? fVersion : getAPIVersion();
	}

	public void setVersion(String aVersion) {
		fVersion = aVersion;
	}

	/**
	 * Returns null for an unregistered type; getLicensingFacadeResult turns that into an
	 * IllegalStateException.
	 */
	public LicensingFacadeDelivery getDelivery(int aDeliveryType) {
		return (LicensingFacadeDelivery)fDeliveryMap.get(new Integer(aDeliveryType));
	}

	public void addDelivery(int aDeliveryType, LicensingFacadeDelivery aDelivery) {
		fDeliveryMap.put(new Integer(aDeliveryType), aDelivery);
		aDelivery.init(this);
	}

	/**
	 * A removed delivery is unbound with init(null); nothing happens when the type was not
	 * registered.
	 */
	public LicensingFacadeDelivery removeDelivery(int aDeliveryType) {
		LicensingFacadeDelivery result =
			(LicensingFacadeDelivery)fDeliveryMap.remove(new Integer(aDeliveryType));
		if (result != null) {
			result.init(null);
		}
		return result;
	}

	public int getDefaultDeliveryType() {
		return fDefaultDeliveryType;
	}

	public void setDefaultDeliveryType(int aDefaultDeliveryType) {
		fDefaultDeliveryType = aDefaultDeliveryType;
	}

	public LicensingFacadeConfig getLicensingFacadeConfig() {
		return fLicensingFacadeConfig;
	}

	/**
	 * The log level is taken from the configuration first. The storage is reloaded from
	 * aBaseClass's resources only when none is loaded or its configuration is a different object.
	 * The read protection password is set before init(productsStream) so resolvePassword can
	 * supply it while the stream is read. An IOException returns early, leaving the flags and
	 * plug-in untouched. initPlugin runs last so the plug-in sees a fully configured facade.
	 */
	public void init(LicensingFacadeConfig aLicensingFacadeConfig, Class aBaseClass) {
        if (aLicensingFacadeConfig == null) {
            getLogger().error("Licensing Facade configuration is not provided");
        }
        fLicensingFacadeConfig = aLicensingFacadeConfig;
        if (fLicensingFacadeConfig != null) {
	        fLogLevel = fLicensingFacadeConfig.getLogLevel();
		}
        if ((getProductsStorage() == null) || (getProductsStorage().getLicensingFacadeConfig() != fLicensingFacadeConfig)) {
        	try {
                InputStream productsStream = aBaseClass.getResourceAsStream(fLicensingFacadeConfig.getProductsStorageName());
                // A missing resource is only logged; the null stream is still passed on to init.
                if (productsStream == null) {
                    getLogger().error(new StringBuffer().append("Products storage is not found: ").append(
                            fLicensingFacadeConfig.getProductsStorageName()).toString());
                }
                setReadProtectionPassword(fLicensingFacadeConfig.getReadProtectionPassword());
        		init(productsStream);
			}
			catch (IOException ex) {
				getLogger().error(ex);
				return;
			}
        }
        setVersion(fLicensingFacadeConfig.getVersion());
        setLogin(fLicensingFacadeConfig.getLogin());
        setPassword(fLicensingFacadeConfig.getPassword());
        setDefaultDeliveryType(fLicensingFacadeConfig.getDefaultDeliveryType());
        setGetBySerialNumberEnabled(fLicensingFacadeConfig.isGetBySerialNumberEnabled());
        setGetEnabled(fLicensingFacadeConfig.isGetEnabled());
        setGetByDescrEnabled(fLicensingFacadeConfig.isGetByDescrEnabled());
        setActivateLicenseEnabled(fLicensingFacadeConfig.isActivateLicenseEnabled());
        setDeactivateLicenseEnabled(fLicensingFacadeConfig.isDeactivateLicenseEnabled());
        setCommercialEnabled(fLicensingFacadeConfig.isCommercialEnabled());
        setEvaluationEnabled(fLicensingFacadeConfig.isEvaluationEnabled());
        setExtEvaluationEnabled(fLicensingFacadeConfig.isExtEvaluationEnabled());
        initPlugin();
    }

    /**
     * A delegate is checked before an extension, and any other plug-in type throws
     * IllegalStateException. setDelegate and setExtension still apply their rule against the other
     * attachment.
     */
    protected void initPlugin() {
        LicensingFacadePluginFactory factory = getPluginFactory();
        if (factory != null) {
            LicensingFacadePlugin plugin = factory.create(this);
            if (plugin instanceof LicensingFacadeDelegate) {
                setDelegate((LicensingFacadeDelegate)plugin);
            }
            else if (plugin instanceof LicensingFacadeExtension) {
                setExtension((LicensingFacadeExtension)plugin);
            }
            else {
            	throw new IllegalStateException(new StringBuffer().append(
            		"Unsupported plug-in type: ").append(plugin).toString());
            }
        }
    }
	
    /**
     * Returns null when plug-ins are disabled in the configuration, which makes initPlugin do
     * nothing.
     */
    protected LicensingFacadePluginFactory getPluginFactory() {
        return fLicensingFacadeConfig.isPluginEnabled() ?
                getPluginFactory(fLicensingFacadeConfig.getPluginFactoryClassName()) : null;
    }

	/**
	 * Gives the attached plug-in, the delegate first and otherwise the extension, back to the
	 * factory named in the configuration.
	 */
	protected void finalize() throws Throwable {
        LicensingFacadePlugin plugin = getDelegate();
        if (plugin == null) {
    		plugin = getExtension();
        }
        if (plugin != null) {
        	getPluginFactory(fLicensingFacadeConfig.getPluginFactoryClassName()).release(plugin);
        }
	}

	/**
	 * The factory is created reflectively with its no-argument constructor and init() is called
	 * before it is cached. Any failure, including a class that is not a
	 * LicensingFacadePluginFactory, is logged and returns null. Nothing is cached then, so a later
	 * call tries again.
	 */
	public static synchronized LicensingFacadePluginFactory getPluginFactory(String aPluginFactoryClassName) {
		LicensingFacadePluginFactory result = (LicensingFacadePluginFactory)fPluginFactoryMap.get(aPluginFactoryClassName);
		if (result == null) {
            try {
            	Class clazz = Class.forName(aPluginFactoryClassName);
				if (!LicensingFacadePluginFactory.class.isAssignableFrom(clazz)) {
					throw new IllegalArgumentException(new StringBuffer().append("Specified class does not ").append("represents the LicensingFacadePluginFactory: ").append(aPluginFactoryClassName).toString());
				}
            	result = (LicensingFacadePluginFactory)clazz.newInstance();
            	result.init();
            	fPluginFactoryMap.put(aPluginFactoryClassName, result);
            }
            catch(Exception ex) {
                getLogger().error(ex);
            }
		}
		return result;
	}

	/**
	 * The factory leaves the cache before close is called, so it is gone even when close fails;
	 * such failures are only logged.
	 */
	public static synchronized void closePluginFactory(String aPluginFactoryClassName) {
		LicensingFacadePluginFactory factory = (LicensingFacadePluginFactory)fPluginFactoryMap.remove(aPluginFactoryClassName);
		if (factory != null) {
            try {
            	factory.close();
            }
            catch(Exception ex) {
                getLogger().error(ex);
            }
		}
	}

	/**
	 * The names are copied into an array first because closePluginFactory removes entries, and
	 * removing while iterating the live key set would throw ConcurrentModificationException.
	 */
	public static synchronized void closePluginFactories() {
		String[] classNames = (String[])fPluginFactoryMap.keySet().toArray(new String[fPluginFactoryMap.size()]);
		for (int i = 0; i < classNames.length; i++) {
			closePluginFactory(classNames[i]);
		}
	}
	
	/**
	 * Resolves the product by ID in this facade's storage, then applies the static derivation.
	 */
	public String getDeactivationKey(String aProductID, String anActivationKey, boolean isCompleted, boolean isStrippedActivationKeyChars) {
		Product product = fLicenseWriterFacade.getProductsStorage().getProduct(aProductID);
		return getDeactivationKey(product, anActivationKey, isCompleted, isStrippedActivationKeyChars);
	}
	
	// Derives the deactivation key from the sum of the product's decrypt key bytes and the activation key hash
	public final static String getDeactivationKey(final Product aProduct, final String anActivationKey, boolean isCompleted, boolean isStrippedActivationKeyChars) {
		// Java bytes are signed, so the sum can be negative: for example, key bytes {10, -3, 5}
		// sum to 12.
		byte[] licenseKeyBytes = aProduct.getDecryptKeyBytes();
		long licenseKeyBytesSum = 0;
		for(int i = 0; i < licenseKeyBytes.length; i++){
			licenseKeyBytesSum += (long)licenseKeyBytes[i];
		}
		String deactivationKey =
			new StringBuffer().append(isCompleted ? "17" : "12").append(String.valueOf(licenseKeyBytesSum + anActivationKey.hashCode())).toString();
		// The decimal string's bytes are encoded with the activation key character set chosen by
		// isStrippedActivationKeyChars.
		return LicenseHostPro.getActivationKey(deactivationKey.getBytes(), LicenseHostPro.getActivationKeyChars(isStrippedActivationKeyChars));
	}

	/**
	 * PasswordResolver callback that the products storage uses while reading a stream given to
	 * init(InputStream).
	 */
	public String resolvePassword() {
		return getReadProtectionPassword();
	}

	/**
	 * Clearing the password means a later resolvePassword returns null until a new password is
	 * set.
	 */
	public void passwordMismatch() {
		getLogger().error("Unable to open products storage: password mismatch");
		setReadProtectionPassword(null);
	}

	public String getReadProtectionPassword() {
		return fReadProtectionPassword;
	}

	public void setReadProtectionPassword(String aReadProtectionPassword) {
		fReadProtectionPassword = aReadProtectionPassword;
	}

	/**
	 * Wraps a single LocalLicensingFacade for LicensingFacadeProvider. Each constructor loads the
	 * storage, attaches a delegate or extension or applies the stored configuration, and sets
	 * login and password last.
	 */
	public static class Provider extends LicensingFacadeProvider {
		protected LocalLicensingFacade fLicensingFacade;
		protected String fLogin;
		protected String fPassword;

		public Provider(InputStream aProductsStorageInputStream, LicensingFacadeDelegate aDelegate, String aLogin, String aPassword) throws IOException{
			this.fLicensingFacade = new LocalLicensingFacade(aProductsStorageInputStream);
			this.fLicensingFacade.setDelegate(aDelegate);
			this.fLicensingFacade.setLogin(aLogin);
			this.fLicensingFacade.setPassword(aPassword);
		}
		
		public Provider(File aProductsStorageFile, LicensingFacadeExtension anExtension, String aLogin, String aPassword) throws IOException{
			this.fLicensingFacade = new LocalLicensingFacade(aProductsStorageFile);
			this.fLicensingFacade.setExtension(anExtension);
			this.fLicensingFacade.setLogin(aLogin);
			this.fLicensingFacade.setPassword(aPassword);
		}

		public Provider(InputStream aProductsStorageInputStream, LicensingFacadeExtension anExtension, String aLogin, String aPassword) throws IOException{
			this.fLicensingFacade = new LocalLicensingFacade(aProductsStorageInputStream);
			this.fLicensingFacade.setExtension(anExtension);
			this.fLicensingFacade.setLogin(aLogin);
			this.fLicensingFacade.setPassword(aPassword);
		}

		public Provider(File aProductsStorageFile, LicensingFacadeDelegate aDelegate, String aLogin, String aPassword) throws IOException{
			this.fLicensingFacade = new LocalLicensingFacade(aProductsStorageFile);
			this.fLicensingFacade.setDelegate(aDelegate);
			this.fLicensingFacade.setLogin(aLogin);
			this.fLicensingFacade.setPassword(aPassword);
		}

		public Provider(File aProductsStorageFile, String aLogin, String aPassword) throws IOException{
			this.fLicensingFacade = new LocalLicensingFacade(aProductsStorageFile);
			// The configuration comes from the storage just loaded, so when the storage returns
			// that same object init does not reload it. Login and password set afterwards override
			// the configuration's values.
			this.fLicensingFacade.init(this.fLicensingFacade.getProductsStorage().getLicensingFacadeConfig(), getClass());
			this.fLicensingFacade.setLogin(aLogin);
			this.fLicensingFacade.setPassword(aPassword);
		}

		public Provider(InputStream aProductsStorageInputStream, String aLogin, String aPassword) throws IOException{
			this.fLicensingFacade = new LocalLicensingFacade(aProductsStorageInputStream);
			// Same as the file variant, except the storage was read from a stream with this facade
			// as password resolver.
			this.fLicensingFacade.init(this.fLicensingFacade.getProductsStorage().getLicensingFacadeConfig(), getClass());
			this.fLicensingFacade.setLogin(aLogin);
			this.fLicensingFacade.setPassword(aPassword);
		}
		
		public LicensingFacade getLicensingFacade() {
			return this.fLicensingFacade;
		}
	}
}
