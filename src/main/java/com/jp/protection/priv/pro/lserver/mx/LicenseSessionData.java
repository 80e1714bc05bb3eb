/*
 * Serializable snapshot of a license session: persistence and revoke flags, license data, use
 * count, attribute map and session ID. Its update method copies this snapshot's state into another
 * instance. toString delegates to a shared ToStringHelper, which the static initializers set up
 * with a target class and one property name.
 */
package com.jp.protection.priv.pro.lserver.mx;

import com.jp.protection.pub.pro.lserver.LicenseData;

import dev.ToStringHelper;

import java.io.Serializable;
import java.util.Map;

public class LicenseSessionData implements Serializable
{
	public static final long serialVersionUID = 1L;
	
	protected boolean fPersistent = false;
	protected LicenseData fLicenseData;
	protected boolean fLicenseRevoke = false;
	protected int fUseCount = 0;
	protected Map fAttributes;
	protected String fSessionID;

	private static final String TARGET_CLASS_NAME = decodeChars(prepareChars(""));
	static Class targetClass;
	/**
	 * targetClass is filled on first use here. If the named class is missing, loadClass turns
	 * ClassNotFoundException into NoClassDefFoundError, so class initialization fails.
	 */
	static final ToStringHelper toStringHelper = new ToStringHelper(targetClass == null ? (targetClass = loadClass(TARGET_CLASS_NAME)) : targetClass);


	public LicenseSessionData()
	{
	}

	public LicenseSessionData(boolean persistent, LicenseData licenseData, boolean licenseRevoke, int useCount, Map attributes, String sessionID)
	{
		fPersistent = persistent;
		fLicenseData = licenseData;
		fLicenseRevoke = licenseRevoke;
		fUseCount = useCount;
		fAttributes = attributes;
		fSessionID = sessionID;
	}

	
	/**
	 * Copies from this object into data, not the reverse. data.fAttributes must already be
	 * non-null, because it is cleared and refilled in place, so holders of that map see the new
	 * entries. fLicenseData must also be non-null for the clone call.
	 */
	public void update(LicenseSessionData data)
	{
		data.fPersistent = fPersistent;
		// The target receives the result of clone, not this instance's LicenseData reference.
		data.fLicenseData = (LicenseData)fLicenseData.clone();
		data.fLicenseRevoke = fLicenseRevoke;
		data.fUseCount = fUseCount;
		data.fAttributes.clear();
		data.fAttributes.putAll(fAttributes);
		data.fSessionID = fSessionID;
	}

	public Map getAttributes()
	{
		return fAttributes;
	}

	public LicenseData getLicenseData()
	{
		return fLicenseData;
	}

	public boolean isLicenseRevoke()
	{
		return fLicenseRevoke;
	}

	public boolean isPersistent()
	{
		return fPersistent;
	}

	public String getSessionID()
	{
		return fSessionID;
	}

	public int getUseCount()
	{
		return fUseCount;
	}

	public String toString()
	{
		return toStringHelper.format(this);
	}

	static Class loadClass(String aClass)
	{
		try
		{
			return Class.forName(aClass);
		}
		catch(ClassNotFoundException e)
		{ throw new NoClassDefFoundError(e.getMessage()); }
	}

	/**
	 * Registers one property with the helper. This block runs after toStringHelper is created,
	 * because static initializers run in textual order.
	 */
	static
	{
		toStringHelper.addProperty(decodeChars(prepareChars("")));
	}

	// obfuscated string constants: single-character strings get an extra XOR on their only char
	private static char[] prepareChars(String paramString) 
	{ 
		char[] arr = paramString.toCharArray();
		if (arr.length < 2)
			arr[0] ^= (0x59);
		return arr; 
	}
	/**
	 * XORs each char with one of five keys chosen by its position modulo 5, then interns the
	 * resulting string.
	 */
	private static String decodeChars(char[] arr)
	{
		for (int i=0;i<arr.length;i++)
		{
			switch(i%5)
			{
				case 0:		arr[i] ^= (0x5b);break;
				case 1:		arr[i] ^= (0x1b);break;
				case 2:		arr[i] ^= (0x6e);break;
				case 3:		arr[i] ^= (0x0a);break;
				default:	arr[i] ^= (0x59);
			}
		}
		return (new String(arr)).intern();
	}

}
