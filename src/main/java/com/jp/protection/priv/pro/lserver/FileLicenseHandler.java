package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.pro.ls.LicenseStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the licence storage in the file named by the plug-in property storageFile
 * (a missing file is an empty storage).
 */
public class FileLicenseHandler extends LicenseHandler {
	protected File fStorageFile;
	protected LicenseStorage fStorage = new LicenseStorage();

	public void setStorageFile(File file) {
		fStorageFile = file;
	}

	public LicenseStorage getStorage() {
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
		try (OutputStream out = new FileOutputStream(fStorageFile)) {
			fStorage.save(out);
		}
	}

	/** Replaces the storage with the one in the bytes and saves it. */
	public void setStorageBytes(byte[] bytes) throws IOException {
		// If the bytes fail to load, the exception leaves before save, so the file is not
		// rewritten.
		fStorage.load(new ByteArrayInputStream(bytes));
		save();
	}

	public byte[] getStorageBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			fStorage.save(out);
		}
		catch (IOException ex) {
			// Writing to memory should not raise IOException, so one is rethrown unchecked instead
			// of being declared.
			throw new IllegalStateException(ex);
		}
		return out.toByteArray();
	}
}
