package com.jp.protection.priv.pro.integration;

import java.util.Map;

/**
 * One facade call after a successful login: who logged in, the serial number the license came
 * from (if any), the caller's arguments and the operation (1 - get by license info, 2 - get by
 * serial number, 3 - get by descriptor, 4 - activate, 5 - deactivate).
 */
public class LicensingFacadeSession {
	protected String fLogin;
	/**
	 * Set by the local login from the license property pr.s/n. It is null when the license carries
	 * none.
	 */
	protected String fSerialNumber;
	/**
	 * The local login never passes null here; it substitutes an empty map.
	 */
	protected Map fArguments;
	protected int fOperation;

	public LicensingFacadeSession(String aLogin, String aSerialNumber, Map anArguments, int anOperation) {
		fLogin = aLogin;
		fSerialNumber = aSerialNumber;
		fArguments = anArguments;
		fOperation = anOperation;
	}

	public String getLogin() {
		return fLogin;
	}

	public String getSerialNumber() {
		return fSerialNumber;
	}

	public Map getArguments() {
		return fArguments;
	}

	public int getOperation() {
		return fOperation;
	}
}
