package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;

/**
 * The answer of the licensing service: 1 = granted, 2 = refused (with a message).
 */
public interface LicensingServiceResult extends Serializable {

	int getResult();

	/**
	 * Null when the result was built without a message.
	 */
	String getMessage();

	/** the token that releases a granted licence */
	String getToken();
}
