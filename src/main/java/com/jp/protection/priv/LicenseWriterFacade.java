package com.jp.protection.priv;

import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.priv.pro.SerialNumberException;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.LicenseReader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Creates licences for the products of a storage and writes them in the format LicenseReader
 * reads, encrypted with the product's encrypt key.
 */
public class LicenseWriterFacade {
	protected ProductsStorage fProductsStorage;

	/** Loads the storage; aPasswordResolver answers for a read-protected one. */
	public LicenseWriterFacade(InputStream aProductsStorageInputStream, ProductsStorage.PasswordResolver aPasswordResolver) throws IOException {
		fProductsStorage = new ProductsStorage();
		fProductsStorage.setPasswordResolver(aPasswordResolver);
		fProductsStorage.load(aProductsStorageInputStream);
	}

	public LicenseWriterFacade(File aProductsStorageFile) throws IOException {
		fProductsStorage = new ProductsStorage();
		fProductsStorage.setProductsFile(aProductsStorageFile);
		fProductsStorage.load();
	}

	public LicenseWriterFacade(ProductsStorage aProductsStorage) {
		fProductsStorage = aProductsStorage;
	}

	public ProductsStorage getProductsStorage() {
		return fProductsStorage;
	}

	/**
	 * A licence of aLicenseType (1 evaluation, 2 extended evaluation, 3 commercial) for the
	 * product's current version, issued now. Evaluations expire after the product's default
	 * evaluation period and get its default grace period.
	 */
	public static LicenseImpl createLicense(Product aProduct, String anEditionID, int aLicenseType) {
		LicenseImpl result = new LicenseImpl();
		result.setProduct(aProduct.getID());
		result.setProductEdition(anEditionID);
		result.setLicenseType(aLicenseType);
		result.setProductMajorVersion(aProduct.getMajorVersion());
		result.setProductMinorVersion(aProduct.getMinorVersion());
		// Only type 3 goes without an expire date and grace period; every other type, unknown ones
		// included, is treated as an evaluation.
		if (aLicenseType != 3) {
			// The eval period is in days, 86,400,000 ms each. The long literal keeps the product
			// in long arithmetic: 30 days is 2,592,000,000 ms, past the int maximum of
			// 2,147,483,647.
			result.setLicenseExpireDate(new Date(result.getLicenseIssueDate().getTime() + aProduct.getDefaultEvalPeriod() * 86400000L));
			result.setGracePeriod(aProduct.getDefaultGracePeriod());
		}
		return result;
	}

	/** For a product the storage lacks, a licence of the product ID and type alone (the facade refuses it). */
	public LicenseImpl createLicense(String aProductID, String anEditionID, int aLicenseType) {
		Product product = fProductsStorage.getProduct(aProductID);
		if (product != null) {
			return createLicense(product, anEditionID, aLicenseType);
		}
		LicenseImpl result = new LicenseImpl();
		// Only ID and type are set; writeLicense rejects such a licence with
		// IllegalArgumentException from getProduct.
		result.setProduct(aProductID);
		result.setLicenseType(aLicenseType);
		return result;
	}

	/** A licence with the type, number, version, options and copies of aLicenseBase. */
	public LicenseImpl createLicense(LicenseBase aLicenseBase) {
		LicenseImpl result = createLicense(aLicenseBase.getProduct(), aLicenseBase.getProductEdition(), aLicenseBase.getLicenseType());
		result.setLicenseNumber(aLicenseBase.getLicenseNumber());
		// Only the major version is taken from the base; the minor version stays the product's
		// current one, set by createLicense.
		result.setProductMajorVersion(aLicenseBase.getProductMajorVersion());
		result.setLicenseOptions(aLicenseBase.getLicenseOptions());
		result.setNumberCopies(aLicenseBase.getNumberCopies());
		return result;
	}

	public LicenseImpl createLicenseForSerialNumber(String aSerialNumber) throws SerialNumberException {
		return createLicense(fProductsStorage.getLicense(aSerialNumber));
	}

	/**
	 * A licence for the product, edition and type of the alias's licence, configured by the alias.
	 * 
	 * @param anIssueDate the issue date, or null for now
	 * @return null when the storage has no such alias
	 */
	public LicenseImpl createLicenseForAlias(String anAlias, Date anIssueDate) {
		LicenseAlias alias = fProductsStorage.getLicenseAlias(anAlias);
		if (alias == null) {
			return null;
		}
		LicenseImpl template = alias.getLicense();
		LicenseImpl result = createLicense(template.getProduct(), template.getProductEdition(), template.getLicenseType());
		if (anIssueDate != null) {
			result.setLicenseIssueDate(anIssueDate);
		}
		// configure runs last, so the alias's settings win over those made above.
		alias.configure(result);
		return result;
	}

	/** Writes aLicense encrypted with its product's encrypt key (format: see LicenseReader). */
	public void writeLicense(License aLicense, OutputStream anOutputStream) throws IOException, GeneralSecurityException {
		Product product = getProduct(aLicense.getProduct());
		String algorithm = product.getSecurityAlgorithm();
		Cipher keyCipher = Cipher.getInstance(algorithm);
		// The product's encrypt key is an X.509-encoded public key of the product's algorithm. It
		// wraps only the per-licence AES key, never the licence itself.
		keyCipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(product.getEncryptKeyBytes())));
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		keyGenerator.init(128);
		// A new 128-bit AES key for each licence, so no two licences share a content key.
		SecretKey key = keyGenerator.generateKey();
		byte[] wrappedKey = keyCipher.doFinal(key.getEncoded());
		byte[] iv = new byte[LicenseReader.IV_LENGTH];
		// A fresh random IV of exactly LicenseReader.IV_LENGTH bytes; the reader takes that many
		// bytes after the wrapped key.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(LicenseReader.LICENSE_CIPHER);
		cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(LicenseReader.TAG_LENGTH, iv));
		// The product ID is bound as additional authenticated data. It is also written in clear
		// below, so the reader can choose the key first, and any change to that ID makes GCM
		// authentication fail.
		cipher.updateAAD(product.getID().getBytes("UTF-8"));
		ByteArrayOutputStream licenseBytes = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(licenseBytes);
		objectOutputStream.writeObject(aLicense);
		// Closed before toByteArray so the object stream's buffered bytes are in the array.
		objectOutputStream.close();
		// Layout: product ID (writeUTF), wrapped key length (2 bytes), wrapped key, IV, ciphertext
		// with the GCM tag appended. LicenseReader must read the same order.
		DataOutputStream out = new DataOutputStream(anOutputStream);
		out.writeUTF(product.getID());
		// writeShort keeps only the low 16 bits, so the wrapped key must stay under 65,536 bytes;
		// a 2048-bit RSA key, for example, gives 256.
		out.writeShort(wrappedKey.length);
		out.write(wrappedKey);
		out.write(iv);
		out.write(cipher.doFinal(licenseBytes.toByteArray()));
		// Flushed but not closed: the caller owns anOutputStream.
		out.flush();
	}

	/**
	 * Throws IllegalArgumentException rather than returning null, so writeLicense never works
	 * without a product.
	 */
	protected Product getProduct(String aProductID) {
		Product result = fProductsStorage.getProduct(aProductID);
		if (result == null) {
			throw new IllegalArgumentException("Product is not found: " + aProductID);
		}
		return result;
	}
}
