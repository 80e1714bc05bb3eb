package com.jp.protection.priv.pro.lserver.mx;

import dev.kit.appshell.mconsole.User;

import java.security.AccessController;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.management.remote.JMXAuthenticator;
import javax.security.auth.Subject;

/**
 * The console users, from the server configuration (console.NAME=PASSWORD,ROLE). Checks the
 * credentials of JMX connections and tells which user makes the current JMX call.
 */
public class UserMgr implements JMXAuthenticator {
	/**
	 * Users by name as User principals with their roles; passwords are kept in a separate map.
	 */
	protected Map fUsers = new HashMap();
	protected Map fPasswords = new HashMap();

	public UserMgr(Properties config) {
		for (Iterator it = config.stringPropertyNames().iterator(); it.hasNext();) {
			String key = (String) it.next();
			if (!key.startsWith("console.")) continue;
			// 8 is the length of "console.".
			String name = key.substring(8), value = config.getProperty(key);
			// The split is at the last comma, so a password may contain commas. The value must
			// contain a comma, and the role after it must be an integer.
			int comma = value.lastIndexOf(',');
			fPasswords.put(name, value.substring(0, comma));
			fUsers.put(name, new User(name, Integer.parseInt(value.substring(comma + 1).trim())));
		}
	}

	/** @param credentials String[] {user, password} */
	public Subject authenticate(Object credentials) {
		// Anything other than a String[] is treated as empty and rejected.
		String[] c = credentials instanceof String[] ? (String[]) credentials : new String[0];
		// Unknown users and wrong passwords get the same message; an unknown user has no password,
		// so equals fails.
		if (c.length != 2 || c[1] == null || !c[1].equals(fPasswords.get(c[0])))
			throw new SecurityException("Invalid user name or password");
		// A read-only Subject that holds only the User principal.
		return new Subject(true, Collections.singleton((User) fUsers.get(c[0])), Collections.EMPTY_SET, Collections.EMPTY_SET);
	}

	/** @return the console user of the current JMX call, or null */
	public static User getCurrentUserStatic() {
		// Outside an authenticated call there is no Subject, and null is returned.
		Subject s = Subject.getSubject(AccessController.getContext());
		Iterator it = s != null ? s.getPrincipals(User.class).iterator() : Collections.EMPTY_SET.iterator();
		return it.hasNext() ? (User) it.next() : null;
	}
}
