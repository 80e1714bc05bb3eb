package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;
import java.util.Date;

/**
 * The licence fields a client asks for and the server answers with.
 */
public interface LicenseData extends Serializable, Cloneable {

	String getProduct();

	String getProductEdition();

	int getProductMajorVersion();

	int getProductMinorVersion();

	String getLicenseNumber();

	int getLicenseType();

	int getNumberCopies();

	/** 4 = grant, 5 = acquire */
	int getUserLicensingModel();

	/** option bits: 16 = do not reuse an existing entry, 64 = exclusive */
	int getLicenseOptions();

	/**
	 * clone is public here so callers can copy a request or a response.
	 */
	Object clone();

	/** A client's request for a licence. */
	interface Request extends LicenseData {
	}

	/** The server's answer: the licence bytes and the fields read from them. */
	interface Response extends LicenseData {

		byte[] getLicenseBytes();

		/**
		 * This is the issue date read from the returned licence bytes.
		 */
		Date getLicenseIssueDate();
	}
}
