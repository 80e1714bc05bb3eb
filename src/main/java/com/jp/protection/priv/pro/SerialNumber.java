package com.jp.protection.priv.pro;

/**
 * A serial number holding a licence number, the product and edition short IDs, the product major
 * version, four option bits and the number of copies. Bit widths: 27, 12, 8, 8, 4 and 16; the 25
 * bits left hold the check sum.
 */
public class SerialNumber extends SerialNumberBase {
	/** Edition short ID meaning "no edition". */
	public static final int N_A = 0;
	/**
	 * Indices into fValues and getWidths(); the order is the packing order, first index in the
	 * most significant bits.
	 */
	protected static final int LICENSE_NUMBER = 0, PRODUCT = 1, PRODUCT_EDITION = 2, PRODUCT_VERSION = 3,
			LICENSE_OPTIONS = 4, NUMBER_COPIES = 5;
	protected long[] fValues = new long[6];

	public SerialNumber(char[] aKeyChars) {
		super(aKeyChars);
	}

	protected int[] getWidths() {
		return new int[] { 27, 12, 8, 8, 4, 16 };
	}

	protected void setValue(int anIndex, int aValue) {
		// mask(width) is the largest value that fits: 27 bits allow 134,217,727, 4 bits allow 15.
		// Negative values are rejected too.
		if (aValue < 0 || aValue > mask(getWidths()[anIndex]).longValue()) {
			throw new SerialNumberException("Value does not fit into the serial number: " + aValue);
		}
		fValues[anIndex] = aValue;
	}

	/** @return the serial number text, e.g. "ABCDE-FGHJK-LMNPQ-RSTUV" */
	public String encode() {
		return encode(fValues, getWidths());
	}

	public void decode(String aSerialNumber) throws SerialNumberException {
		// fValues is replaced only after the check sum passes; a failing decode leaves the current
		// values unchanged.
		fValues = decode(aSerialNumber, getWidths());
	}

	public String toString() {
		return encode();
	}

	public int getLicenseNumber() {
		return (int) fValues[LICENSE_NUMBER];
	}

	public void setLicenseNumber(int aLicenseNumber) {
		// The upper bound 99,999,999 is below the 27-bit maximum of 134,217,727, so setValue never
		// rejects a number that passed here.
		if (aLicenseNumber < 1 || aLicenseNumber > 99999999) {
			throw new SerialNumberException("License number should be between 1 and 99999999");
		}
		setValue(LICENSE_NUMBER, aLicenseNumber);
	}

	public int getProduct() {
		return (int) fValues[PRODUCT];
	}

	public void setProduct(int aShortID) {
		setValue(PRODUCT, aShortID);
	}

	public int getProductEdition() {
		return (int) fValues[PRODUCT_EDITION];
	}

	public void setProductEdition(int aShortID) {
		setValue(PRODUCT_EDITION, aShortID);
	}

	public int getProductVersion() {
		return (int) fValues[PRODUCT_VERSION];
	}

	public void setProductVersion(int aVersion) {
		setValue(PRODUCT_VERSION, aVersion);
	}

	/** Bits: 1 activation key, 2 activation lock key, 4 check number of copies, 8 require user info. */
	public int getLicenseOptions() {
		return (int) fValues[LICENSE_OPTIONS];
	}

	public void setLicenseOptions(int anOptions) {
		setValue(LICENSE_OPTIONS, anOptions);
	}

	public int getNumberCopies() {
		return (int) fValues[NUMBER_COPIES];
	}

	public void setNumberCopies(int aNumberCopies) {
		setValue(NUMBER_COPIES, aNumberCopies);
	}
}
