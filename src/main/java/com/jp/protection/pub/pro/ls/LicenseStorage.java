/*
 * Keeps the licences a server hands out in a list of LicenseEntry objects, which can be queried by
 * product fields or by folder path, added to, and written or read back as one serialized list.
 * Adding, loading and saving set or clear a modified flag and notify the registered listeners.
 * Listeners are called from a snapshot of the listener list, so one may add or remove listeners
 * while it is being called. Queries, adds, loads and saves lock the storage, and queries return
 * new lists that stay unchanged when the storage changes later.
 */
package com.jp.protection.pub.pro.ls;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * The licences a licence server hands out, kept as a serialized list of entries.
 */
public class LicenseStorage {

	/** Matches any edition in {@link #getLicenseEntries(String, String, int, int, int)}. */
	public static final String ANY_PRODUCT_EDITION = null;

	/**
	 * load replaces this list with the one it reads rather than filling it in.
	 */
	protected List fEntries = new ArrayList();
	/**
	 * Set by addLicenseEntry and cleared by a successful load or save; setModified lets a caller
	 * set it either way.
	 */
	protected boolean fModified;
	protected Vector fListeners = new Vector();

	public boolean isModified() {
		return fModified;
	}

	public void setModified(boolean b) {
		fModified = b;
	}

	/**
	 * @return the entries of the product that match the given fields; -1 and ANY_PRODUCT_EDITION match anything
	 */
	public synchronized Collection getLicenseEntries(String product, String edition, int major, int minor, int licenseType) {
		List ret = new ArrayList();
		for (Iterator it = fEntries.iterator(); it.hasNext();) {
			LicenseEntry e = (LicenseEntry) it.next();
			// The product is compared with Objects.equals, so a null product matches entries with
			// a null product. A non-null edition calls equals on the argument, so an entry with a
			// null edition simply fails to match. For example, (p, ANY_PRODUCT_EDITION, 2, -1, -1)
			// returns every entry of p with major version 2.
			if (Objects.equals(product, e.getProduct()) && (edition == ANY_PRODUCT_EDITION || edition.equals(e.getProductEdition()))
					&& (major == -1 || major == e.getMajorVersion()) && (minor == -1 || minor == e.getMinorVersion())
					&& (licenseType == -1 || licenseType == e.getLicenseType())) ret.add(e);
		}
		return ret;
	}

	/** @return the entries in the folder path, with its subfolders when recursive */
	public synchronized Collection getLicenseEntries(String path, boolean recursive) {
		List ret = new ArrayList();
		for (Iterator it = fEntries.iterator(); it.hasNext();) {
			LicenseEntry e = (LicenseEntry) it.next();
			// Recursive matching is a plain prefix test on the path string, so
			// getLicenseEntries("", true) returns every entry; a null path throws
			// NullPointerException.
			if (recursive ? e.getPath().startsWith(path) : e.getPath().equals(path)) ret.add(e);
		}
		return ret;
	}

	/** Adds an entry, giving it the next free ID when it has none. */
	public synchronized void addLicenseEntry(LicenseEntry entry) {
		// An ID of 0 means none was given, and the new ID is one past the highest stored ID:
		// stored IDs 3 and 7 give 8, and an empty storage gives 1. A non-zero ID is kept even when
		// another entry already has it.
		if (entry.fID == 0) {
			for (Iterator it = fEntries.iterator(); it.hasNext();) entry.fID = Math.max(entry.fID, ((LicenseEntry) it.next()).fID);
			entry.fID++;
		}
		fEntries.add(entry);
		fModified = true;
		Object[] ls = fListeners.toArray();
		for (int i = 0; i < ls.length; i++) ((LicenseStorageListener) ls[i]).licenseEntryAdded(this, entry);
	}

	/**
	 * Listeners get beforeLicenseStorageLoad first and licenseStorageLoaded last, even when
	 * reading throws. On failure the old entries remain, because fEntries is assigned only after
	 * readObject returns.
	 */
	public synchronized void load(InputStream in) throws IOException {
		Object[] ls = fListeners.toArray();
		for (int i = 0; i < ls.length; i++) ((LicenseStorageListener) ls[i]).beforeLicenseStorageLoad(this);
		boolean ok = false;
		try {
			// The cast is unchecked, so a stream holding something other than a List throws
			// ClassCastException, and the finally block still reports ok as false.
			fEntries = (List) new ObjectInputStream(in).readObject();
			fModified = false;
			ok = true;
		}
		catch (ClassNotFoundException ex) {
			throw new IOException(ex);
		}
		finally {
			for (int i = 0; i < ls.length; i++) ((LicenseStorageListener) ls[i]).licenseStorageLoaded(this, ok);
		}
	}

	/**
	 * Writes the whole list through one ObjectOutputStream and flushes it without closing out; the
	 * modified flag is cleared only after the write succeeds.
	 */
	public synchronized void save(OutputStream out) throws IOException {
		Object[] ls = fListeners.toArray();
		for (int i = 0; i < ls.length; i++) ((LicenseStorageListener) ls[i]).beforeLicenseStorageSave(this);
		boolean ok = false;
		try {
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(fEntries);
			oos.flush();
			fModified = false;
			ok = true;
		}
		finally {
			for (int i = 0; i < ls.length; i++) ((LicenseStorageListener) ls[i]).licenseStorageSaved(this, ok);
		}
	}

	public void addLicenseStorageListener(LicenseStorageListener l) {
		fListeners.add(l);
	}

	public void removeLicenseStorageListener(LicenseStorageListener l) {
		fListeners.remove(l);
	}

	/** One stored licence: its bytes and the fields it is found by. */
	public static class LicenseEntry implements Serializable {
		public static final long serialVersionUID = 1L;

		/**
		 * Stays 0 until addLicenseEntry assigns one; that method reads and sets the field
		 * directly.
		 */
		protected int fID;
		/**
		 * Starts as the empty string, so a new entry counts as being in the root folder for the
		 * path queries.
		 */
		protected String fPath = "";
		protected String fProduct, fProductEdition, fLicenseNumber;
		protected int fMajorVersion, fMinorVersion, fLicenseType, fUserLicensingModel;
		/**
		 * Stored and returned by reference; the licence in its written form.
		 */
		protected byte[] fLicenseBytes;

		public LicenseEntry(String product, String edition, int major, int minor, int licenseType, int userLicensingModel,
				String licenseNumber, byte[] licenseBytes) {
			fProduct = product;
			fProductEdition = edition;
			fMajorVersion = major;
			fMinorVersion = minor;
			fLicenseType = licenseType;
			fUserLicensingModel = userLicensingModel;
			fLicenseNumber = licenseNumber;
			fLicenseBytes = licenseBytes;
		}

		public int getID() {
			return fID;
		}

		public String getPath() {
			return fPath;
		}

		public String getProduct() {
			return fProduct;
		}

		public String getProductEdition() {
			return fProductEdition;
		}

		public int getMajorVersion() {
			return fMajorVersion;
		}

		public int getMinorVersion() {
			return fMinorVersion;
		}

		public int getLicenseType() {
			return fLicenseType;
		}

		public int getUserLicensingModel() {
			return fUserLicensingModel;
		}

		public String getLicenseNumber() {
			return fLicenseNumber;
		}

		public byte[] getLicenseBytes() {
			return fLicenseBytes;
		}
	}
}
