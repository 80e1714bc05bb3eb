/*
 * Computes one digest over a product's digest entries, which are plain files or entries inside zip
 * archives, by feeding their bytes in list order to a lazily created integrity host. buildDigest
 * fires the start event, accepts only runtime config type 0, and calls buildDigestImpl. That
 * method resets the host, copies the entries with archive names remapped by the build config, and
 * sends each entry to buildFile or buildJar, stopping at the first failure. Zip files opened
 * during a build are cached by archive path and closed in buildDigest's finally block. Errors from
 * the host and from the builder reach the registered listeners.
 */
package com.jp.protection.priv;

import com.jp.protection.priv.products.DigestBuildConfig;
import com.jp.protection.priv.products.DigestEntryBase;
import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.pro.IntegrityHostPro;

import dev.util.StreamUtil;
import dev.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DigestBuilder {

	/**
	 * Host subclass that keeps the base error handling and then passes each error on to the owning
	 * builder's listeners, so host failures reach the same onError callbacks as builder failures.
	 */
	public static class IntegrityHostExt extends IntegrityHostPro {
		
		private final DigestBuilder builder;
		
		protected IntegrityHostExt(DigestBuilder builder) {
			this.builder = builder;
		}
		
		public void updateDigest(File[] aFiles) {
			super.updateDigest(aFiles);
		}

		protected void error(String aMessage) {
			super.error(aMessage);
			builder.fireOnError(aMessage);
		}

		protected void error(Throwable ex) {
			super.error(ex);
			builder.fireOnError(ex);
		}
	}

	protected DigestBuilder.IntegrityHostExt fCRCHost;

	protected Product fProduct;

	public DigestBuilder(Product aProduct) {
		fProduct = aProduct;
	}

	public Product getProduct() {
		return fProduct;
	}

	/**
	 * Resolves the target name in order: a non-empty argument, then the build config's target
	 * name, then the product's runtime config value. The last step is skipped when the config's
	 * target type is 1. Example: argument null, config name empty, type 0 gives the runtime value;
	 * with type 1 the result stays empty.
	 */
	public String getTargetName(DigestBuildConfig aBuildConfig, String aTargetName) {
		String result = aTargetName;
		if (StringUtils.noValue(result)) {
			result = aBuildConfig.getTargetName();
		}
		if (StringUtils.noValue(result) && aBuildConfig.getTargetType() != 1) {
			result = fProduct.getDigestRuntimeConfig().getValue();
		}
		return result;
	}

	/**
	 * The algorithm is read from the product only when the host is first created, so every later
	 * build reuses that host and that algorithm.
	 */
	protected DigestBuilder.IntegrityHostExt getCRCHost() {
		if (fCRCHost == null) {
			fCRCHost = new IntegrityHostExt(this);
			fCRCHost.setAlgorithm(fProduct.getDigestAlgorithm());
		}
		return fCRCHost;
	}

	/**
	 * Each entry is cloned before its archive name is replaced, so the remap changes the clone and
	 * not the entry object in the product's list. The parent map is keyed by the old archive name.
	 * With a null config the result is plain clones in the same order.
	 */
	protected List applyBuildConfig(List aCRCEntries, DigestBuildConfig aBuildConfig) {
		List result = new ArrayList();
		for (Iterator i = aCRCEntries.iterator(); i.hasNext();) {
			DigestEntryBase crcEntry = (DigestEntryBase) ((DigestEntryBase) i.next()).clone();
			if (aBuildConfig != null) {
				DigestBuildConfig.ParentMapEntry parentMapEntry = (DigestBuildConfig.ParentMapEntry) aBuildConfig
						.getParentMapEntries().get(crcEntry.getArchiveName());
				if (parentMapEntry != null) {
					crcEntry.setArchiveName(parentMapEntry.getNewParent());
				}
			}
			result.add(crcEntry);
		}

		return result;
	}
	
	/**
	 * Maps an archive path to its open ZipFile for the length of one build. getZipFile fills it
	 * and releaseBuildDigestResources closes and empties it.
	 */
	protected HashMap fEntryZipFileMap = new HashMap();

	protected void releaseBuildDigestResources() throws IOException {
		for (Iterator i = fEntryZipFileMap.values().iterator(); i.hasNext();) {
			ZipFile zipFile = (ZipFile) i.next();
			zipFile.close();
		}
		fEntryZipFileMap.clear();
	}

	protected void error(Throwable ex) {
		ex.printStackTrace();
	}

	/**
	 * Returns the cached zip, or opens and caches it. An unreadable path fires an error and
	 * returns null, which buildJar treats as failure. Nothing is cached on failure, so the next
	 * entry from the same archive tries again and reports again.
	 */
	protected ZipFile getZipFile(DigestEntryBase aCRCEntry) throws IOException {
		ZipFile result = (ZipFile) fEntryZipFileMap.get(aCRCEntry.getArchiveName());
		if (result == null) {
			File file = new File(aCRCEntry.getArchiveName());
			if (file.canRead()) {
				result = new ZipFile(file);
				fEntryZipFileMap.put(aCRCEntry.getArchiveName(), result);
			} else {
				cantReadFileError(file);
			}
		}
		return result;
	}

	private void cantReadFileError(File file) {
		fireOnError((new StringBuffer())
				.append("File does not exist or can not be read: ").append(file.getAbsolutePath()).toString());
	}

	public byte[] build(DigestBuildConfig aBuildConfig) throws IOException {
		return build(aBuildConfig, null);
	}

	public byte[] build(DigestBuildConfig aBuildConfig, String aTarget) throws IOException {
		return buildDigest(aBuildConfig);
	}

	/**
	 * Returns null when the runtime type is not 0 or when any entry fails. An IOException is
	 * reported to listeners and then rethrown. Listeners always get buildFinished with the success
	 * flag, and the cached zips are closed only after that.
	 */
	public byte[] buildDigest(DigestBuildConfig aBuildConfig) throws IOException {
		byte[] result = null;
		boolean isSuccess = false;
		fireBuildStarted(aBuildConfig);
		try {
			if (fProduct.getDigestRuntimeConfig().getType() != 0) {
				fireOnError("Digest building with target type other than 'SOURCE' is not supported.");
			} else {
				isSuccess = buildDigestImpl(aBuildConfig);
				if (isSuccess) {
					result = getCRCHost().getDigest();
				}
			}
		} catch (IOException ex) {
			fireOnError(ex);
			throw ex;
		} finally {
			fireBuildFinished(aBuildConfig, isSuccess);
			releaseBuildDigestResources();
		}
		return result;
	}

	protected boolean buildDigestImpl(DigestBuildConfig aBuildConfig) throws IOException {
		boolean isSuccess = false;
		// The reset keeps bytes from an earlier build out of this digest.
		DigestBuilder.IntegrityHostExt crcHost = getCRCHost();
		crcHost.resetDigest();
		List crcEntries = applyBuildConfig(fProduct.getDigestEntries(), aBuildConfig);
		// The digest depends on entry order, because bytes are fed in sequence. An empty list
		// leaves isSuccess false, so buildDigest returns null.
		for (Iterator i = crcEntries.iterator(); i.hasNext();) {
			DigestEntryBase crcEntry = (DigestEntryBase) i.next();
			switch (crcEntry.getType()) {
			// Types 0 and 1 are read from a directory when the archive path is a directory, and
			// from a zip archive otherwise. Type 2 is always read from a directory.
			case 0:
			case 1:
				File file = new File(crcEntry.getArchiveName());
				if (file.isDirectory()) {
					isSuccess = buildFile(crcHost, crcEntry);
				} else {
					isSuccess = buildJar(crcHost, crcEntry, aBuildConfig);
				}
				break;

			case 2:
				isSuccess = buildFile(crcHost, crcEntry);
				break;
			}
			if (!isSuccess) {
				break;
			}
		}

		return isSuccess;
	}

	/**
	 * Returns the name unchanged. Subclasses can override it to map entry names before the zip
	 * lookup.
	 */
	protected String getObfuscatedName(String aName, DigestBuildConfig aBuildConfig) {
		return aName;
	}

	protected boolean buildJar(DigestBuilder.IntegrityHostExt aCRCHost, DigestEntryBase aCRCEntry,
			DigestBuildConfig aBuildConfig) throws IOException {
		boolean result = false;
		String entryName = aCRCEntry.getEntryName();
		// Zip entry names have no leading slash, so one is removed: "/a/B.class" becomes
		// "a/B.class".
		if (entryName.startsWith("/")) {
			entryName = entryName.substring(1, entryName.length());
		}
		ZipFile zipFile = getZipFile(aCRCEntry);
		if (zipFile != null) {
			ZipEntry zipEntry = zipFile.getEntry(getObfuscatedName(entryName, aBuildConfig));
			if (zipEntry != null) {
				InputStream stream = zipFile.getInputStream(zipEntry);
				try {
					// The whole entry is read into memory and fed as one array. The finally block
					// closes the stream even if the read or update throws.
					byte array[] = StreamUtil.readB(stream);
					aCRCHost.updateDigest(array);
					result = true;
				} finally {
					stream.close();
				}
			} else {
				fireOnError((new StringBuffer()).append("CRC Entry is not found: ").append(entryName)
						.toString());
			}
		}
		return result;
	}

	protected boolean buildFile(DigestBuilder.IntegrityHostExt aCRCHost, DigestEntryBase aCRCEntry) {
		boolean result = false;
		// The entry name is resolved as a path under the archive path, which is used here as a
		// directory.
		File file = new File(aCRCEntry.getArchiveName(), aCRCEntry.getEntryName());
		if (file.canRead()) {
			aCRCHost.updateDigest(new File[] { file });
			result = true;
		} else {
			cantReadFileError(file);
		}
		return result;
	}

	/**
	 * Copy-on-write listener list. Add and remove replace the field with a changed clone, so the
	 * fire methods can loop over the old Vector without locking. Being transient, it is not
	 * serialized.
	 */
	transient Vector fCRCBuilderListeners;

	public synchronized void addDigestBuilderListener(DigestBuilderListener l) {
		// A listener that is already registered is not added again.
		Vector v = (fCRCBuilderListeners != null) ? (Vector) fCRCBuilderListeners.clone() : new Vector(2);
		if (!v.contains(l)) {
			v.addElement(l);
			fCRCBuilderListeners = v;
		}
	}

	public synchronized void removeDigestBuilderListener(DigestBuilderListener l) {
		if (fCRCBuilderListeners != null && fCRCBuilderListeners.contains(l)) {
			Vector v = (Vector) fCRCBuilderListeners.clone();
			v.removeElement(l);
			fCRCBuilderListeners = v;
		}
	}

	/**
	 * Reads the list once, so a listener added or removed during dispatch has no effect on this
	 * pass.
	 */
	protected void fireBuildStarted(DigestBuildConfig aBuildConfig) {
		if (fCRCBuilderListeners != null) {
			Vector listeners = fCRCBuilderListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((DigestBuilderListener) listeners.elementAt(i)).buildStarted(this, aBuildConfig);
			}
		}
	}

	protected void fireBuildFinished(DigestBuildConfig aBuildConfig, boolean isSuccess) {
		if (fCRCBuilderListeners != null) {
			Vector listeners = fCRCBuilderListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((DigestBuilderListener) listeners.elementAt(i)).buildFinished(this, aBuildConfig, isSuccess);
			}
		}
	}

	protected void fireOnError(String aMessage) {
		if (fCRCBuilderListeners != null) {
			Vector listeners = fCRCBuilderListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((DigestBuilderListener) listeners.elementAt(i)).onError(this, aMessage);
			}
		}
	}

	protected void fireOnError(Throwable anException) {
		if (fCRCBuilderListeners != null) {
			Vector listeners = fCRCBuilderListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((DigestBuilderListener) listeners.elementAt(i)).onError(this, anException);
			}
		}
	}
}
