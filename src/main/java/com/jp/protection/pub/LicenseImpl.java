package com.jp.protection.pub;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A licence: the base fields plus dates, grace period, text, user model, features and
 * properties. Properties named "pr.*" belong to the protection itself (see LicenseUtils).
 */
public class LicenseImpl extends LicenseBaseImpl implements License, Cloneable {
	public static final long serialVersionUID = 1L;
	protected int fProductMinorVersion;
	/**
	 * The issue date defaults to the moment this licence is created. The expire date starts as
	 * null, which LicenseReader.getLicense(true) treats as never expiring.
	 */
	protected Date fLicenseIssueDate = new Date();
	protected Date fLicenseExpireDate;
	protected int fGracePeriod;
	protected String fLicenseText;
	protected int fUserLicensingModel;
	protected HashMap fProductFeaturesMap = new HashMap();
	protected HashMap fProperties = new HashMap();

	public int getProductMinorVersion() {
		return fProductMinorVersion;
	}

	public void setProductMinorVersion(int aVersion) {
		fProductMinorVersion = aVersion;
	}

	public Date getLicenseIssueDate() {
		return fLicenseIssueDate;
	}

	public void setLicenseIssueDate(Date aDate) {
		fLicenseIssueDate = aDate;
	}

	public Date getLicenseExpireDate() {
		return fLicenseExpireDate;
	}

	public void setLicenseExpireDate(Date aDate) {
		fLicenseExpireDate = aDate;
	}

	public int getGracePeriod() {
		return fGracePeriod;
	}

	public void setGracePeriod(int aGracePeriod) {
		fGracePeriod = aGracePeriod;
	}

	public String getLicenseText() {
		return fLicenseText;
	}

	public void setLicenseText(String aLicenseText) {
		fLicenseText = aLicenseText;
	}

	public int getUserLicensingModel() {
		return fUserLicensingModel;
	}

	public void setUserLicensingModel(int aModel) {
		fUserLicensingModel = aModel;
	}

	/** Feature ID to value. */
	public Map getProductFeaturesMap() {
		// This is the live map, so changes made through it change this licence and its clones made
		// afterwards.
		return fProductFeaturesMap;
	}

	public Map getProperties() {
		return fProperties;
	}

	/**
	 * This is a view backed by the map, so putProperty calls show up in it.
	 */
	public Collection getPropertyNames() {
		return fProperties.keySet();
	}

	public String getProperty(String aName, String aDefault) {
		// A value that is not a String, put in through getProperties(), makes this cast throw
		// ClassCastException.
		String result = (String) fProperties.get(aName);
		return result != null ? result : aDefault;
	}

	/** A null value removes the property. */
	public void putProperty(String aName, String aValue) {
		if (aValue == null)
			fProperties.remove(aName);
		else
			fProperties.put(aName, aValue);
	}

	/** Copies the maps too, so the clone can be changed on its own. */
	public Object clone() {
		try {
			// super.clone shares the Date objects with the original, so change dates only by
			// setting new Date objects.
			LicenseImpl result = (LicenseImpl) super.clone();
			result.fProductFeaturesMap = new HashMap(fProductFeaturesMap);
			result.fProperties = new HashMap(fProperties);
			return result;
		} catch (CloneNotSupportedException ex) {
			// This is not reached, because the class implements Cloneable.
			throw new InternalError(ex.getMessage());
		}
	}

	/**
	 * These codes match LicenseDescr's licence types. Any other value, 0 included, gives
	 * "Unknown".
	 */
	public static String getLicenseTypeStr(int aLicenseType) {
		switch (aLicenseType) {
			case 1: return "Evaluation";
			case 2: return "Extended Evaluation";
			case 3: return "Commercial";
			default: return "Unknown";
		}
	}

	/** The models have no names; the number is shown. */
	public static String getUserLicensingModelStr(int aModel) {
		return String.valueOf(aModel);
	}
}
