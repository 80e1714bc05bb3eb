package com.jp.protection.priv.pro.lserver;

import java.util.EventListener;

/**
 * Told of the sessions added to, changed in, removed from and expired in a pool.
 */
public interface SessionPoolListener extends EventListener {

	/**
	 * Called by SessionPool.addSession after the session is in the pool, outside the pool's lock.
	 */
	void sessionAdded(Session session, SessionPool pool);

	/**
	 * For a revocation, state is SessionPool.STATE_REVOKED.
	 */
	void sessionUpdated(Session session, SessionPool pool, int state);

	void sessionRemoved(Session session, SessionPool pool);

	void sessionExpired(Session session, SessionPool pool);
}
