/*
 * Gives management access to the server's license session pool. Read methods turn each pooled
 * LicenseSession into a detached LicenseSessionData snapshot, so callers never hold the live
 * session. The two revoke methods first require the current console user to have role 1 or 2, then
 * delegate each revocation to the pool. The constructor also registers the manager with the pool
 * as a SessionPoolListener.
 */
package com.jp.protection.priv.pro.lserver.mx;

import com.jp.protection.priv.pro.lserver.LicenseSession;
import com.jp.protection.priv.pro.lserver.LicensingServer;
import com.jp.protection.priv.pro.lserver.Session;
import com.jp.protection.priv.pro.lserver.SessionPool;
import com.jp.protection.priv.pro.lserver.SessionPoolListener;
import com.jp.protection.pub.pro.lserver.LicenseData;

import dev.kit.appshell.mconsole.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LicenseSessionMgr implements LicenseSessionMgrMBean, SessionPoolListener
{
	protected LicensingServer fLicensingServer;

	private static final String PERMISSION_MESSAGE;

	// obfuscated string constant, XOR-decoded at class load
	static
	{
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:		key = 1; break;
				case 1:		key = 14; break;
				case 2:		key = 108; break;
				case 3:		key = 41; break;
				default:	key = 79;
			}
			chars[i] ^= key;
		}
		PERMISSION_MESSAGE = new String(chars).intern();
	}
	
	public LicenseSessionMgr(LicensingServer licensingServer)
	{
		fLicensingServer = licensingServer;
		// Each new instance registers itself again, so building several managers adds several
		// listeners to the same pool.
		fLicensingServer.getSessionPool().addSessionPoolListener(this);
	}

	
	public Collection getLicenseSessions()
	{
		// Starts a fresh list each call, so changes to it never reach the pool.
		Collection sessions = new ArrayList();
		List licenseSessions = fLicensingServer.getSessionPool().getSessions();
		for (Iterator it = licenseSessions.iterator(); it.hasNext();)
		{
			LicenseSession licenseSession = (LicenseSession)it.next();
			sessions.add(createLicenseSessionData(licenseSession));
		}
		return sessions;
	}

	/**
	 * isModified becomes the persistent flag, isChecked becomes the revoke flag and getRefCount
	 * becomes the use count. The license data is cloned and the attributes are copied into a new
	 * HashMap, so the snapshot does not share the session's map.
	 */
	public static LicenseSessionData createLicenseSessionData(LicenseSession licenseSession) 
	{
		return new LicenseSessionData(licenseSession.isModified(), (LicenseData)licenseSession.getLicenseData().clone(), licenseSession.isChecked(), 
			licenseSession.getRefCount(), new HashMap(licenseSession.getAttributes()), licenseSession.getSessionID());
	}

	public String[] getLicenseSessionIDs()
	{
		List licenseSessions = fLicensingServer.getSessionPool().getSessions();
		// Sized from the pool's list before iterating, and IDs come out in that list's order.
		String[] ids = new String[licenseSessions.size()];
		int i = 0;
		for (Iterator it = licenseSessions.iterator(); it.hasNext();)
		{
			LicenseSession licenseSession = (LicenseSession)it.next();
			ids[i++] = licenseSession.getSessionID();
		}
		
		return ids;
	}
	
	public LicenseSessionData getLicenseSessionData(String licenseSessionID)
	{
		LicenseSessionData sessionData = null;
		// The pool result is cast to LicenseSession, so the pool is expected to hold only that
		// type.
		LicenseSession licenseSession = (LicenseSession)fLicensingServer.getSessionPool().getSession(licenseSessionID);
		// An unknown ID yields null rather than an exception.
		if (licenseSession != null)
			sessionData = createLicenseSessionData(licenseSession);
		
		return sessionData;
	}
	
	/**
	 * Only the revoke methods call this, and read methods need no role. Any role other than 1 or 2
	 * gets a SecurityException.
	 */
	protected void checkUserPermissions()
	{
		// check permissions
		User loginUser = UserMgr.getCurrentUserStatic();
		if ((loginUser.getRole() != 1) && (loginUser.getRole() != 2))
			throw new SecurityException(PERMISSION_MESSAGE);
	}

	public void revokeLicenseSession(String licenseSessionID, String revocationReason)
	{
		checkUserPermissions();
		// The permission check must come first, or an unauthorised user could revoke. The reason
		// and the true flag pass straight through to the pool.
		fLicensingServer.getSessionPool().revokeSession(licenseSessionID, revocationReason, true);
	}

	public void revokeLicenseSessions(String[] licenseSessionIDs, String revocationReason)
	{
		// Checked once for the whole batch, so an empty array still fails without the right role.
		// If revokeSession throws partway through, earlier IDs stay revoked and later ones are not
		// attempted.
		checkUserPermissions();
		for (int i = 0; i < licenseSessionIDs.length; i++) 
			fLicensingServer.getSessionPool().revokeSession(licenseSessionIDs[i], revocationReason, true);
	}

	public void sessionAdded(Session session, SessionPool sessionPool)
	{
	}

	public void sessionUpdated(Session session, SessionPool sessionPool, int sessionState)
	{
	}

	public void sessionRemoved(Session session, SessionPool sessionPool)
	{
	}

	public void sessionExpired(Session session, SessionPool sessionPool)
	{
	}
}
