package com.jp.protection.priv;

import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.LicenseReader;

/**
 * A licence reader that takes the security algorithm and decrypt key from a product, which a
 * listener sets on licenseAboutToRead.
 */
public class ProductLicenseReader extends LicenseReader {
	protected Product fProduct;

	public Product getProduct() {
		return fProduct;
	}

	/**
	 * Needs a non-null product; the algorithm and decrypt key set here are what the reader
	 * decrypts with.
	 */
	public void setProduct(Product aProduct) {
		fProduct = aProduct;
		setSecurityAlgorithm(aProduct.getSecurityAlgorithm());
		setDecryptKeyBytes(aProduct.getDecryptKeyBytes());
	}
}
