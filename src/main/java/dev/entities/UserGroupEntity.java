/*
 * Holds a group's fixed identity and name, plus a list of member user identities that callers edit
 * through the live collection that getUserIdentities returns; clone gives the copy its own list.
 */
package dev.entities;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A group of users, held by their identities.
 */
public class UserGroupEntity implements Identifiable, Cloneable {
	protected Object fIdentity;
	protected String fName;
	protected Collection fUserIdentities = new ArrayList();

	public UserGroupEntity(Object identity, String name) {
		fIdentity = identity;
		fName = name;
	}

	public Object getIdentity() {
		return fIdentity;
	}

	public String getName() {
		return fName;
	}

	public Collection getUserIdentities() {
		return fUserIdentities;
	}

	/** A copy with its own identity collection. */
	public Object clone() {
		try {
			UserGroupEntity g = (UserGroupEntity) super.clone();
			// super.clone alone would share one list between both groups; copying it lets their
			// memberships change apart, while the identity objects inside stay shared.
			g.fUserIdentities = new ArrayList(fUserIdentities);
			return g;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
}
