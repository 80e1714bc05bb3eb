/*
 * Makes a launcher configuration storage changeable: add and remove mark it modified and tell the
 * listeners, and save serializes the configurations and clears the mark. All three hold the
 * storage's lock while calling listeners.
 */
package com.jp.protection.priv.pro.ls;

import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.ls.LauncherConfigStorage;
import com.jp.protection.pub.pro.ls.LauncherConfigStorageListener;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A launcher configuration storage that can be changed and saved.
 */
public class ModifiableLauncherConfigStorage extends LauncherConfigStorage {
	protected boolean fModified;

	public boolean isModified() {
		return fModified;
	}

	public synchronized void addLauncherConfig(ProtectionLauncherConfig config) {
		fLauncherConfigs.add(config);
		fModified = true;
		// Listeners are copied to an array first, so one that adds or removes listeners during its
		// callback does not disturb this loop.
		Object[] ls = fListeners.toArray();
		for (int i = 0; i < ls.length; i++) ((LauncherConfigStorageListener) ls[i]).launcherConfigAdded(this, config);
	}

	public synchronized void removeLauncherConfig(ProtectionLauncherConfig config) {
		fLauncherConfigs.remove(config);
		fModified = true;
		Object[] ls = fListeners.toArray();
		for (int i = 0; i < ls.length; i++) ((LauncherConfigStorageListener) ls[i]).launcherConfigRemoved(this, config);
	}

	public synchronized void save(OutputStream out) throws IOException {
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(new ArrayList(fLauncherConfigs));
		oos.flush();
		// Reached only if writing and flushing succeed, so a failed save leaves the storage marked
		// modified.
		fModified = false;
		Object[] ls = fListeners.toArray();
		for (int i = 0; i < ls.length; i++) ((LauncherConfigStorageListener) ls[i]).launcherConfigStorageSaved(this);
	}
}
