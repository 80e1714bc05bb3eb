/*
 * Holds a user's identity, fixed at construction, with a name and password that can change; clone
 * gives a shallow copy that shares the same identity object and strings.
 */
package dev.entities;

/**
 * A user: identity, login name and password.
 */
public class UserEntity implements Identifiable, Cloneable {
	protected Object fIdentity;
	protected String fName;
	protected String fPassword;

	public UserEntity(Object identity) {
		fIdentity = identity;
	}

	public Object getIdentity() {
		return fIdentity;
	}

	public String getName() {
		return fName;
	}

	public void setName(String v) {
		fName = v;
	}

	public String getPassword() {
		return fPassword;
	}

	public void setPassword(String v) {
		fPassword = v;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Object.clone cannot fail here because the class implements Cloneable.
			throw new InternalError();
		}
	}
}
