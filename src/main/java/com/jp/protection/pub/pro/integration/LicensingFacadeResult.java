package com.jp.protection.pub.pro.integration;

/**
 * Facade result that also carries the license bytes when the license is delivered online.
 */
public class LicensingFacadeResult extends LicensingFacadeResultBase {
	protected byte[] fLicenseBytes;

	public LicensingFacadeResult(int aResult, byte[] aLicenseBytes, String aMessage) {
		super(aResult, aMessage);
		fLicenseBytes = aLicenseBytes;
	}

	public LicensingFacadeResult(int aResult, String aMessage) {
		// With no bytes, getLicenseBytes returns null, as for a licence that is not delivered
		// online.
		this(aResult, null, aMessage);
	}

	public LicensingFacadeResult(LicensingFacadeResultBase aResult) {
		// Only the code, the message and the delivery type are copied; the licence bytes stay
		// null.
		this(aResult.getResult(), null, aResult.getMessage());
		setDeliveryType(aResult.getDeliveryType());
	}

	/**
	 * @return the written license, or null if it was not delivered online
	 */
	public byte[] getLicenseBytes() {
		return fLicenseBytes;
	}
}
