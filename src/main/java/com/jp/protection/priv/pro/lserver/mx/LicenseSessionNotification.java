package com.jp.protection.priv.pro.lserver.mx;

import javax.management.Notification;

/**
 * Tells a console that a licence session was added, updated or removed.
 */
public class LicenseSessionNotification extends Notification {
	/**
	 * A fixed value, so serialized notifications stay readable while the class layout is
	 * unchanged.
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * The notification type strings a console can filter on.
	 */
	public static final String SESSION_ADDED = "licenseSession.added";
	public static final String SESSION_UPDATED = "licenseSession.updated";
	public static final String SESSION_REMOVED = "licenseSession.removed";

	protected String fSessionID;

	/** @param type SESSION_ADDED, SESSION_UPDATED or SESSION_REMOVED */
	public LicenseSessionNotification(String type, Object source, long sequenceNumber, String sessionID) {
		// The sequence number orders the notifications that come from one source.
		super(type, source, sequenceNumber);
		fSessionID = sessionID;
	}

	public String getSessionID() {
		return fSessionID;
	}
}
