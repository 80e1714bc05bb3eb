package com.jp.protection.pub.launch;

import com.jp.protection.pub.ProductInfo;

/**
 * A launcher config for one product version: adds the product info and the key that opens its
 * licences.
 */
public class ProtectionLauncherConfig extends ProtectionLauncherConfigBase {
	public static final long serialVersionUID = 1L;
	protected ProductInfo fProductInfo;
	/**
	 * This has the same default as LicenseReader's algorithm. It must name the algorithm of the
	 * key held in fDecryptKeyBytes.
	 */
	protected String fSecurityAlgorithm = "RSA";
	protected byte[] fDecryptKeyBytes;

	public ProductInfo getProductInfo() {
		return fProductInfo;
	}

	public void setProductInfo(ProductInfo aProductInfo) {
		fProductInfo = aProductInfo;
	}

	public String getSecurityAlgorithm() {
		return fSecurityAlgorithm;
	}

	public void setSecurityAlgorithm(String aSecurityAlgorithm) {
		fSecurityAlgorithm = aSecurityAlgorithm;
	}

	public byte[] getDecryptKeyBytes() {
		return fDecryptKeyBytes;
	}

	public void setDecryptKeyBytes(byte[] aDecryptKeyBytes) {
		// The array is kept as given, so later changes by the caller show through
		// getDecryptKeyBytes.
		fDecryptKeyBytes = aDecryptKeyBytes;
	}
}
