package com.jp.protection.pub;

/**
 * The fields that describe a licence before it is issued: type (1 evaluation, 2 extended
 * evaluation, 3 commercial), number, product, edition, version, options and copies.
 */
public interface LicenseBase {
	/**
	 * ProductsStorage.toLicense always sets 3, commercial.
	 */
	int getLicenseType();

	String getLicenseNumber();

	String getProduct();

	/** @return the edition ID, or null for none */
	String getProductEdition();

	int getProductMajorVersion();

	/** Bits: 1 activation key, 2 activation lock key, 4 require user info, 8 check number of copies. */
	int getLicenseOptions();

	/**
	 * Goes with option bit 8, check number of copies.
	 */
	int getNumberCopies();
}
