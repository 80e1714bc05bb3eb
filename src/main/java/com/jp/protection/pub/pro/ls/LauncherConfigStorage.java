package com.jp.protection.pub.pro.ls;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * The launcher configurations (product keys) of the products whose licences a server holds,
 * kept as a serialized list.
 */
public class LauncherConfigStorage {
	protected List fLauncherConfigs = new ArrayList();
	protected Vector fListeners = new Vector();

	/**
	 * @return the configuration of the entry's product, edition and major version, and of its
	 * minor version when bMatchWholeVersion
	 */
	public ProtectionLauncherConfig getLauncherConfig(LicenseStorage.LicenseEntry entry, boolean bMatchWholeVersion) {
		return getLauncherConfig(entry.getProduct(), entry.getProductEdition(), entry.getMajorVersion(),
				bMatchWholeVersion ? entry.getMinorVersion() : -1);
	}

	/** @return the configuration of the product; a minor version of -1 matches any */
	public synchronized ProtectionLauncherConfig getLauncherConfig(String id, String edition, int major, int minor) {
		for (Iterator it = fLauncherConfigs.iterator(); it.hasNext();) {
			ProtectionLauncherConfig c = (ProtectionLauncherConfig) it.next();
			ProductInfo p = c.getProductInfo();
			// Objects.equals lets a null ID or edition match only null. A config with no product
			// info makes p.getID() throw NullPointerException.
			if (Objects.equals(id, p.getID()) && Objects.equals(edition, p.getEdition()) && major == p.getMajorVersion()
					&& (minor == -1 || minor == p.getMinorVersion())) return c;
		}
		return null;
	}

	public synchronized Collection getLauncherConfigs() {
		// A copy is returned so callers can iterate it outside the lock.
		return new ArrayList(fLauncherConfigs);
	}

	public synchronized void load(InputStream in) throws IOException {
		try {
			// The whole list is replaced. If reading fails, the old list stays and no listener is
			// told. The stream is not closed here.
			fLauncherConfigs = (List) new ObjectInputStream(in).readObject();
		}
		catch (ClassNotFoundException ex) {
			throw new IOException(ex);
		}
		// The listeners are copied first, so a listener may add or remove listeners while being
		// told.
		Object[] ls = fListeners.toArray();
		for (int i = 0; i < ls.length; i++) ((LauncherConfigStorageListener) ls[i]).launcherConfigStorageLoaded(this);
	}

	public void addLauncherConfigStorageListener(LauncherConfigStorageListener l) {
		// Adding the same listener twice is not prevented, so it would be told twice.
		fListeners.add(l);
	}

	public void removeLauncherConfigStorageListener(LauncherConfigStorageListener l) {
		fListeners.remove(l);
	}
}
