/*
 * Carries the nine fields that describe a licence request (product, edition, number, major and
 * minor version, type, copies, user model, options) as a mutable bean. Values are copied in from
 * any LicenseData.Request or set one by one. Equality covers all nine fields against any
 * LicenseData, while the hash uses only product and licence number, which equal objects always
 * share. The nested ResponceImpl adds the licence bytes and issue date of a server answer, and
 * these take no part in equality.
 */
package com.jp.protection.pub.pro.lserver;

import java.util.Date;
import java.util.Objects;

/**
 * A bean holding licence data; equal to any LicenseData with equal fields.
 */
public class LicenseDataImpl implements LicenseData.Request {
	public static final long serialVersionUID = 1L;

	/**
	 * Any of the three may be null; equals compares them null-safely through Objects.equals.
	 */
	protected String fProduct, fProductEdition, fLicenseNumber;
	protected int fProductMajorVersion, fProductMinorVersion, fLicenseType, fNumberCopies, fUserLicensingModel, fLicenseOptions;

	public LicenseDataImpl() {
	}

	/**
	 * Copies all nine fields of the given request; a null argument throws NullPointerException.
	 */
	public LicenseDataImpl(LicenseData.Request data) {
		fProduct = data.getProduct();
		fProductEdition = data.getProductEdition();
		fLicenseNumber = data.getLicenseNumber();
		fProductMajorVersion = data.getProductMajorVersion();
		fProductMinorVersion = data.getProductMinorVersion();
		fLicenseType = data.getLicenseType();
		fNumberCopies = data.getNumberCopies();
		fUserLicensingModel = data.getUserLicensingModel();
		fLicenseOptions = data.getLicenseOptions();
	}

	/**
	 * Accepts any LicenseData, not only this class, so this bean equals another implementation
	 * holding the same nine values. The extra fields of ResponceImpl are not compared.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof LicenseData)) return false;
		LicenseData d = (LicenseData) o;
		return Objects.equals(fProduct, d.getProduct()) && Objects.equals(fProductEdition, d.getProductEdition())
				&& Objects.equals(fLicenseNumber, d.getLicenseNumber()) && fProductMajorVersion == d.getProductMajorVersion()
				&& fProductMinorVersion == d.getProductMinorVersion() && fLicenseType == d.getLicenseType()
				&& fNumberCopies == d.getNumberCopies() && fUserLicensingModel == d.getUserLicensingModel()
				&& fLicenseOptions == d.getLicenseOptions();
	}

	/**
	 * Hashes only product and licence number, both of which equals compares, so equal objects get
	 * equal hashes. For example, two licences that differ only in number of copies share a hash
	 * but are not equal.
	 */
	public int hashCode() {
		return Objects.hash(fProduct, fLicenseNumber);
	}

	/**
	 * Object.clone copies the fields shallowly, so a cloned ResponceImpl shares its byte array. If
	 * cloning is refused, the checked exception is rethrown as InternalError.
	 */
	public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException ex) {
			throw new InternalError(ex);
		}
	}

	public String getProduct() {
		return fProduct;
	}

	public void setProduct(String s) {
		fProduct = s;
	}

	public String getProductEdition() {
		return fProductEdition;
	}

	public void setProductEdition(String s) {
		fProductEdition = s;
	}

	public String getLicenseNumber() {
		return fLicenseNumber;
	}

	public void setLicenseNumber(String s) {
		fLicenseNumber = s;
	}

	public int getProductMajorVersion() {
		return fProductMajorVersion;
	}

	public void setProductMajorVersion(int i) {
		fProductMajorVersion = i;
	}

	public int getProductMinorVersion() {
		return fProductMinorVersion;
	}

	public void setProductMinorVersion(int i) {
		fProductMinorVersion = i;
	}

	public int getLicenseType() {
		return fLicenseType;
	}

	public void setLicenseType(int i) {
		fLicenseType = i;
	}

	public int getNumberCopies() {
		return fNumberCopies;
	}

	public void setNumberCopies(int i) {
		fNumberCopies = i;
	}

	public int getUserLicensingModel() {
		return fUserLicensingModel;
	}

	public void setUserLicensingModel(int i) {
		fUserLicensingModel = i;
	}

	public int getLicenseOptions() {
		return fLicenseOptions;
	}

	public void setLicenseOptions(int i) {
		fLicenseOptions = i;
	}

	/** The server's answer (sic: the name the server code uses). */
	public static class ResponceImpl extends LicenseDataImpl implements LicenseData.Response {
		public static final long serialVersionUID = 1L;

		/**
		 * Stored and returned as the very array passed in, not a copy.
		 */
		protected byte[] fLicenseBytes;
		protected Date fLicenseIssueDate;

		/**
		 * Only the bytes are set; the nine inherited fields stay null or zero until their setters
		 * are called.
		 */
		public ResponceImpl(byte[] licenseBytes) {
			fLicenseBytes = licenseBytes;
		}

		public byte[] getLicenseBytes() {
			return fLicenseBytes;
		}

		public Date getLicenseIssueDate() {
			return fLicenseIssueDate;
		}

		public void setLicenseIssueDate(Date d) {
			fLicenseIssueDate = d;
		}
	}
}
