/*
 * Wraps the server's launcher config handler for management. It stores launcher configs and looks
 * up the config matching a license entry and evaluation flag. It also derives a hyphen-joined key
 * and a list of display names from each config's ProductInfo. Every call goes through the shared
 * LicensingServer, and this class keeps no state of its own.
 */
package com.jp.protection.priv.pro.lserver.mx;

import com.jp.protection.priv.pro.lserver.LicensingServer;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.ls.LicenseStorage.LicenseEntry;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class LauncherStorageMgr implements LauncherStorageMgrMBean
{
	protected LicensingServer fLicensingServer;
	
	public LauncherStorageMgr(LicensingServer licensingServer)
	{
		fLicensingServer = licensingServer;
	}

	public void addLauncher(ProtectionLauncherConfig launcherConfig) throws IOException
	{
		fLicensingServer.getLauncherConfigHandler().storeLauncherConfig(launcherConfig);
	}
	
	public ProtectionLauncherConfig getLauncher(LicenseEntry licenseEntry, boolean evaluation)
	{
		return fLicensingServer.getLauncherConfigHandler().findLauncherConfig(licenseEntry, evaluation);
	}

	/**
	 * Builds the key from ID, edition, major and minor version. For example, ID p, edition e,
	 * major 1 and minor 0 give "p-e-1-0". It returns null when no launcher config matches.
	 */
	public String getLauncherKey(LicenseEntry licenseEntry, boolean evaluation)
	{
		ProtectionLauncherConfig launcherConfig = getLauncher(licenseEntry, evaluation);
		String licenseLauncherKey = null;
		if (launcherConfig != null)
		{
			ProductInfo productInfo = launcherConfig.getProductInfo();
			licenseLauncherKey = productInfo.getID()+"-"+productInfo.getEdition()+"-"+productInfo.getMajorVersion()+"-"+productInfo.getMinorVersion();
		}
		
		return licenseLauncherKey;
	}
	
	public String[] getLauncherNames()
	{
		Collection launcherConfigs = fLicensingServer.getLauncherConfigHandler().getLauncherConfigs();
		// The array is sized from the collection before the loop. Names therefore come out in the
		// collection's iteration order, one per config.
		String[] launcherNames = new String[launcherConfigs.size()];
		int i = 0;
		for (Iterator it = launcherConfigs.iterator(); it.hasNext();)
		{
			ProtectionLauncherConfig launcherConfig = (ProtectionLauncherConfig)it.next();
			ProductInfo productInfo = launcherConfig.getProductInfo();
			launcherNames[i++] = productInfo.getName();
		}
		
		return launcherNames;
	}
	
}
