/*
 * Holds the licensing facade's settings in one java.util.Properties table and exposes them through
 * typed getters and setters for the plugin, feature flags, SMTP, email, database, log level and
 * license location values. Instances come from the static getInstance factories, which load from a
 * file or stream, or from the constructors; save writes the same table back out. Flags are stored
 * as the strings "true" or "false" and numbers as decimal strings. The login and database
 * passwords are stored Base64-encoded and the read protection password PBE-encrypted, while the
 * SMTP password is stored as given. An IndexedPropertiesSupport view over the same table keeps the
 * indexed list of library names, so both views see every change.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.utils.LicenseUtils;
import com.jp.util.IndexedPropertiesSupport;

import dev.text.base64.Base64Decoder;
import dev.text.base64.Base64Encoder;
import dev.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.apache.log4j.Level;

public class LicensingFacadeConfig
  implements Cloneable
{
  /**
   * Backing table for every accessor, the load and save streams and clone; the Properties
   * constructor stores the caller's table itself, so changes made through this object show up in
   * the caller's reference.
   */
  protected Properties fProperties;
  /**
   * Indexed view over fProperties with index name "library"; it keeps a current index that
   * getLibraries and setLibraries move, so the two calls share that cursor.
   */
  protected IndexedPropertiesSupport fIndexedPropertiesSupport;
  
  /**
   * Never returns null: if the file cannot be opened or read, the stack trace is printed and an
   * empty or partly loaded config is returned.
   */
  public static LicensingFacadeConfig getInstance(File fileLocation)
  {		

	LicensingFacadeConfig config = new LicensingFacadeConfig();
    FileInputStream is;
	try {
		is = new FileInputStream(fileLocation);
		try {
			// The inner finally closes the stream even when load fails, and the outer catch then
			// swallows that failure too.
			config.load(is);
		} finally {
			is.close();
		}
	} catch (Exception e) {		
		e.printStackTrace();
	}
    return config;
  }
  
  /**
   * The caller keeps ownership of the stream, which is not closed here; a null stream simply
   * yields an empty config.
   */
  public static LicensingFacadeConfig getInstance(InputStream anIS)
  {
    LicensingFacadeConfig config = new LicensingFacadeConfig();
    if (anIS != null) {
      try
      {
        config.load(anIS);
      }
      catch (Exception ex)
      {
    	  ex.printStackTrace();
      }
    }
    // Like the file variant, a read failure is only printed, so callers cannot tell a missing
    // config from an empty one.
    return config;
  }
  
  public Properties getProperties()
  {
    return this.fProperties;
  }
  
  /**
   * Properties.load merges into the existing table, so keys already set stay unless the stream
   * overrides them.
   */
  public void load(InputStream is) throws IOException {
    this.fProperties.load(is);
  }
  
  /**
   * Writes in Properties text format with "LicensingFacadeConfig" as the header comment line.
   */
  public void save(OutputStream os) throws IOException {
    this.fProperties.store(os, "LicensingFacadeConfig");
  }
  
  public LicensingFacadeConfig()
  {
    this(new Properties());
  }
  
  public LicensingFacadeConfig(Properties props) {
    this.fProperties = props;
    this.fIndexedPropertiesSupport = new IndexedPropertiesSupport(this.fProperties);
    // The index name must be set before any library call, since the indexed view uses it to
    // address each item.
    this.fIndexedPropertiesSupport.setIndexName("library");
  }
  
  public String[] getLibraries() {
    int count = this.fIndexedPropertiesSupport.getItemCount();
    // A negative item count from the view is clamped to an empty array rather than causing an
    // allocation failure.
    String[] names = new String[count < 0 ? 0 : count];
    for (int i = 0; i < names.length; ++i) {
      // The index is moved before each read so getProperty("name") resolves to item i; afterwards
      // the cursor is left on the last item.
      this.fIndexedPropertiesSupport.setIndex(i);
      names[i] = this.fIndexedPropertiesSupport.getProperty("name");
    }
    return names;
  }
  
  public void setLibraries(String[] names) {
    // The count is written first so the view knows how many items exist; then each name is stored
    // at its index, e.g. {"a","b"} sets count 2, then item 0 = "a", item 1 = "b".
    this.fIndexedPropertiesSupport.setItemCount(names.length);
    for (int i = 0; i < names.length; ++i) {
      this.fIndexedPropertiesSupport.setIndex(i);
      this.fIndexedPropertiesSupport.setProperty("name", names[i]);
    }
  }
  
  private static final byte[] SALT = { 0, 0, 0, 0, 0, 0, 0, 0 };
  
  /**
   * Keys used in the stored table; most accessors spell the key as a literal, so renaming a
   * constant alone does not move the stored key.
   */
  public static final String PROPERTY_VERSION = "version";
  public static final String PROPERTY_LIBRARY_NAME = "name";
  public static final String PROPERTY_LIBRARY = "library";
  public static final String PROPERTY_PLUGIN_ENABLED = "plugin.enabled";
  public static final String PROPERTY_PLUGIN_FACTORY_CLASS_NAME = "plugin.factoryClassName";
  public static final String PROPERTY_LOGIN = "login";
  public static final String PROPERTY_PASSWORD = "password";
  public static final String PROPERTY_DEFAULT_DELIVERY_TYPE = "defaultDeliveryType";
  
  public static final String PROPERTY_GET_ENABLED = "getEnabled";
  public static final String PROPERTY_GET_BY_DESCR = "getByDescr";
  public static final String PROPERTY_GET_BY_SERIAL_NUMBER_ENABLED = "getBySerialNumberEnabled";
  public static final String PROPERTY_ACTIVATE_LICENSE_ENABLED = "activateLicenseEnabled";
  public static final String PROPERTY_DEACTIVATE_LICENSE_ENABLED = "deactivateLicenseEnabled";
  public static final String PROPERTY_COMMERCIAL_ENABLED = "commercialEnabled";
  public static final String PROPERTY_EVALUATION_ENABLED = "evaluationEnabled";
  public static final String PROPERTY_EXT_EVALUATION_ENABLED = "extEvaluationEnabled";
  public static final String PROPERTY_PRODUCTS_STORAGE_NAME = "productsStorageName";
  
	public static final String PROPERTY_SMTP_ENABLED = "smtp.enabled";
	public static final String PROPERTY_SMTP_HOST = "smtp.host";
	public static final String PROPERTY_SMTP_PORT = "smtp.port";
	public static final String PROPERTY_SMTP_USE_AUTHENTICATION = "smtp.useAuthentication";
	public static final String PROPERTY_SMTP_USER = "smtp.user";
	public static final String PROPERTY_SMTP_PASSWORD = "smtp.password";
	
	public static final String PROPERTY_EMAIL_FROM = "email.from";
	public static final String PROPERTY_EMAIL_REPLY_TO = "email.replyTo";
	public static final String PROPERTY_EMAIL_CC = "email.cc";
	public static final String PROPERTY_EMAIL_BCC = "email.bcc";
	public static final String PROPERTY_EMAIL_SUBJECT = "email.subject";
	public static final String PROPERTY_EMAIL_TEXT = "email.text";
	
	public static final String PROPERTY_DB_ENABLED = "db.enabled";
	public static final String PROPERTY_DB_DRIVER = "db.driver";
	public static final String PROPERTY_DB_URL = "db.url";
	public static final String PROPERTY_DB_USER = "db.user";
	public static final String PROPERTY_DB_PASSWORD = "db.password";
	
	public static final String PROPERTY_LICENSE_LOCATION = "licenseLocation";
	
	public static final String PROPERTY_LOG_LEVEL = "logLevel";

  // PBE cipher for the read protection password; null if it cannot be created
  private Cipher getCipher(boolean encrypt) {
    Cipher cipher;
    try {
      // A fresh cipher is built on each call with the same salt, iteration count 20 and
      // passphrase, so every instance derives the same key and a value encrypted by one config
      // decrypts in any other.
      PBEParameterSpec psp = new PBEParameterSpec(SALT, 20);
      PBEKeySpec pks = new PBEKeySpec("CHANGE_ME".toCharArray());
      SecretKeyFactory skf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
      SecretKey k = skf.generateSecret(pks);
      cipher = Cipher.getInstance("PBEWithMD5AndDES");
      // The flag picks the mode, so encrypt must pass true and decrypt false.
      cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, k, psp);
    }
    catch (Exception ex)
    {
      // A null return makes the doFinal call in encrypt or decrypt throw, which those methods turn
      // into a null result.
      cipher = null;
      ex.printStackTrace();
    }
    return cipher;
  }
  
  public String getProductsStorageName()
  {
    // Falls back to "products.dat" when the key is absent; setting an empty name removes the key
    // and restores that default.
    return this.fProperties.getProperty("productsStorageName", "products.dat");
  }
  
  public void setProductsStorageName(String name)
  {
    setProperty("productsStorageName", name);
  }
  
  public boolean isPluginEnabled() {
    // Only the exact string "true" counts as enabled; a missing key defaults to "false", and
    // "TRUE" or "yes" also read as false, as in every boolean getter here.
    return this.fProperties.getProperty("plugin.enabled", Boolean.toString(false)).equals(Boolean.toString(true));
  }
  
  public void setPluginEnabled(boolean enabled) {
    this.fProperties.setProperty("plugin.enabled", Boolean.toString(enabled));
  }
  
  public String getPluginFactoryClassName()
  {
    return this.fProperties.getProperty("plugin.factoryClassName");
  }
  
  public void setPluginFactoryClassName(String className) {
    setProperty("plugin.factoryClassName", className);
  }
  
  /**
   * A missing key returns null; a stored value that cannot be Base64-decoded raises
   * IllegalArgumentException instead of returning raw text.
   */
  public String getPassword() {
	    String pswd = this.fProperties.getProperty("password");
	    try {
	      if (pswd != null) {
	        pswd = new Base64Decoder(pswd).processString();
	      }
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	      throw new IllegalArgumentException("Unable to decode password");
	    }

	    return pswd;
	  }
  
  /**
   * The Base64 form is stored through setProperty, so the encoded text is subject to the same
   * empty-value removal.
   */
  public void setPassword(String pswd) {
    setProperty("password", new Base64Encoder(pswd).processString());
  }
  
  public int getDefaultDeliveryType()
  {
    // Defaults to 1 when unset; a non-numeric stored value makes Integer.parseInt throw
    // NumberFormatException.
    return Integer.parseInt(this.fProperties.getProperty("defaultDeliveryType", String.valueOf(1)));
  }
  
  public void setDefaultDeliveryType(int type)
  {
    this.fProperties.setProperty("defaultDeliveryType", String.valueOf(type));
  }
  
  public boolean isGetEnabled() {
    return this.fProperties.getProperty("getEnabled", Boolean.toString(false)).equals(Boolean.toString(true));
  }
  
  public void setGetEnabled(boolean getEnabled) {
    this.fProperties.setProperty("getEnabled", Boolean.toString(getEnabled));
  }
  
  public boolean isGetByDescrEnabled() {
    return this.fProperties.getProperty("getByDescr", Boolean.toString(false)).equals(Boolean.toString(true));
  }
  
  public void setGetByDescrEnabled(boolean getByDescrEnabled) {
    this.fProperties.setProperty("getByDescr", Boolean.toString(getByDescrEnabled));
  }
  
  public boolean isGetBySerialNumberEnabled() {
    return this.fProperties.getProperty("getBySerialNumberEnabled", 
      Boolean.toString(false))
      .equals(Boolean.toString(true));
  }
  
  public void setGetBySerialNumberEnabled(boolean getBySerialNumberEnabled) {
    this.fProperties.setProperty("getBySerialNumberEnabled", Boolean.toString(getBySerialNumberEnabled));
  }
  
  public boolean isCommercialEnabled() {
    return this.fProperties.getProperty("commercialEnabled", Boolean.toString(false)).equals(Boolean.toString(true));
  }
  
  public void setCommercialEnabled(boolean commercialEnabled) {
    this.fProperties.setProperty("commercialEnabled", Boolean.toString(commercialEnabled));
  }
  
  public boolean isEvaluationEnabled() {
    return this.fProperties.getProperty("evaluationEnabled", Boolean.toString(false)).equals(Boolean.toString(true));
  }
  
  public void setEvaluationEnabled(boolean evaluationEnabled) {
    this.fProperties.setProperty("evaluationEnabled", Boolean.toString(evaluationEnabled));
  }
  
  public boolean isExtEvaluationEnabled() {
    return this.fProperties.getProperty("extEvaluationEnabled", Boolean.toString(false)).equals(Boolean.toString(true));
  }
  
  public void setExtEvaluationEnabled(boolean extEvaluationEnabled) {
    this.fProperties.setProperty("extEvaluationEnabled", Boolean.toString(extEvaluationEnabled));
  }
  
  public boolean isActivateLicenseEnabled() {
    return this.fProperties.getProperty("activateLicenseEnabled", Boolean.toString(false))
      .equals(Boolean.toString(true));
  }
  
  public void setActivateLicenseEnabled(boolean activateLicenseEnabled) {
    this.fProperties.setProperty("activateLicenseEnabled", Boolean.toString(activateLicenseEnabled));
  }
  
  public boolean isDeactivateLicenseEnabled() {
    return this.fProperties.getProperty("deactivateLicenseEnabled", 
      Boolean.toString(false))
      .equals(Boolean.toString(true));
  }
  
  public void setDeactivateLicenseEnabled(boolean deactivateLicenseEnabled) {
    this.fProperties.setProperty("deactivateLicenseEnabled", Boolean.toString(deactivateLicenseEnabled));
  }
  
  public String getLogin() {
    return this.fProperties.getProperty("login");
  }
  
  public void setLogin(String login) {
    setProperty("login", login);
  }
  
	/**
	 * @return Returns the smtp enabled.
	 */
  public boolean isSMTPEnabled() {
	return fProperties.getProperty(
			PROPERTY_SMTP_ENABLED,
			Boolean.toString(false)).equals(
			Boolean.toString(true));
	}
	/**
	 * @param enabled The smtp enabled to set.
	 */
	public void setSMTPEnabled(boolean enabled) {
		fProperties.setProperty(PROPERTY_SMTP_ENABLED, Boolean
				.toString(enabled));
	}
	/**
	 * @return Returns the smtpHost.
	 */
	public String getSMTPHost() {
		return fProperties.getProperty(PROPERTY_SMTP_HOST);
	}
	/**
	 * @param host The smtpHost to set.
	 */
	public void setSMTPHost(String host) {
		setProperty(PROPERTY_SMTP_HOST, host);
	}
	/**
	 * @return Returns the smtpPort.
	 */
	public int getSMTPPort() {
		// Defaults to port 25 when unset; non-numeric text throws NumberFormatException.
		return Integer.parseInt(fProperties.getProperty(PROPERTY_SMTP_PORT, "25"));
	}
	/**
	 * @param port The smtpPort to set.
	 */
	public void setSMTPPort(int port) {
		fProperties.setProperty(PROPERTY_SMTP_PORT, String.valueOf(port));
	}
	/**
	 * @return Returns the smtpUser.
	 */
	public String getSMTPUser() {
		return fProperties.getProperty(PROPERTY_SMTP_USER);
	}
	/**
	 * @param user The smtpUser to set.
	 */
	public void setSMTPUser(String user) {
		setProperty(PROPERTY_SMTP_USER, user);
	}
	/**
	 * @return Returns the smtpPassword.
	 */
	public String getSMTPPassword() {
		return fProperties.getProperty(PROPERTY_SMTP_PASSWORD);
	}
	/**
	 * @param password The smtpPassword to set.
	 */
	public void setSMTPPassword(String password) {
		// Unlike most setters this writes directly, so an empty string is stored rather than
		// removed, the value is kept unencoded, and a null throws NullPointerException from the
		// table.
		fProperties.setProperty(PROPERTY_SMTP_PASSWORD, password);
	}
	/**
	 * @return Returns the smtpUseAuthentication.
	 */
	public boolean isSMTPUseAuthentication() {
		return fProperties.getProperty(
				PROPERTY_SMTP_USE_AUTHENTICATION,
				Boolean.toString(false)).equals(
				Boolean.toString(true));
	}
	/**
	 * @param use The smtpUseAuthentication to set.
	 */
	public void setSMTPUseAuthentication(boolean use) {
		fProperties.setProperty(PROPERTY_SMTP_USE_AUTHENTICATION,
				Boolean.toString(use));
	}
	/**
	 * @return Returns the emailCC.
	 */
	public String getEmailCC() {
		return fProperties.getProperty(PROPERTY_EMAIL_CC);
	}

	/**
	 * @param cc The emailCC to set.
	 */
	public void setEmailCC(String cc) {
		setProperty(PROPERTY_EMAIL_CC, cc);
	}
	/**
	 * @return Returns the emailBCC.
	 */
	public String getEmailBCC() {
		return fProperties.getProperty(PROPERTY_EMAIL_BCC);
	}

	/**
	 * @param bcc The emailBCC to set.
	 */
	public void setEmailBCC(String bcc) {
		setProperty(PROPERTY_EMAIL_BCC, bcc);
	}
	/**
	 * @return Returns the emailSubject.
	 */
	public String getEmailSubject() {
		return fProperties.getProperty(PROPERTY_EMAIL_SUBJECT);
	}

	/**
	 * @param subject The emailSubject to set.
	 */
	public void setEmailSubject(String subject) {
		setProperty(PROPERTY_EMAIL_SUBJECT, subject);
	}	
	/**
	 * @return Returns the emailText.
	 */
	public String getEmailText() {
		return fProperties.getProperty(PROPERTY_EMAIL_TEXT);
	}

	/**
	 * @param text The emailText to set.
	 */
	public void setEmailText(String text) {
		setProperty(PROPERTY_EMAIL_TEXT, text);
	}	
	/**
	 * @return Returns the emailFrom.
	 */
	public String getEmailFrom() {
		return fProperties.getProperty(PROPERTY_EMAIL_FROM);
	}

	/**
	 * @param from The emailFrom to set.
	 */
	public void setEmailFrom(String from) {
		setProperty(PROPERTY_EMAIL_FROM, from);
	}	

	/**
	 * @return Returns the emailReplyTo.
	 */
	public String getEmailReplyTo() {
		return fProperties.getProperty(PROPERTY_EMAIL_REPLY_TO);
	}

	/**
	 * @param replyTo The emailReplyTo to set.
	 */
	public void setEmailReplyTo(String replyTo) {
		setProperty(PROPERTY_EMAIL_REPLY_TO, replyTo);
	}
  
	public String getDBDriver()
	{
	  return this.fProperties.getProperty("db.driver");
	}
	 
	public void setDBDriver(String driver)
	{
	  setProperty("db.driver", driver);
	}
	
	public String getDBURL()
	{
	  return this.fProperties.getProperty("db.url");
	}
	 
	public void setDBURL(String url)
	{
	  setProperty("db.url", url);
	}

	public String getDBUser()
	{
	  return this.fProperties.getProperty("db.user");
	}
	 
	public void setDBUser(String user)
	{
	  setProperty("db.user", user);
	}

	/**
	 * Mirrors getPassword for the db.password key: null when absent, IllegalArgumentException when
	 * the text does not decode.
	 */
	public String getDBPassword() {
	    String pswd = this.fProperties.getProperty("db.password");
	    try {
	      if (pswd != null) {
	        pswd = new Base64Decoder(pswd).processString();
	      }
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	      throw new IllegalArgumentException("Unable to decode password");
	    }

	    return pswd;
	}
	 
	/**
	 * Stored Base64-encoded so getDBPassword can decode it back to the given text.
	 */
	public void setDBPassword(String password)
	{
	  setProperty("db.password", new Base64Encoder(password).processString());
	}

	public boolean isDBEnabled() {
	    return this.fProperties.getProperty("db.enabled", Boolean.toString(false)).equals(Boolean.toString(true));
	}
	  
	public void setDBEnabled(boolean enabled) {
	    this.fProperties.setProperty("db.enabled", Boolean.toString(enabled));
	}
  
  public String getVersion() {
    return this.fProperties.getProperty("version");
  }
  
  public void setVersion(String version) {
    setProperty("version", version);
  }
  
  public String getLicenseLocation()
  {
    return this.fProperties.getProperty("licenseLocation");
  }
  
  public void setLicenseLocation(String location)
  {
    setProperty("licenseLocation", location);
  }
  
  public int getLogLevel() {
    // Defaults to log4j's Level.INFO_INT when unset; the stored value is the numeric level, not
    // its name.
    return Integer.parseInt(this.fProperties.getProperty("logLevel", String.valueOf(Level.INFO_INT)));
  }
  
  public void setLogLevel(int logLevel) {
    setProperty("logLevel", String.valueOf(logLevel));
  }
  
  protected void setProperty(String name, String value) {
    // Empty values remove the key instead of storing it, so getters that have a default fall back
    // to it and the others return null.
    if (StringUtils.noValue(value))
      this.fProperties.remove(name);
    else
      this.fProperties.setProperty(name, value);
  }
  
  /**
   * Key of the PBE-encrypted read protection password, written and read only through encrypt and
   * decrypt.
   */
  public static final String PROPERTY_RP = "rp";
  
  private String encrypt(String value)
  {
    try
    {
      // getBytes uses the platform default charset and decrypt rebuilds with the same default, so
      // both sides must run with matching charsets; LicenseUtils.toString turns the cipher bytes
      // into the stored text.
      return value != null ? LicenseUtils.toString(getCipher(true).doFinal(value.getBytes())) : null;
    }
    catch (Exception ex)
    {
    }
    // Any failure, including a missing cipher, ends here and yields null, which the setter treats
    // as "remove the key".
    return null;
  }
  
  private String decrypt(String value)
  {
    try
    {
      // LicenseUtils.toBytes must reverse the text form written by encrypt, otherwise doFinal
      // fails and null is returned.
      return value != null ? new String(getCipher(false).doFinal(LicenseUtils.toBytes(value))) : null;
    }
    catch (Exception ex)
    {
    }
    return null;
  }
  
  /**
   * Returns null both when the key is absent and when the stored text cannot be decrypted.
   */
  public String getReadProtectionPassword()
  {
    return decrypt(this.fProperties.getProperty("rp"));
  }
  
  public void setReadProtectionPassword(String aReadProtectionPassword) {
    String enc = encrypt(aReadProtectionPassword);
    // A null password, or one that fails to encrypt, clears any previous value rather than leaving
    // a stale one behind.
    if (enc != null)
      this.fProperties.setProperty("rp", enc);
    else
      this.fProperties.remove("rp");
  }
  
  public Object clone()
  {
    // The copy gets its own Properties table and its own indexed view, so edits to the clone do
    // not reach this instance.
    return new LicensingFacadeConfig((Properties)getProperties().clone());
  }
}
