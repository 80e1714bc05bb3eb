/*
 * Keeps a set of products, their license aliases, a serial-number key and settings, and saves or
 * loads them as Java object serialization, encrypted with a password if one is set. A save writes
 * an optional encryption signature and then the data written by saveImpl. A load reads the
 * signature, decrypts if needed, and reads the data back in the same order through loadImpl. The
 * class listens to its own product list to give each product a short numeric ID and to notify
 * ProductsStorageListeners. Short IDs let getLicense and getSerialNumber convert between a
 * SerialNumber and a LicenseBase.
 */
package com.jp.protection.priv.products;

import com.jp.protection.priv.LicenseAlias;
import com.jp.protection.priv.pro.SerialNumber;
import com.jp.protection.priv.pro.SerialNumber2;
import com.jp.protection.priv.pro.SerialNumberBase;
import com.jp.protection.priv.pro.SerialNumberException;
import com.jp.protection.priv.pro.integration.LicensingFacadeConfig;
import com.jp.protection.pub.FileSecretStorage;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseBaseImpl;
import com.jp.protection.pub.SecretStorage;
import com.jp.protection.pub.launch.ProtectionLauncherConfigBase;

import dev.lang.BitTools;
import dev.util.HashedListStrategy;
import dev.util.StreamUtil;
import dev.util.StringUtils;
import dev.util.collections.ContainerListener;
import dev.util.collections.HashedBoundList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class ProductsStorage implements ContainerListener {
	/**
	 * Key strategy that indexes the product list by Product.getID(), so fProducts.get(String)
	 * finds a product by its ID.
	 */
	public static class ProductIDHashedListStrategy implements HashedListStrategy, Serializable {
		public static final long serialVersionUID = 1L;
		
    public Object getKeyForObject(Object anObject) {
        return ((Product) anObject).getID();
    }
}
	
	/**
	 * Cache from Integer short ID to product; getProductByShortID rebuilds it whenever its size
	 * differs from the product count.
	 */
	protected transient HashMap fShortIDProductMap = new HashMap();
	/**
	 * Product list reachable both by index and by ID; the constructor registers this storage as
	 * its container listener.
	 */
	protected HashedBoundList fProducts = new HashedBoundList(new ArrayList(), new ProductIDHashedListStrategy());
	/**
	 * Created on demand by getLicenseAliases; it may be null after a load, and saveImpl writes it
	 * even when null.
	 */
	protected HashedBoundList fLicenseAliases;
	/**
	 * A non-empty digest makes loadImpl set fWriteEnabled to false.
	 */
	protected byte[] fWritePasswordDigest;

	/**
	 * Indexes license aliases by their alias string, for getLicenseAlias.
	 */
	static class LicenseAliasHashedListStrategy implements HashedListStrategy, Serializable {
		public static final long serialVersionUID = 1L;
		
    public Object getKeyForObject(Object anObject) {
        return ((LicenseAlias) anObject).getAlias();
    }
}

	public HashedBoundList getLicenseAliases() {
		if (fLicenseAliases == null) {
			fLicenseAliases = new HashedBoundList(new ArrayList(), new LicenseAliasHashedListStrategy());
		}
		return fLicenseAliases;
	}

	public LicenseAlias getLicenseAlias(String anAlias) {
		return (LicenseAlias) getLicenseAliases().get(anAlias);
	}

	/**
	 * Registering here routes every add and remove on fProducts through elementAdded and
	 * elementRemoved, which keep short IDs and the ID cache up to date.
	 */
	public ProductsStorage() {
		fProducts.addContainerListener(this);
	}

	public List getProducts() {
		return fProducts;
	}
	
	public List getEnabledProducts() {
		List result = new ArrayList();
		for (int i = 0; i < fProducts.size(); i++) {
			Product product = (Product) fProducts.get(i);
			if (product.isEnabled()) {
				result.add(product);
			}
		}
		return result;
	}

	/**
	 * Each product is copied with cloneProduct, so edits to the returned list do not reach the
	 * stored products.
	 */
	public List getClonedProducts() {
		List result = new ArrayList();
		for (Iterator products = fProducts.iterator(); products.hasNext();) {
			Product product = (Product) products.next();
			result.add(product.cloneProduct());
		}
		return result;
	}

	public Product getProduct(String anID) {
		return (Product) fProducts.get(anID);
	}

	public Product getProduct(int anIndex) {
		return (Product) fProducts.get(anIndex);
	}

	/**
	 * Resets the storage to an empty, unprotected state with fresh key chars and sequence 1, then
	 * fires the loaded event so listeners refresh; it always returns true.
	 */
	public boolean doNew() {
		fProducts.clear();
		generateSerialNumberKeyChars();
		fSerialNumberSequence = 1;
		fLicensingFacadeConfig = new LicensingFacadeConfig();
		if (fLicenseAliases != null) {
			fLicenseAliases.clear();
		}
		fReadPassword = null;
		fWriteEnabled = true;
		fWritePasswordDigest = null;
		setModified(false);
		fireProductsStorageLoaded();
		return true;
	}

	public boolean isWriteEnabled() {
		return fWriteEnabled;
	}

	public void setWriteEnabled(boolean aWriteEnabled) {
		fWriteEnabled = aWriteEnabled;
	}

	public byte[] getWritePasswordDigest() {
		return fWritePasswordDigest;
	}

	public void setWritePasswordDigest(byte[] aWritePasswordDigest) {
		fWritePasswordDigest = aWritePasswordDigest;
	}

	/**
	 * Not stored itself; loadImpl rebuilds it from whether a write password digest is present.
	 */
	protected transient boolean fWriteEnabled = true;
	/**
	 * Key characters handed to SerialNumber and SerialNumber2; saveImpl generates them if they are
	 * still null.
	 */
	protected char[] fSerialNumberKeyChars;

	/**
	 * Reads the whole stream into memory and closes it before parsing, so the same bytes can be
	 * read twice: first to probe for the signature, then for the data.
	 */
	public boolean load(InputStream anInputStream) throws IOException {
		boolean result = false;

		byte[] bytes;
		try {
			bytes = StreamUtil.readB(anInputStream);
		} finally {
			anInputStream.close();
		}

		// The probe stream is closed only when no signature is found, because an encrypted load
		// keeps reading its remaining bytes.
		boolean isEncrypted = false;
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
		try {
			isEncrypted = loadEncryptionSignature(byteArrayInputStream);
		} finally {
			if (!isEncrypted) {
				byteArrayInputStream.close();
			}
		}

		// The password from any earlier file is dropped here, so an unencrypted file leaves
		// fReadPassword null and the next save writes it unencrypted unless setReadPassword is
		// called.
		fReadPassword = null;
		if (!isEncrypted) {
			byteArrayInputStream = new ByteArrayInputStream(bytes);
		} else {
			// What is left of the stream after the signature is the ciphertext; decrypt resolves
			// the password and fills fReadPassword again.
			byteArrayInputStream = new ByteArrayInputStream(decrypt(StreamUtil.readB(byteArrayInputStream)));
		}
		// Short IDs are assigned and legacy fields converted only after every object has been
		// read; the modified flag is cleared and listeners notified only on success.
		try {
			loadData(byteArrayInputStream);
			assignProductShortIDs();
			convertProducts();
			result = true;
			setModified(false);
			fireProductsStorageLoaded();
		} catch (ClassNotFoundException ex) {
			throw new IOException(ex.getMessage());
		} finally {
			byteArrayInputStream.close();
		}

		return result;
	}
	
	/**
	 * Wraps the stream for loadImpl and closes the object stream even when reading fails.
	 */
	protected void loadData(InputStream anInputStream) throws IOException, ClassNotFoundException {
		ObjectInputStream objectInputStream = new ObjectInputStream(anInputStream);
		try {
			loadImpl(objectInputStream);
		} finally {
			objectInputStream.close();
		}
	}
	
	protected void loadImpl(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
		// These defaults hold for files that end before the version fields, so such files report
		// version 1 rather than the current value 2.
		fVersion = 1;
		fSerialNumberVersion = 1;
		fWritePasswordDigest = null;
		fWriteEnabled = true;
		fProducts.clear();
		// The product list is the only object every file must contain; a missing list raises
		// EOFException out of this method.
		fProducts.setContainedList((List) objectInputStream.readObject());
		// The reads must match the order of the writes in saveImpl. An EOFException ends reading
		// quietly, so fields read before it keep their new values and later fields keep the
		// defaults set above.
		try {
			fLicensingFacadeConfig = new LicensingFacadeConfig((Properties) objectInputStream.readObject());
			fSerialNumberKeyChars = ((String) objectInputStream.readObject()).toCharArray();
			fSerialNumberSequence = objectInputStream.readInt();
			fLicenseAliases = (HashedBoundList) objectInputStream.readObject();
			fVersion = objectInputStream.readInt();
			fSerialNumberVersion = objectInputStream.readInt();
			fWritePasswordDigest = StreamUtil.loadByteArray(objectInputStream);
			// Write protection comes only from a non-empty digest; a null or empty array leaves
			// writing enabled.
			if (fWritePasswordDigest != null && fWritePasswordDigest.length > 0) {
				fWriteEnabled = false;
			}
		} catch (EOFException ex) {
		}
	}

	protected void convertProducts() {
		List products = getProducts();
		for (int i = 0; i < products.size(); i++) {
			Product product = (Product) products.get(i);
			ProtectionLauncherConfigBase config = product.getLauncherConfig();
			// The home-relative flag is copied together with the file name and is not cleared
			// afterwards.
			if (config.getLicenseFileName() == null && !StringUtils.noValue(product.fLicenseFileName)) {
				config.setLicenseFileName(product.fLicenseFileName);
				product.fLicenseFileName = null;
				config.setLicenseFolder(product.fLicenseFolder);
				product.fLicenseFolder = null;
				config.setLicenseResourceFolder(product.fLicenseResourceFolder);
				product.fLicenseResourceFolder = null;
				config.setLicenseUserHomeRelative(product.fLicenseUserHomeRelative);
			}
			// Old secret-storage fields become a single file-based provider built from folder,
			// file name and home-relative flag.
			if (config.getSecretStorageProviders() == null && !StringUtils.noValue(product.fSecretStorageFileName)) {
				config.setSecretStorageProviders(new SecretStorage.Provider[] { 
						new FileSecretStorage.Provider(product.fSecretStorageFolder, product.fSecretStorageFileName, product.fSecretStorageUserHomeRelative)
				});
				product.fSecretStorageFolder = null;
				product.fSecretStorageFileName = null;
			}
			if (config.getCopyright() == null && !StringUtils.noValue(product.fCopyright)) {
				config.setCopyright(product.fCopyright);
				product.fCopyright = null;
			}
			if (config.getCompany() == null && !StringUtils.noValue(product.fCompany)) {
				config.setCompany(product.fCompany);
				product.fCompany = null;
			}
		}		
	}
	
	/**
	 * When there is no readable products file, the storage is reset through doNew and false is
	 * returned, just as when a load does not complete.
	 */
	public boolean load() throws IOException {
		boolean result = false;

		InputStream inputStream = getInputStream();
		if (inputStream != null) {
			result = load(inputStream);
		} else {
			doNew();
		}

		return result;
	}

	public void generateSerialNumberKeyChars() {
		fSerialNumberKeyChars = SerialNumberBase.KeyCharsGenerator.generateKeyChars();
	}

	public char[] getSerialNumberKeyChars() {
		return fSerialNumberKeyChars;
	}
	
	/**
	 * Reset to 1 by doNew and stored by saveImpl.
	 */
	protected int fSerialNumberSequence = 1;
	/**
	 * Written with writeUTF before encrypted data; its presence at the start of a file marks the
	 * file as encrypted.
	 */
	public static final String SIGNATURE_ENCRYPTED = "$PS-Encrypted$";
	/**
	 * Password for both encryption and decryption; null means data is saved unencrypted.
	 */
	protected transient String fReadPassword;
	protected PasswordResolver fPasswordResolver;

	public SerialNumber getSerialNumber() {
		if (fSerialNumberKeyChars == null)
			throw new IllegalStateException("Serial number key characters are not specified");
		return new SerialNumber(fSerialNumberKeyChars);
	}
	
	public SerialNumber2 getSerialNumber2() {
		if (fSerialNumberKeyChars == null)
			throw new IllegalStateException("Serial number key characters are not specified");
		return new SerialNumber2(fSerialNumberKeyChars);
	}
	
	/**
	 * Fires the before-save event and then builds the whole file in memory before writing it in
	 * one call. The output stream is always closed, but the modified flag and saved event apply
	 * only on success.
	 */
	public boolean save(OutputStream anOutputStream) throws IOException {
		boolean result = false;

		fireBeforeProductsStorageSave();
		try {

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			try {
				saveEncryptionSignature(byteArrayOutputStream);
				saveData(byteArrayOutputStream);
			} finally {
				byteArrayOutputStream.close();
			}

			anOutputStream.write(byteArrayOutputStream.toByteArray());

			result = true;
			setModified(false);
			fireProductsStorageSaved();
		} finally {
			anOutputStream.close();
		}

		return result;
	}

	/**
	 * Writes a complete serialization stream holding only the signature; nothing is written when
	 * no read password is set.
	 */
	protected void saveEncryptionSignature(OutputStream anOutputStream) throws IOException {
		if (fReadPassword != null) {
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(anOutputStream);
			try {
				objectOutputStream.writeUTF(SIGNATURE_ENCRYPTED);
			} finally {
				objectOutputStream.close();
			}
		}
	}

	/**
	 * Returns true only if the first UTF string read matches the signature. Any IOException, such
	 * as an unencrypted file whose first item is not a UTF string, yields false.
	 */
	protected boolean loadEncryptionSignature(InputStream anInputStream) throws IOException {
		boolean result = false;
		ObjectInputStream objectInputStream = new ObjectInputStream(anInputStream);
		try {
			String signature = objectInputStream.readUTF();
			result = signature.equals(SIGNATURE_ENCRYPTED);
		} catch (IOException ex) {
			return result;
		} finally {
			objectInputStream.close();
		}
		return result;
	}

	/**
	 * Serializes into a separate buffer so the whole data block can be passed to encrypt in one
	 * piece.
	 */
	protected void saveData(OutputStream anOutputStream) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {

			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			try {
				saveImpl(objectOutputStream);
			} finally {
				objectOutputStream.close();
			}
		} finally {
			byteArrayOutputStream.close();
		}

		// Without a read password encrypt returns the bytes unchanged, so the file holds plain
		// serialization.
		anOutputStream.write(encrypt(byteArrayOutputStream.toByteArray()));
	}

	public String getReadPassword() {
		return fReadPassword;
	}

	public void setReadPassword(String aReadPassword) {
		fReadPassword = aReadPassword;
	}

	/**
	 * Encryption uses a cipher built from fReadPassword by getCipher.
	 */
	protected byte[] encrypt(byte[] aBytes) {
		byte[] result = aBytes;
		if (fReadPassword != null) {
			Cipher cipher = getCipher(true);
			try {
				result = cipher.doFinal(aBytes);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	public PasswordResolver getPasswordResolver() {
		return fPasswordResolver;
	}

	public void setPasswordResolver(PasswordResolver aPasswordResolver) {
		fPasswordResolver = aPasswordResolver;
	}

	/**
	 * If a resolver is set, it supplies the password first. Each failed attempt reports a mismatch
	 * and asks again until decryption succeeds or the resolver returns null. Without a resolver
	 * fReadPassword is null here, because load cleared it, so an IOException follows.
	 */
	protected byte[] decrypt(byte[] aBytes) throws IOException {
		byte[] result = null;
		if (fPasswordResolver != null) {
			fReadPassword = fPasswordResolver.resolvePassword();
		}
		while (fReadPassword != null && result == null) {
			Cipher cipher = getCipher(false);
			try {
				result = cipher.doFinal(aBytes);
			} catch (Exception ex) {
				// Decryption failure with a wrong password shows up as an exception from doFinal,
				// which is why any exception counts as a mismatch.
				fPasswordResolver.passwordMismatch();
				fReadPassword = null;
				fReadPassword = fPasswordResolver.resolvePassword();
			}
		}
		if (result == null) {
			throw new IOException("Unable to decrypt product storage data");
		}
		return result;
	}

	/**
	 * Write order defines the file format and must stay in step with loadImpl: products, facade
	 * properties, key chars, sequence, aliases, version, serial-number version and write digest.
	 */
	protected void saveImpl(ObjectOutputStream objectOutputStream) throws IOException {
		try {
			objectOutputStream.writeObject(fProducts);
			objectOutputStream.writeObject(fLicensingFacadeConfig.getProperties());
			// Key characters are created before writing, so every saved file carries a key.
			if (fSerialNumberKeyChars == null)
				generateSerialNumberKeyChars();
			objectOutputStream.writeObject(new String(fSerialNumberKeyChars));
			objectOutputStream.writeInt(fSerialNumberSequence);
			objectOutputStream.writeObject(fLicenseAliases);
			objectOutputStream.writeInt(fVersion);
			objectOutputStream.writeInt(fSerialNumberVersion);
			StreamUtil.storeByteArray(objectOutputStream, fWritePasswordDigest);
		} finally {
			objectOutputStream.close();
		}
	}

	public boolean save() throws IOException {
		return save(getOutputStream());
	}

	protected OutputStream getOutputStream() throws IOException {
		return new FileOutputStream(getProductsFile());
	}

	/**
	 * Returns null when no readable products file is set, which load() treats as a new, empty
	 * storage.
	 */
	protected InputStream getInputStream() throws IOException {
		return canLoad() ? new FileInputStream(getProductsFile()) : null;
	}

	public boolean canLoad() {
		return fProductsFile != null && fProductsFile.canRead();
	}

	public File getProductsFile() {
		return fProductsFile;
	}

	public void setProductsFile(File aProductsFile) {
		fProductsFile = aProductsFile;
	}

	/**
	 * Copy-on-write: the listener vector is replaced rather than changed, so a fire method in
	 * progress keeps iterating its own snapshot.
	 */
	public synchronized void removeProductsStorageListener(ProductsStorageListener l) {
		if (fProductsStorageListeners != null && fProductsStorageListeners.contains(l)) {
			Vector v = (Vector) fProductsStorageListeners.clone();
			v.removeElement(l);
			fProductsStorageListeners = v;
		}
	}

	/**
	 * Adding the same listener twice has no effect.
	 */
	public synchronized void addProductsStorageListener(ProductsStorageListener l) {
		Vector v = fProductsStorageListeners == null ? new Vector(2) : (Vector) fProductsStorageListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			fProductsStorageListeners = v;
		}
	}

	/**
	 * Requires a products file to be set; a file that does not exist yet counts as writable.
	 */
	public boolean isReadOnly() {
		return getProductsFile().exists() ? !getProductsFile().canWrite() : false;
	}
	
	public boolean isModified() {
		return fModified;
	}
	
	public void setModified(boolean aModified) {
		fModified = aModified;
	}

	protected boolean fModified = false;
	protected File fProductsFile;
	private transient Vector fProductsStorageListeners;

	/**
	 * Iterates over a snapshot of the vector and its size taken at the start, so listeners that
	 * add or remove listeners do not disturb this dispatch.
	 */
	protected void fireProductsStorageLoaded() {
		if (fProductsStorageListeners != null) {
			Vector listeners = fProductsStorageListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ProductsStorageListener) listeners.elementAt(i)).productsStorageLoaded(this);
			}
		}
	}

	protected void fireBeforeProductsStorageSave() {
		if (fProductsStorageListeners != null) {
			Vector listeners = fProductsStorageListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ProductsStorageListener) listeners.elementAt(i)).beforeProductsStorageSave(this);
			}
		}
	}

	protected void fireProductsStorageSaved() {
		if (fProductsStorageListeners != null) {
			Vector listeners = fProductsStorageListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ProductsStorageListener) listeners.elementAt(i)).productsStorageSaved(this);
			}
		}
	}

	protected void fireProductAdded(Product aProduct) {
		if (fProductsStorageListeners != null) {
			Vector listeners = fProductsStorageListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ProductsStorageListener) listeners.elementAt(i)).productAdded(this, aProduct);
			}
		}
	}

	protected void fireProductDeleted(Product aProduct) {
		if (fProductsStorageListeners != null) {
			Vector listeners = fProductsStorageListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ProductsStorageListener) listeners.elementAt(i)).productDeleted(this, aProduct);
			}
		}
	}

	/**
	 * The product's hash entry is refreshed before listeners run, so lookups by ID match the
	 * product's current ID.
	 */
	public void fireProductUpdated(Product aProduct) {
		fProducts.updateHash(aProduct);
		if (fProductsStorageListeners != null) {
			Vector listeners = fProductsStorageListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ProductsStorageListener) listeners.elementAt(i)).productUpdated(this, aProduct);
			}
		}
	}

	/**
	 * A size mismatch means the cache is stale, for example after the list is replaced on load.
	 * The rebuild skips unassigned products, so they are never returned.
	 */
	public Product getProductByShortID(int aShortID) {
		if (fShortIDProductMap.size() != fProducts.size()) {
			fShortIDProductMap.clear();
			for (Iterator products = fProducts.iterator(); products.hasNext();) {
				Product product = (Product) products.next();
				if (product.getShortID() != Product.UNASSIGNED_SHORT_ID) {
					fShortIDProductMap.put(new Integer(product.getShortID()), product);
				}
			}
		}

		return (Product) fShortIDProductMap.get(new Integer(aShortID));
	}

	/**
	 * Returns the smallest positive short ID not in use; with IDs 1, 2 and 4 taken, 1 and 2 are
	 * found and the result is 3.
	 */
	protected int generateProductShortID() {
		int result = 0;
		do {
			result++;
		} while (getProductByShortID(result) != null);
		return result;
	}

	/**
	 * Each new ID goes into the cache at once so the next call to generateProductShortID skips it.
	 * Edition short IDs are assigned for every product, including those that already had an ID.
	 */
	protected void assignProductShortIDs() {
		for (Iterator products = fProducts.iterator(); products.hasNext();) {
			Product product = (Product) products.next();
			if (product.getShortID() == Product.UNASSIGNED_SHORT_ID) {
				product.setShortID(generateProductShortID());
				fShortIDProductMap.put(new Integer(product.getShortID()), product);
			}
			product.assignProductEditionShortIDs();
		}
	}

	/**
	 * Products added without a short ID get the next free one before they are cached and
	 * announced.
	 */
	public void elementAdded(Object anElement, Object aSource) {
		Product product = (Product) anElement;
		if (product.getShortID() == Product.UNASSIGNED_SHORT_ID) {
			product.setShortID(generateProductShortID());
		}
		fShortIDProductMap.put(new Integer(product.getShortID()), product);
		fireProductAdded((Product) anElement);
	}

	/**
	 * Removes the product's cache entry and announces the deletion.
	 */
	public void elementRemoved(Object anElement, Object aSource) {
		Product product = (Product) anElement;
		fShortIDProductMap.remove(new Integer(product.getShortID()));
		fireProductDeleted((Product) anElement);
	}

	public void elementsAdded(Collection anElements, Object aSource) {
		for (Iterator elements = anElements.iterator(); elements.hasNext();) {
			elementAdded((Product) elements.next(), aSource);
		}
	}

	public void elementsRemoved(Collection anElements, Object aSource) {
		for (Iterator elements = anElements.iterator(); elements.hasNext();) {
			elementRemoved((Product) elements.next(), aSource);
		}
	}


	public LicensingFacadeConfig getLicensingFacadeConfig() {
		return fLicensingFacadeConfig;
	}

	protected LicensingFacadeConfig fLicensingFacadeConfig = new LicensingFacadeConfig();

	/**
	 * Current format versions; new storages start at these values, while loadImpl uses 1 for files
	 * that lack them.
	 */
	public static final int SERIAL_NUMBER_VERSION = 2;
	public static final int VERSION = 2;

	/**
	 * Decodes the text with this storage's key chars, so a serial number made with other key chars
	 * cannot be decoded correctly here.
	 */
	public LicenseBase getLicense(String aSerialNumber) throws SerialNumberException {
		SerialNumber serialNumber = getSerialNumber();
		serialNumber.decode(aSerialNumber);
		return getLicense(serialNumber);
	}

	public LicenseBase getLicense(SerialNumber aSerialNumber) throws SerialNumberException {
		LicenseBaseImpl result = new LicenseBaseImpl();
		toLicense(aSerialNumber, result);
		return result;
	}

	/**
	 * Resolves the product and, unless the edition is N_A, the edition by their short IDs, and
	 * throws SerialNumberException if either is unknown. Option bits are only added to the
	 * license's existing options, never cleared.
	 */
	public void toLicense(SerialNumber aSerialNumber, LicenseBaseImpl aLicense) throws SerialNumberException {
		aLicense.setLicenseNumber(String.valueOf(aSerialNumber.getLicenseNumber()));
		Product product = getProductByShortID(aSerialNumber.getProduct());
		if (product == null) {
			throw new SerialNumberException("Product is not found. Short ID: " + aSerialNumber.getProduct());
		}		
		aLicense.setProduct(product.getID());
		if (aSerialNumber.getProductEdition() != SerialNumber.N_A) {
			ProductEdition productEdition = product.getProductEditionByShortID(aSerialNumber.getProductEdition());
			if (productEdition == null) {
				throw new SerialNumberException("Product edition is not found. Short ID: " + aSerialNumber.getProductEdition());
			}
			aLicense.setProductEdition(productEdition.getID());
		}
		aLicense.setProductMajorVersion(aSerialNumber.getProductVersion());
		// serial number option bits map to different license option bits
		int licenseOptions = aSerialNumber.getLicenseOptions();
		// Serial-number bit 4 maps to license bit 8, and bit 8 to bit 4, while bits 1 and 2 keep
		// their place; serial bits 1 and 8 therefore give license bits 1 and 4.
		if (BitTools.checkBit(licenseOptions, 4)) {
			aLicense.setLicenseOptions(BitTools.setBit(aLicense.getLicenseOptions(), 8));
		}
		if (BitTools.checkBit(licenseOptions, 1)) {
			aLicense.setLicenseOptions(BitTools.setBit(aLicense.getLicenseOptions(), 1));
		}
		if (BitTools.checkBit(licenseOptions, 2)) {
			aLicense.setLicenseOptions(BitTools.setBit(aLicense.getLicenseOptions(), 2));
		}
		if (BitTools.checkBit(licenseOptions, 8)) {
			aLicense.setLicenseOptions(BitTools.setBit(aLicense.getLicenseOptions(), 4));
		}
		aLicense.setNumberCopies(aSerialNumber.getNumberCopies());
		aLicense.setLicenseType(3);
	}
	
	/**
	 * Reverse of toLicense: converts product and edition IDs to short IDs and maps option bits
	 * back. A null edition leaves the serial number without one.
	 */
	public SerialNumber getSerialNumber(LicenseBase aLicense) throws SerialNumberException {
		SerialNumber result = getSerialNumber();
		try {
		// Any failure here, whether a null or a non-numeric license number, is reported as the
		// same SerialNumberException.
		result.setLicenseNumber(Integer.parseInt(aLicense.getLicenseNumber()));
		} catch (Exception ex) {
			throw new SerialNumberException("License number should be a valid integer between 1 and 99999999");
		}
		Product product = getProduct(aLicense.getProduct());
		if (product == null) {
			throw new SerialNumberException("Product is not found: " + aLicense.getProduct());
		}
		result.setProduct(product.getShortID());
		if (aLicense.getProductEdition() != null) {
			ProductEdition productEdition = product.getProductEdition(aLicense.getProductEdition());
			if (productEdition == null) {
				throw new SerialNumberException("Product edition is not found: " + aLicense.getProductEdition());
			}
			result.setProductEdition(productEdition.getShortID());
		}
		result.setProductVersion(aLicense.getProductMajorVersion());
		// license option bits map back to serial number option bits
		int licenseOptions = aLicense.getLicenseOptions();
		// Mirrors the mapping in toLicense, so license bits 1 and 4 give serial bits 1 and 8.
		if (BitTools.checkBit(licenseOptions, 8)) {
			result.setLicenseOptions(BitTools.setBit(result.getLicenseOptions(), 4));
		}
		if (BitTools.checkBit(licenseOptions, 1)) {
			result.setLicenseOptions(BitTools.setBit(result.getLicenseOptions(), 1));
		}
		if (BitTools.checkBit(licenseOptions, 2)) {
			result.setLicenseOptions(BitTools.setBit(result.getLicenseOptions(), 2));
		}
		if (BitTools.checkBit(licenseOptions, 4)) {
			result.setLicenseOptions(BitTools.setBit(result.getLicenseOptions(), 8));
		}
		result.setNumberCopies(aLicense.getNumberCopies());
		
		return result;
	}

	public int getSerialNumberVersion() {
		return fSerialNumberVersion;
	}

	public void setSerialNumberVersion(int aSerialNumberVersion) {
		fSerialNumberVersion = aSerialNumberVersion;
	}

	public int getVersion() {
		return fVersion;
	}

	public void setVersion(int aVersion) {
		fVersion = aVersion;
	}
	
	/**
	 * Saved by saveImpl and restored by loadImpl; a storage that has not been loaded keeps the
	 * current constants.
	 */
	protected int fSerialNumberVersion = SERIAL_NUMBER_VERSION;
	protected int fVersion = VERSION;
	
	/**
	 * Fixed salt shared by encryption and decryption, so the same password always gives the same
	 * key.
	 */
	private static final byte[] SALT = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

	/**
	 * Builds a new password-based cipher from fReadPassword on every call; on any exception the
	 * trace is printed and null is returned.
	 */
	protected Cipher getCipher(boolean isEncrypt) {
		try {
			PBEParameterSpec paramSpec = new PBEParameterSpec(SALT, 20);
			PBEKeySpec keySpec = new PBEKeySpec(fReadPassword.toCharArray());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			SecretKey key = keyFactory.generateSecret(keySpec);
			Cipher result = Cipher.getInstance("PBEWithMD5AndDES");
			result.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, paramSpec);
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Supplies the read password when an encrypted file is loaded and is told when that password
	 * fails. Returning null from resolvePassword stops the retry loop in decrypt.
	 */
	public static interface PasswordResolver {
		public String resolvePassword();
		
		public void passwordMismatch();
	}
}
