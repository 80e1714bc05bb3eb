/*
 * Holds the product, edition, licence type and major and minor version of a licence to be issued.
 * The constructor sets every field and only getters follow, so a descriptor is built whole and
 * then passed along, for example to LicensingFacade.getLicense.
 */
package com.jp.protection.pub.pro.integration;

import java.io.Serializable;

/**
 * Describes the license to issue: product and edition IDs, license type (1 - evaluation,
 * 2 - extended evaluation, 3 - commercial) and product version.
 */
public class LicenseDescr implements Serializable {
	protected String fProduct;
	protected String fProductEdition;
	protected int fLicenseType;
	protected int fProductMajorVersion;
	protected int fProductMinorVersion;

	/**
	 * Stores the arguments unchecked: a null product or a licence type such as 0 is kept exactly
	 * as given.
	 */
	public LicenseDescr(String aProduct, String aProductEdition, int aLicenseType, int aProductMajorVersion, int aProductMinorVersion) {
		fProduct = aProduct;
		fProductEdition = aProductEdition;
		fLicenseType = aLicenseType;
		fProductMajorVersion = aProductMajorVersion;
		fProductMinorVersion = aProductMinorVersion;
	}

	public String getProduct() {
		return fProduct;
	}

	public String getProductEdition() {
		return fProductEdition;
	}

	public int getLicenseType() {
		return fLicenseType;
	}

	public int getProductMajorVersion() {
		return fProductMajorVersion;
	}

	public int getProductMinorVersion() {
		return fProductMinorVersion;
	}
}
