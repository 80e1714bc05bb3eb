package com.jp.protection.utils;

import dev.beans.presentation.BeanPresentation;
import dev.beans.presentation.BeanPresentationService;
import dev.entities.Customer;

import com.jp.protection.pub.LicenseImpl;

/**
 * Comma-separated dumps: one cell per append, a row ends with "\n".
 */
public class DumpUtils {
	/**
	 * The array order is the column order. The header and each row read the same array, so the
	 * columns line up.
	 */
	public static final String[] LICENSE_PROPERTIES = { "licenseNumber", "licenseType", "product", "productEdition",
			"productMajorVersion", "productMinorVersion", "licenseIssueDate", "licenseExpireDate", "numberCopies",
			"licenseOptions" };
	public static final String[] CUSTOMER_PROPERTIES = { "title", "firstName", "lastName", "company", "address", "zip",
			"city", "country", "state", "phone", "email" };

	/**
	 * Appends one cell. A value that is empty (also null) or holds a comma, quote or line break
	 * is quoted, so an empty cell still takes its place in the row.
	 */
	public static void append(StringBuffer aStringBuffer, Object aValue) {
		// A separator goes in only inside a row: never at the very start of the buffer, and never
		// right after the "\n" the caller writes to end a row.
		if (aStringBuffer.length() > 0 && aStringBuffer.charAt(aStringBuffer.length() - 1) != '\n') {
			aStringBuffer.append(',');
		}
		String value = aValue != null ? aValue.toString() : "";
		// For example, null becomes "" (two quote characters), and a"b becomes "a""b" with the
		// inner quote doubled.
		if (value.length() == 0 || value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0) {
			value = '"' + value.replace("\"", "\"\"") + '"';
		}
		aStringBuffer.append(value);
	}

	public static void makeLicenseHeader(StringBuffer aStringBuffer) {
		appendAll(aStringBuffer, LICENSE_PROPERTIES, null, null);
	}

	public static void makeCustomerHeader(StringBuffer aStringBuffer) {
		appendAll(aStringBuffer, CUSTOMER_PROPERTIES, null, null);
	}

	/** A null licence gives empty cells. */
	public static void dumpLicense(LicenseImpl aLicense, StringBuffer aStringBuffer) {
		appendAll(aStringBuffer, LICENSE_PROPERTIES, aLicense, LicenseImpl.class);
	}

	/** A null customer gives empty cells. */
	public static void dumpCustomer(Customer aCustomer, StringBuffer aStringBuffer) {
		appendAll(aStringBuffer, CUSTOMER_PROPERTIES, aCustomer, Customer.class);
	}

	/** Appends the names (aClass null) or the bean's values, empty when the bean is null. */
	protected static void appendAll(StringBuffer aStringBuffer, String[] aNames, Object aBean, Class aClass) {
		// A lookup happens only when values are wanted. Header calls pass a null class and write
		// the names themselves as cells.
		BeanPresentation presentation = aClass != null ? BeanPresentationService.getInstance().getBeanPresentation(aClass, null) : null;
		for (int i = 0; i < aNames.length; i++) {
			// A null bean gives a null for every column, which append writes as a quoted empty
			// cell.
			append(aStringBuffer, aClass == null ? aNames[i] : aBean == null ? null : presentation.getPropertyValue(aBean, aNames[i]));
		}
	}
}
