package com.jp.protection.pub.launch;

import com.jp.protection.pub.SecretStorage;

import java.io.Serializable;

/**
 * Where the protected application finds its licence and secret storages, and the texts it
 * shows. Everything but the home-relative flag starts as null.
 */
public class ProtectionLauncherConfigBase implements Serializable, Cloneable {
	public static final long serialVersionUID = 1L;
	protected String fLicenseResourceFolder;
	protected String fLicenseFileName;
	protected String fLicenseFolder;
	protected boolean fLicenseUserHomeRelative = true;
	/**
	 * The setter stores the array it is given and the getter returns this same array, so changing
	 * that array from outside changes this config's providers.
	 */
	protected SecretStorage.Provider[] fSecretStorageProviders;
	protected String fCopyright;
	protected String fCompany;

	public String getLicenseResourceFolder() {
		return fLicenseResourceFolder;
	}

	public void setLicenseResourceFolder(String aFolder) {
		fLicenseResourceFolder = aFolder;
	}

	public String getLicenseFileName() {
		return fLicenseFileName;
	}

	public void setLicenseFileName(String aFileName) {
		fLicenseFileName = aFileName;
	}

	public String getLicenseFolder() {
		return fLicenseFolder;
	}

	public void setLicenseFolder(String aFolder) {
		fLicenseFolder = aFolder;
	}

	public boolean isLicenseUserHomeRelative() {
		return fLicenseUserHomeRelative;
	}

	public void setLicenseUserHomeRelative(boolean aValue) {
		fLicenseUserHomeRelative = aValue;
	}

	public SecretStorage.Provider[] getSecretStorageProviders() {
		return fSecretStorageProviders;
	}

	public void setSecretStorageProviders(SecretStorage.Provider[] aProviders) {
		fSecretStorageProviders = aProviders;
	}

	public String getCopyright() {
		return fCopyright;
	}

	public void setCopyright(String aCopyright) {
		fCopyright = aCopyright;
	}

	public String getCompany() {
		return fCompany;
	}

	public void setCompany(String aCompany) {
		fCompany = aCompany;
	}

	/**
	 * Object.clone copies every field as is, so the strings are shared and the flag is copied;
	 * only the provider array is made anew, and the Provider objects in it stay shared with the
	 * original.
	 */
	public Object clone() {
		try {
			ProtectionLauncherConfigBase result = (ProtectionLauncherConfigBase) super.clone();
			// A null array stays null in the clone, because calling clone on null would throw
			// NullPointerException.
			if (fSecretStorageProviders != null) {
				result.fSecretStorageProviders = (SecretStorage.Provider[]) fSecretStorageProviders.clone();
			}
			return result;
		} catch (CloneNotSupportedException ex) {
			// This cannot happen while the class implements Cloneable; turning it into an error
			// means callers need not catch a checked exception.
			throw new InternalError(ex.getMessage());
		}
	}
}
