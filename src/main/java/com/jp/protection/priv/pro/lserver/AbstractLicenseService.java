package com.jp.protection.priv.pro.lserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The registry of a licensing service's entries.
 */
public abstract class AbstractLicenseService {
	/** The start of the uids the service makes. */
	public static final String UID_PREFIX = "#";

	protected List entries = new ArrayList();
	protected LicenseServer server;
	private int fLastUid;

	public AbstractLicenseService(LicenseServer server) {
		this.server = server;
	}

	public LicenseServer getServer() {
		return server;
	}

	protected synchronized String nextUid() {
		// Uids run "#1", "#2" and so on. The counter starts at 0 in each instance, so two services
		// can hand out the same uid.
		return UID_PREFIX + ++fLastUid;
	}

	public synchronized ServiceEntry findEntry(String uid) {
		for (Iterator it = entries.iterator(); it.hasNext();) {
			ServiceEntry e = (ServiceEntry) it.next();
			// A null uid never matches. An entry whose uid is null throws here.
			if (e.getUid().equals(uid)) return e;
		}
		return null;
	}

	public synchronized void removeRule(String uid) {
		// An unknown uid passes null to remove, which removes nothing unless the list holds a
		// null.
		entries.remove(findEntry(uid));
	}

	/**
	 * Reports a changed entry (by its uid) on the server's info channel.
	 * @param mask what changed: 1 = activity, 2 = licence data, 4 = attributes
	 */
	protected void fireChanged(ServiceEntry entry, int mask) {
		// The event carries only the uid and false, whatever the mask.
		server.getConfiguration().getInfoChannel(1).publish(new ServiceEvent(server, entry.getUid(), false));
	}

	protected abstract ServiceEntry createEntry(Map attributes);
}
