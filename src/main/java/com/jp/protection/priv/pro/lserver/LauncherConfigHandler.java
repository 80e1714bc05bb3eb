package com.jp.protection.priv.pro.lserver;

import com.jp.protection.priv.pro.ls.ModifiableLauncherConfigStorage;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.ls.LicenseStorage.LicenseEntry;
import com.jp.protection.utils.ProtectionLogger;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public abstract class LauncherConfigHandler extends AbstractTemplateBuilder {
	
	private static final String loggerName = decode("");
	
	public static final String logTag = decode("");
	
	// Strings are stored XOR-encoded with a five-step key.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 29;
					break;
				default:
					key = 114;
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
	
	public abstract ModifiableLauncherConfigStorage getStorage();
	
	public abstract void load() throws IOException;
	
	public abstract void save() throws IOException;
	
	public void storeLauncherConfig(ProtectionLauncherConfig launcherConfig) throws IOException {
		ProductInfo product = launcherConfig.getProductInfo();
		ProtectionLauncherConfig oldConfig = getStorage().getLauncherConfig(product.getID(), product.getEdition(), product.getMajorVersion(), product.getMinorVersion());
		if (oldConfig != null) {
			getStorage().removeLauncherConfig(oldConfig);
		}
		getStorage().addLauncherConfig(launcherConfig);
		save();
	}

	public ProtectionLauncherConfig findLauncherConfig(LicenseEntry licenseEntry, boolean bMatchWholeVersion) {
		return getStorage().getLauncherConfig(licenseEntry, bMatchWholeVersion);
	}
	
	public Collection getLauncherConfigs() {
		return getStorage().getLauncherConfigs();
	}
	
	public ProtectionLogger getLogger() {
		return context.getLogger(loggerName);
	}
}
