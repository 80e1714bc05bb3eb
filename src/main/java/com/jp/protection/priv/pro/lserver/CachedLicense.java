package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.pro.lserver.LicenseData;

import dev.util.StringUtils;

import java.util.Map;

public class CachedLicense extends Session {
	protected boolean modified = false;
	protected LicenseData licenseData;
	protected boolean checked = false;
	protected String key;
	protected int refCount = 0;
	private static final String paramKey = decode("");
	
	// Strings are stored XOR-encoded with a five-step key.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 97;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 43;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public CachedLicense(SessionPool parent, String key, Map parameters) {
		super(parent, key, parameters);
	}

	public int getRefCount() {
		return refCount;
	}
	
	public synchronized int release() {
		return --refCount;
	}
	
	public synchronized int acquire() {
		return ++refCount;
	}
	
	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean b) {
		modified = b;
	}

	public LicenseData getLicenseData() {
		return licenseData;
	}

	public void setLicenseData(LicenseData licenseData) {
		this.licenseData = licenseData;
	}

	public boolean matchesLicense(LicenseData cmpLicenseData, Map cmp) {
		boolean rc = false;
		rc = licenseData.getProduct().equals(cmpLicenseData.getProduct())
			 	&& licenseData.getLicenseNumber().equals(cmpLicenseData.getLicenseNumber());
		if (cmp != null) {
			String cert1 = (String)parameters.get(paramKey);
			String cert2 = (String)cmp.get(paramKey);
			rc = rc && StringUtils.equals(cert1, cert2);
		}
		return rc;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean b) {
		checked = b;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
