package com.jp.protection.pub.pro.integration;

import java.io.Serializable;

/**
 * Result of a facade operation: result code (1 - OK, 2 - error), message and the delivery type
 * (1 - online, 2 - e-mail) the license goes by.
 */
public class LicensingFacadeResultBase implements Serializable {
	protected int fResult;
	protected String fMessage;
	/**
	 * The delivery type is online (1) unless setDeliveryType changes it.
	 */
	protected int fDeliveryType = 1;

	public LicensingFacadeResultBase(int aResult) {
		// The message is null.
		this(aResult, null);
	}

	public LicensingFacadeResultBase(int aResult, String aMessage) {
		fResult = aResult;
		fMessage = aMessage;
	}

	public int getResult() {
		return fResult;
	}

	public String getMessage() {
		return fMessage;
	}

	public int getDeliveryType() {
		return fDeliveryType;
	}

	public void setDeliveryType(int aDeliveryType) {
		fDeliveryType = aDeliveryType;
	}
}
