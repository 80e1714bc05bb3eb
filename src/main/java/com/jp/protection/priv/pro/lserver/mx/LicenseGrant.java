/*
 * Serializable, identifiable grant record holding an Integer identity plus lists of user and
 * user-group identities. The getters return the live lists, so callers add or remove identities
 * directly on them.
 */
package com.jp.protection.priv.pro.lserver.mx;

import dev.entities.Identifiable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LicenseGrant implements Serializable, Identifiable
{
	public static final long serialVersionUID = 1L;
	
	protected Object fIdentity;
	protected List fUserIdentities = new ArrayList();
	protected List fUserGroupIdentities = new ArrayList();

	private static final String SET_IDENTITY_MESSAGE;

	// obfuscated string constant, XOR-decoded at class load
	static
	{
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:		key = 22; break;
				case 1:		key = 68; break;
				case 2:		key = 60; break;
				case 3:		key = 106; break;
				default:	key = 68;
			}
			chars[i] ^= key;
		}
		SET_IDENTITY_MESSAGE = new String(chars).intern();
	}

	/**
	 * The int is boxed into an Integer. Since setIdentity always throws, this constructor is the
	 * only place an identity is set.
	 */
	public LicenseGrant(int identity)
	{
		fIdentity = new Integer(identity);
	}

	/**
	 * Leaves the identity null while both lists start empty.
	 */
	protected LicenseGrant()
	{
	}

	public List getUserGroupIdentities()
	{
		return fUserGroupIdentities;
	}

	public List getUserIdentities()
	{
		return fUserIdentities;
	}

	public Object getIdentity()
	{
		return fIdentity;
	}
	
	public void setIdentity(Object identity)
	{
		throw new IllegalArgumentException(SET_IDENTITY_MESSAGE);
	}
}
