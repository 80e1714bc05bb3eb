package com.jp.protection.priv.pro.lserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The sessions of the licence server's clients.
 */
public class SessionPool {
	/** The state passed to sessionUpdated for a revoked session. */
	public static final int STATE_REVOKED = 1;

	protected List fSessions = new ArrayList();
	protected Vector fListeners = new Vector();

	public void addSessionPoolListener(SessionPoolListener l) {
		fListeners.add(l);
	}

	/**
	 * Returns a copy, so callers may iterate it while sessions are added.
	 */
	public synchronized List getSessions() {
		return new ArrayList(fSessions);
	}

	/**
	 * A linear search that returns the first session with an equal ID, or null.
	 */
	public synchronized Session getSession(String id) {
		for (Iterator it = fSessions.iterator(); it.hasNext();) {
			Session s = (Session) it.next();
			if (s.getSessionID().equals(id)) return s;
		}
		return null;
	}

	public void addSession(Session session) {
		synchronized (this) {
			fSessions.add(session);
		}
		// Listeners run outside the pool's lock on a snapshot of the listener list, so they may
		// call back into the pool or change the listeners.
		Object[] ls = fListeners.toArray();
		for (int i = 0; i < ls.length; i++) ((SessionPoolListener) ls[i]).sessionAdded(session, this);
	}

	/**
	 * Marks a session revoked (a licence session as checked).
	 * @param notify whether to tell the listeners
	 */
	public void revokeSession(String id, String reason, boolean notify) {
		// An unknown id is ignored and no one is notified.
		Session s = getSession(id);
		if (s == null) return;
		// The reason and the checked flag are set even when notify is false; only the listener
		// calls are skipped.
		s.fRevocationReason = reason;
		if (s instanceof CachedLicense) ((CachedLicense) s).setChecked(true);
		Object[] ls = notify ? fListeners.toArray() : new Object[0];
		for (int i = 0; i < ls.length; i++) ((SessionPoolListener) ls[i]).sessionUpdated(s, this, STATE_REVOKED);
	}
}
