package com.jp.protection.pub.pro;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Accumulates a digest over bytes and file contents. The algorithm is chosen by the ints of
 * Product.getDigestAlgorithm: 1 = MD5, 2 = SHA-1, 3 = SHA-256 (the default).
 */
public class IntegrityHostPro {
	protected static final String[] ALGORITHMS = { "MD5", "SHA-1", "SHA-256" };

	protected String fAlgorithm = "SHA-256";

	protected MessageDigest fDigest;

	/**
	 * An unknown value is reported and the current algorithm is kept. Resets the digest.
	 */
	public void setAlgorithm(int anAlgorithm) {
		// Values outside 1 to 3, 0 included, only print a message. The current algorithm and
		// digest stay as they are.
		if (anAlgorithm < 1 || anAlgorithm > ALGORITHMS.length) {
			error("Unknown digest algorithm: " + anAlgorithm);
		} else {
			// The array index is the value minus 1: 2 gives ALGORITHMS[1], "SHA-1".
			fAlgorithm = ALGORITHMS[anAlgorithm - 1];
			// The digest is dropped so the next use creates one of the new algorithm. Anything
			// added before is lost.
			fDigest = null;
		}
	}

	protected MessageDigest getMessageDigest() {
		if (fDigest == null) {
			try {
				fDigest = MessageDigest.getInstance(fAlgorithm);
			} catch (NoSuchAlgorithmException ex) {
				// The exception is rethrown unchecked so callers of updateDigest and getDigest
				// need no catch.
				throw new IllegalStateException(ex.getMessage());
			}
		}
		return fDigest;
	}

	public void updateDigest(byte[] aBytes) {
		getMessageDigest().update(aBytes);
	}

	/**
	 * Adds the contents of each file in order; a file that cannot be read is reported and skipped.
	 */
	public void updateDigest(File[] aFiles) {
		for (int i = 0; i < aFiles.length; i++) {
			try {
				InputStream is = new FileInputStream(aFiles[i]);
				try {
					// A file is added only after it has been read whole, so a read failure adds
					// none of its bytes. Files added earlier stay in the digest.
					updateDigest(is.readAllBytes());
				} finally {
					is.close();
				}
			} catch (IOException ex) {
				error(ex);
			}
		}
	}

	/**
	 * @return the digest of everything added since the last reset; the digest is reset afterwards
	 */
	public byte[] getDigest() {
		// MessageDigest.digest() resets, so calling this twice gives the digest of nothing the
		// second time.
		return getMessageDigest().digest();
	}

	public void resetDigest() {
		getMessageDigest().reset();
	}

	protected void error(String aMessage) {
		System.err.println(aMessage);
	}

	protected void error(Throwable ex) {
		ex.printStackTrace();
	}
}
