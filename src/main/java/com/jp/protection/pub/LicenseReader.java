package com.jp.protection.pub;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a licence file. The file holds writeUTF(product ID), readable before decoding, then an
 * AES key wrapped with the product's encrypt key in its security algorithm (short length +
 * bytes), a 12-byte IV and the serialized licence encrypted with AES/GCM, the product ID being
 * the authenticated data. A changed byte or a wrong key makes decoding fail, which is reported
 * as a corrupted licence. With skip encryption, the serialized licence follows the product ID.
 */
public class LicenseReader {
	public static final String LICENSE_CIPHER = "AES/GCM/NoPadding";
	public static final int IV_LENGTH = 12;
	public static final int TAG_LENGTH = 128;
	protected String fSecurityAlgorithm = "RSA";
	protected byte[] fDecryptKeyBytes;
	protected License fLicense;
	protected boolean fSkipEncryption;
	protected boolean fVerbose;
	private Vector fLicenseReaderListeners = new Vector();

	/**
	 * Clears the held licence, then reads one. A null or empty stream is reported as missing;
	 * a failure to decode is reported as corrupted and thrown.
	 */
	public void readLicense(InputStream anInputStream, String aLocation) throws Exception {
		// The held licence is cleared first, so a missing or failed read leaves getLicense
		// returning null rather than an earlier licence.
		fLicense = null;
		// The caller keeps ownership of the stream; it is read to the end but not closed here.
		byte[] bytes = anInputStream != null ? anInputStream.readAllBytes() : null;
		if (bytes == null || bytes.length == 0) {
			fireLicenseEvent(1, aLocation);
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
			String productID = in.readUTF();
			// This is fired before the key and the skip flag are read, so a listener may still set
			// the algorithm, key bytes and skip encryption for this product.
			fireLicenseEvent(0, productID);
			if (!fSkipEncryption) {
				// The same name is used for the Cipher and the KeyFactory, so the algorithm must
				// name both, as "RSA" does. fDecryptKeyBytes must hold a PKCS#8 private key.
				Cipher keyCipher = Cipher.getInstance(fSecurityAlgorithm);
				keyCipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance(fSecurityAlgorithm)
						.generatePrivate(new PKCS8EncodedKeySpec(fDecryptKeyBytes)));
				// readShort is signed, so a length above 32767 reads as negative, the array
				// creation throws, and the licence is reported as corrupted.
				byte[] key = new byte[in.readShort()];
				in.readFully(key);
				byte[] iv = new byte[IV_LENGTH];
				in.readFully(iv);
				Cipher cipher = Cipher.getInstance(LICENSE_CIPHER);
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyCipher.doFinal(key), "AES"),
						new GCMParameterSpec(TAG_LENGTH, iv));
				// The AAD must be given before doFinal. It binds the header's product ID to the
				// ciphertext, so a changed header fails the tag check.
				cipher.updateAAD(productID.getBytes("UTF-8"));
				in = new DataInputStream(new ByteArrayInputStream(cipher.doFinal(in.readAllBytes())));
			}
			License license = (License) new ObjectInputStream(in).readObject();
			// With skip encryption, this check is the only link between the header and the
			// content.
			if (!productID.equals(license.getProduct())) {
				throw new IOException("License product differs from its header: " + productID);
			}
			fLicense = license;
		} catch (Exception ex) {
			fireLicenseEvent(2, aLocation);
			// The exception is rethrown after the event so the caller still sees the cause.
			// licenseAvailable is not fired.
			throw ex;
		}
		fireLicenseEvent(3, aLocation);
	}

	public License getLicense() {
		return fLicense;
	}

	/**
	 * @param aValidOnly true to get null instead of an expired licence
	 */
	public License getLicense(boolean aValidOnly) {
		License result = fLicense;
		if (aValidOnly && result != null && result.getLicenseExpireDate() != null
				&& result.getLicenseExpireDate().before(new Date())) {
			result = null;
		}
		return result;
	}

	public String getSecurityAlgorithm() {
		return fSecurityAlgorithm;
	}

	public void setSecurityAlgorithm(String aSecurityAlgorithm) {
		fSecurityAlgorithm = aSecurityAlgorithm;
	}

	public byte[] getDecryptKeyBytes() {
		return fDecryptKeyBytes;
	}

	public void setDecryptKeyBytes(byte[] aDecryptKeyBytes) {
		fDecryptKeyBytes = aDecryptKeyBytes;
	}

	public boolean isSkipEncryption() {
		return fSkipEncryption;
	}

	public void setSkipEncryption(boolean aSkipEncryption) {
		fSkipEncryption = aSkipEncryption;
	}

	public boolean isVerbose() {
		return fVerbose;
	}

	public void setVerbose(boolean aVerbose) {
		fVerbose = aVerbose;
	}

	public void addLicenseReaderListener(LicenseReaderListener l) {
		if (!fLicenseReaderListeners.contains(l))
			fLicenseReaderListeners.add(l);
	}

	public void removeLicenseReaderListener(LicenseReaderListener l) {
		fLicenseReaderListeners.remove(l);
	}

	/**
	 * @param anEvent 0 about to read (aValue is the product ID), 1 missing, 2 corrupted, 3 available
	 */
	protected void fireLicenseEvent(int anEvent, String aValue) {
		Object[] listeners = fLicenseReaderListeners.toArray();
		for (int i = 0; i < listeners.length; i++) {
			LicenseReaderListener l = (LicenseReaderListener) listeners[i];
			switch (anEvent) {
				case 0: l.licenseAboutToRead(this, aValue); break;
				case 1: l.licenseMissing(this, aValue); break;
				case 2: l.licenseCorrupted(this, aValue); break;
				default: l.licenseAvailable(this, aValue);
			}
		}
	}
}
