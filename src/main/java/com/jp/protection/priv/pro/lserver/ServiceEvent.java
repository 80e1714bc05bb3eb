package com.jp.protection.priv.pro.lserver;

import java.util.EventObject;

/**
 * What the licensing service reports on the server's channels: a user's entry being
 * removed or released, or a failure.
 */
public class ServiceEvent extends EventObject {
	/**
	 * Only the first constructor sets fReleasing and only the second sets fThrowable, so an error
	 * event never reads "released".
	 */
	protected String fUser;
	protected boolean fReleasing;
	protected Throwable fThrowable;

	public ServiceEvent(LicenseServer source, String user, boolean releasing) {
		super(source);
		fUser = user;
		fReleasing = releasing;
	}

	public ServiceEvent(LicenseServer source, String user, Throwable t) {
		super(source);
		fUser = user;
		fThrowable = t;
	}

	public String getUser() {
		return fUser;
	}

	public Throwable getThrowable() {
		return fThrowable;
	}

	/**
	 * Gives, for example, "bob released", or "bob: java.io.IOException: ..." for an error event.
	 */
	public String toString() {
		return fUser + (fReleasing ? " released" : "") + (fThrowable != null ? ": " + fThrowable : "");
	}
}
