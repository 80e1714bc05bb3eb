package dev.kit.appshell.mconsole;

import java.io.Serializable;
import java.security.Principal;

/**
 * A management-console user and its role (1 and 2 may change the server's state).
 */
public class User implements Principal, Serializable {
	/**
	 * Fixed id of the serialized form; changing it stops exchange with peers holding the old
	 * class.
	 */
	public static final long serialVersionUID = 1L;

	protected String fName;
	protected int fRole;

	public User(String name, int role) {
		fName = name;
		fRole = role;
	}

	public String getName() {
		return fName;
	}

	public int getRole() {
		return fRole;
	}
}
