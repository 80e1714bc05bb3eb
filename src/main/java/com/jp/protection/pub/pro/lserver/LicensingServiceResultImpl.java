/*
 * Holds one licensing service answer as a fixed result code with an optional message and token;
 * the shorter constructors leave the missing values null.
 */
package com.jp.protection.pub.pro.lserver;

/**
 * A result code with an optional message and token.
 */
public class LicensingServiceResultImpl implements LicensingServiceResult {
	public static final long serialVersionUID = 1L;

	protected int fResult;
	protected String fMessage, fToken;

	public LicensingServiceResultImpl(int result) {
		this(result, null, null);
	}

	public LicensingServiceResultImpl(int result, String message) {
		this(result, message, null);
	}

	/**
	 * The code is stored as given, with no check against the granted or refused values.
	 */
	public LicensingServiceResultImpl(int result, String message, String token) {
		fResult = result;
		fMessage = message;
		fToken = token;
	}

	public int getResult() {
		return fResult;
	}

	public String getMessage() {
		return fMessage;
	}

	public String getToken() {
		return fToken;
	}
}
