package com.jp.protection.priv.pro.lserver;

import com.jp.protection.priv.pro.lserver.mx.LicenseGrant;
import com.jp.protection.priv.pro.lserver.mx.LicenseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The licence users and the grants of licence entries to users and groups, from the server
 * configuration: user.NAME=GROUP,... ; grant.ENTRY_ID.users=NAME,... ; grant.ENTRY_ID.groups=GROUP,... ;
 * anonymous=NAME of the user whose grants serve everyone (default "anonymous").
 */
public class UserManager {
	/** The request parameter that names the user. */
	public static final String USER_KEY = "user";

	/**
	 * Users by name, kept sorted by name.
	 */
	protected Map fUsers = new TreeMap();
	/**
	 * Grants sorted by numeric entry ID, so grant 2 comes before grant 10.
	 */
	protected List fGrants = new ArrayList();
	protected LicenseUser fAnonymous;

	public UserManager(Properties config) {
		Map grants = new TreeMap();
		for (Iterator it = config.stringPropertyNames().iterator(); it.hasNext();) {
			String key = (String) it.next();
			// Only the first parts of a key count: user.a.b defines user "a", and grant.5.users.x
			// adds to grant 5's users.
			String[] k = key.split("\\.");
			// Values are split on commas and the surrounding blanks dropped, so " g1 , g2" gives
			// [g1, g2] and an empty value gives one empty name. The resulting list is fixed-size.
			List values = Arrays.asList(config.getProperty(key).trim().split("\\s*,\\s*"));
			if (k[0].equals("user")) fUsers.put(k[1], new LicenseUser(k[1], values));
			if (k[0].equals("grant")) {
				// The second part of a grant key must be an integer, or a NumberFormatException
				// stops construction.
				Integer id = Integer.valueOf(k[1]);
				LicenseGrant g = (LicenseGrant) grants.get(id);
				// Any third part other than "users" adds to the groups, so grant.5.users and
				// grant.5.groups both build grant 5.
				if (g == null) grants.put(id, g = new LicenseGrant(id.intValue()));
				(k[2].equals("users") ? g.getUserIdentities() : g.getUserGroupIdentities()).addAll(values);
			}
		}
		fGrants.addAll(grants.values());
		// The anonymous user has no groups, so only grants that name it directly apply to it.
		fAnonymous = new LicenseUser(config.getProperty("anonymous", "anonymous"), Collections.EMPTY_LIST);
	}

	/** @return the user named by the request parameters, or null */
	public LicenseUser getUser(Map parameters) {
		return (LicenseUser) fUsers.get(parameters.get(USER_KEY));
	}

	/** @return the grants naming the user, or (byGroups) one of the user's groups, by entry ID */
	public List getGrants(LicenseUser user, boolean byGroups) {
		List ret = new ArrayList();
		for (Iterator it = fGrants.iterator(); it.hasNext();) {
			// With byGroups, a grant matches when it lists any of the user's groups; otherwise it
			// must list the user's name.
			LicenseGrant g = (LicenseGrant) it.next();
			if (byGroups ? !Collections.disjoint(g.getUserGroupIdentities(), user.getGroupIdentities())
					: g.getUserIdentities().contains(user.getIdentity())) ret.add(g);
		}
		return ret;
	}

	/**
	 * The parameters are not used, so every request gets the same anonymous user.
	 */
	public LicenseUser getAnonymousUser(Map parameters) {
		return fAnonymous;
	}

	public List getAnonymousGrants(LicenseUser anonymous) {
		return getGrants(anonymous, false);
	}
}
