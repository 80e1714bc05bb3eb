package com.jp.protection.pub;

import java.io.File;

/**
 * A secret storage kept in a file.
 */
public class FileSecretStorage implements SecretStorage {
	protected File fFile;

	public FileSecretStorage(File aFile) {
		fFile = aFile;
	}

	public File getFile() {
		return fFile;
	}

	/** A file in a folder, relative to the user's home when asked. */
	public static class Provider implements SecretStorage.Provider {
		public static final long serialVersionUID = 1L;
		protected String fFolder;
		protected String fFileName;
		protected boolean fUserHomeRelative;

		public Provider(String aFolder, String aFileName, boolean isUserHomeRelative) {
			fFolder = aFolder;
			fFileName = aFileName;
			fUserHomeRelative = isUserHomeRelative;
		}

		/**
		 * Without user-home, a null folder leaves the file name relative to the working directory.
		 * With user-home, the folder is placed under user.home, or is user.home itself when the
		 * folder is null.
		 */
		public SecretStorage getSecretStorage() {
			File folder = fFolder != null ? new File(fFolder) : null;
			if (fUserHomeRelative) {
				folder = new File(System.getProperty("user.home"), fFolder != null ? fFolder : "");
			}
			return new FileSecretStorage(new File(folder, fFileName));
		}
	}
}
