package com.jp.protection.priv.pro.lserver;

import java.util.Map;

/**
 * A client session held in a session pool, known by its id, with the client's attributes.
 */
public class Session {
	protected SessionPool parent;
	protected String key;
	protected Map parameters;
	/**
	 * Set by SessionPool.revokeSession, and null until then.
	 */
	protected String fRevocationReason;

	/**
	 * The key is the session ID that SessionPool.getSession matches with equals.
	 */
	public Session(SessionPool parent, String key, Map parameters) {
		this.parent = parent;
		this.key = key;
		this.parameters = parameters;
	}

	public String getSessionID() {
		return key;
	}

	public Map getAttributes() {
		return parameters;
	}

	/** @return why the session was revoked, or null */
	public String getRevocationReason() {
		return fRevocationReason;
	}
}
