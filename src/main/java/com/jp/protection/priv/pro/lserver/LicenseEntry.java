package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.pro.lserver.LicenseData;

import java.util.Map;
import java.util.UUID;

/**
 * A licence granted or acquired by a client; active while its activations are not released.
 * An entry whose uid was not made by the service is named, and stays until it expires.
 */
public class LicenseEntry extends ServiceEntry {
	protected LicenseData fLicenseData;
	protected int fActiveCount;
	protected boolean fAcquiring, fReleasing;
	/**
	 * Each entry gets its own random token, and only a caller holding it can count an activation
	 * down.
	 */
	protected String fToken = UUID.randomUUID().toString();
	protected long fExpiry;

	public LicenseEntry(AbstractLicenseService owner, String uid, Map attributes) {
		super(owner, uid, attributes);
	}

	public LicenseData getLicenseData() {
		return fLicenseData;
	}

	public void setLicenseData(LicenseData data) {
		fLicenseData = data;
	}

	public void setAcquiring(boolean b) {
		fAcquiring = b;
	}

	public void setReleasing(boolean b) {
		fReleasing = b;
	}

	public int getActiveCount() {
		return fActiveCount;
	}

	public boolean isActive() {
		return fActiveCount > 0;
	}

	public synchronized void activate() {
		fActiveCount++;
		// A new activation cancels a release that was in progress.
		fReleasing = false;
	}

	/** Releases one activation, if the token is this entry's. */
	public synchronized void release(String token) {
		// A token that doesn't match is ignored silently, and the count never drops below zero.
		if (fToken.equals(token) && fActiveCount > 0) fActiveCount--;
	}

	public String getToken() {
		return fToken;
	}

	public boolean isNamed() {
		return !fUid.startsWith(AbstractLicenseService.UID_PREFIX);
	}

	/** @param expiry the time (ms) after which a named entry expires, 0 for never */
	public void setExpiry(long expiry) {
		fExpiry = expiry;
	}

	public boolean isExpired() {
		// An expiry of 0 never expires. Otherwise the entry is expired only strictly after the
		// given millisecond.
		return fExpiry != 0 && System.currentTimeMillis() > fExpiry;
	}
}
