package com.jp.protection.priv.pro.lserver;

import com.jp.protection.priv.pro.lserver.mx.LicenseGrant;
import com.jp.protection.priv.pro.lserver.mx.LicenseUser;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.ls.LicenseStorage;
import com.jp.protection.pub.pro.ls.LicenseStorage.LicenseEntry;
import com.jp.protection.pub.pro.lserver.LicenseData.Request;
import com.jp.protection.pub.pro.lserver.LicenseData.Response;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl.ResponceImpl;
import com.jp.protection.utils.ProtectionLogger;

import dev.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class LicenseHandler extends AbstractTemplateBuilder {
	
	private static final String loggerName = decode("");
	
	public static final String logTag = decode("");
	
	// Strings are stored XOR-encoded with a five-step key.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 88;
					break;
				default:
					key = 119;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	public boolean initialize(LicenseServer context, Map params) {
		boolean rc = super.initialize(context, params);
		try {
			load();
		}
		catch(Exception ex) {
			getLogger().error(ex);
			rc = false;
		}
		return rc;
	}
	
	public abstract LicenseStorage getStorage();
	
	public abstract void load() throws IOException;
	
	public abstract void save() throws IOException;

	public abstract void setStorageBytes(byte[] licenseRequestBytes) throws IOException;
	
	public abstract byte[] getStorageBytes();

	@Override
	public void detach() {
		try {
			if (getStorage().isModified()) {
				save();
			}
		}
		catch(Exception ex) {
			getLogger().error(ex);
		}
		super.detach();
	}
	
	public ProtectionLogger getLogger() {
		return context.getLogger(loggerName);
	}

	/**
	 * Find the first license entry granted by one of the grants that matches the filters;
	 * -1 and ANY_PRODUCT_EDITION match anything
	 * @param grants
	 * @param licenseEntries
	 * @param minorVersion
	 * @param productEdition
	 * @param licenseType
	 * @return LicenseEntry
	 */	
	protected LicenseEntry findMatchingEntry(Collection grants, Collection licenseEntries, int minorVersion, String productEdition, int licenseType) {
		LicenseEntry licenseEntry = null;
		Iterator iGrants = grants.iterator();
		while (licenseEntry == null && iGrants.hasNext()) {
			LicenseGrant grant = (LicenseGrant)iGrants.next();
			Iterator iEntries = licenseEntries.iterator();
			while (licenseEntry == null && iEntries.hasNext()) {
				LicenseEntry entry = (LicenseEntry)iEntries.next();
				if (entry.getID() != ((Integer)grant.getIdentity()).intValue() && LicenseServer.controlFlag == 0) continue;
				boolean match = true;
				if (minorVersion != -1) {
					match &= entry.getMinorVersion() == minorVersion;
				}
				if (productEdition != LicenseStorage.ANY_PRODUCT_EDITION) {
					match &= StringUtils.equals(entry.getProductEdition(), productEdition);
				}
				if (licenseType != -1) {
					match &= entry.getLicenseType() == licenseType;
				}
				if (match) licenseEntry = entry;
				if (LicenseServer.controlFlag != 0) break;
			}
			if (LicenseServer.controlFlag != 0) break;
		}
		return licenseEntry;
	}
	
	/**
	 * Find license entry by license data
	 * @param request
	 * @param grants
	 * @param exactMatch
	 * @return LicenseEntry
	 */	
	public LicenseEntry findEntryForRequest(Request request, List grants, boolean exactMatch) {
		LicenseEntry licenseEntry = null;
		Collection licenseEntries;
		licenseEntries = getStorage().getLicenseEntries(request.getProduct(), LicenseStorage.ANY_PRODUCT_EDITION, request.getProductMajorVersion(), -1, -1);
		if (exactMatch) {
			licenseEntry = findMatchingEntry(grants, licenseEntries, request.getProductMinorVersion(),  request.getProductEdition(), request.getLicenseType());
		}
		else {
			licenseEntry = findMatchingEntry(grants, licenseEntries, request.getProductMinorVersion(),  request.getProductEdition(), -1);
			if (licenseEntry == null) {
				licenseEntry = findMatchingEntry(grants, licenseEntries, request.getProductMinorVersion(), LicenseStorage.ANY_PRODUCT_EDITION, -1);
			}
			if (licenseEntry == null) {
				licenseEntry = findMatchingEntry(grants, licenseEntries, -1, LicenseStorage.ANY_PRODUCT_EDITION, -1);
			}
		}
		return licenseEntry;
	}
	
	/**
	 * Find license entry by request parameters
	 * 
	 * @param request
	 * @param parameters
	 * @return LicenseEntry
	 * 
	 */
	public LicenseEntry findEntryForUser(Request request, Map parameters) {
		LicenseEntry licenseEntry = null;
		UserManager authmgr = context.getUserManager();
		// first try the user given by the parameters
		LicenseUser user = authmgr.getUser(parameters);
		if (user != null) {
			// exact matches first
			List grants = authmgr.getGrants(user, false);
			licenseEntry = findEntryForRequest(request, grants, true);
			if (licenseEntry == null) {
				grants = authmgr.getGrants(user, true);
				licenseEntry = findEntryForRequest(request, grants, true);
			}
			if (licenseEntry == null) {
				grants = authmgr.getGrants(user, false);
				licenseEntry = findEntryForRequest(request, grants, false);
			}			
			if (licenseEntry == null) {
				grants = authmgr.getGrants(user, true);
				licenseEntry = findEntryForRequest(request, grants, false);
			}
		}
		// then try the "anonymous" user
		if (licenseEntry == null) {
			List grants = authmgr.getAnonymousGrants(authmgr.getAnonymousUser(parameters));
			licenseEntry = findEntryForRequest(request, grants, true);
			if (licenseEntry == null) {
				licenseEntry = findEntryForRequest(request, grants, false);
			}
		}
		return licenseEntry;
	}

	public License readLicense(LicenseEntry licenseEntry) {
		License license = null;
		if (licenseEntry.getLicenseBytes() != null) {
			ProtectionLauncherConfig launcherCfg = context.getLauncherConfigHandler().findLauncherConfig(licenseEntry, false);
			if (launcherCfg != null) {
				try {
					LicenseReader licenseReader = new LicenseReader();
					licenseReader.setSecurityAlgorithm(launcherCfg.getSecurityAlgorithm());
					licenseReader.setDecryptKeyBytes(launcherCfg.getDecryptKeyBytes());
					ByteArrayInputStream bais = new ByteArrayInputStream(licenseEntry.getLicenseBytes());
					licenseReader.readLicense(bais, "");
					license = licenseReader.getLicense(false);
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		}
		return license;
	}
	
	public Response toResponse(LicenseEntry licenseEntry) {
		ResponceImpl response = null;
		if (licenseEntry.getLicenseBytes() != null) {
			License license = readLicense(licenseEntry);
			response = new ResponceImpl(licenseEntry.getLicenseBytes());
			response.setLicenseType(license != null ? license.getLicenseType() : licenseEntry.getLicenseType());
			response.setLicenseNumber(license != null ? license.getLicenseNumber() : licenseEntry.getLicenseNumber());
			if (license != null) {
				response.setNumberCopies(license.getNumberCopies());
			}
			response.setProduct(license != null ? license.getProduct() : licenseEntry.getProduct());
			response.setProductEdition(license != null ? license.getProductEdition() : licenseEntry.getProductEdition());
			response.setProductMajorVersion(license != null ? license.getProductMajorVersion() : licenseEntry.getMajorVersion());
			response.setProductMinorVersion(license != null ? license.getProductMinorVersion() : licenseEntry.getMinorVersion());
			response.setUserLicensingModel(license != null ? license.getUserLicensingModel() : licenseEntry.getUserLicensingModel());
			if (license != null) {
				response.setLicenseIssueDate(license.getLicenseIssueDate());
			}
		}
		return response;
	}

}
