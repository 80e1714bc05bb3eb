package com.jp.protection.priv.pro.lserver;

import com.jp.protection.priv.pro.ls.ModifiableLauncherConfigStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the launcher configurations in the file named by the plug-in property storageFile
 * (a missing file is an empty storage).
 */
public class FileLauncherConfigHandler extends LauncherConfigHandler {
	protected File fStorageFile;
	protected ModifiableLauncherConfigStorage fStorage = new ModifiableLauncherConfigStorage();

	public void setStorageFile(File file) {
		fStorageFile = file;
	}

	public ModifiableLauncherConfigStorage getStorage() {
		return fStorage;
	}

	public void load() throws IOException {
		// setStorageFile must be called first; with a null file this throws NullPointerException.
		if (!fStorageFile.exists()) return;
		try (InputStream in = new FileInputStream(fStorageFile)) {
			fStorage.load(in);
		}
	}

	public void save() throws IOException {
		// FileOutputStream truncates the file before writing, so a failed save leaves it partly
		// written.
		try (OutputStream out = new FileOutputStream(fStorageFile)) {
			fStorage.save(out);
		}
	}
}
