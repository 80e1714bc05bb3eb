/*
 * Every getter returns exactly what its setter last stored, with no checks; int fields start at 0
 * and strings at null.
 */
package com.jp.protection.pub;

import java.io.Serializable;

/**
 * Bean implementation of LicenseBase.
 */
public class LicenseBaseImpl implements LicenseBase, Serializable {
	public static final long serialVersionUID = 1L;
	/**
	 * Starts at 0, outside the 1 to 3 range of types LicenseBase lists, until setLicenseType is
	 * called.
	 */
	protected int fLicenseType;
	protected String fLicenseNumber;
	protected String fProduct;
	protected String fProductEdition;
	protected int fProductMajorVersion;
	protected int fLicenseOptions;
	protected int fNumberCopies;

	public int getLicenseType() {
		return fLicenseType;
	}

	public void setLicenseType(int aLicenseType) {
		fLicenseType = aLicenseType;
	}

	public String getLicenseNumber() {
		return fLicenseNumber;
	}

	public void setLicenseNumber(String aLicenseNumber) {
		fLicenseNumber = aLicenseNumber;
	}

	public String getProduct() {
		return fProduct;
	}

	public void setProduct(String aProduct) {
		fProduct = aProduct;
	}

	public String getProductEdition() {
		return fProductEdition;
	}

	public void setProductEdition(String aProductEdition) {
		fProductEdition = aProductEdition;
	}

	public int getProductMajorVersion() {
		return fProductMajorVersion;
	}

	public void setProductMajorVersion(int aVersion) {
		fProductMajorVersion = aVersion;
	}

	public int getLicenseOptions() {
		return fLicenseOptions;
	}

	/**
	 * Replaces the whole bit set; to add one option, OR it into the current value, e.g. 1 | 4 = 5
	 * for an activation key with user info required.
	 */
	public void setLicenseOptions(int aLicenseOptions) {
		fLicenseOptions = aLicenseOptions;
	}

	public int getNumberCopies() {
		return fNumberCopies;
	}

	public void setNumberCopies(int aNumberCopies) {
		fNumberCopies = aNumberCopies;
	}
}
