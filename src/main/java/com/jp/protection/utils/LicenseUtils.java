package com.jp.protection.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Static helpers for licences: hex strings of bytes, protection properties, facade arguments.
 */
public class LicenseUtils {
	/** Licence properties with this prefix belong to the protection (e.g. "pr.ak", "pr.s/n"). */
	public static final String PROTECTION_PROPERTY_PREFIX = "pr.";
	/** Facade arguments with these prefixes go to the licence features and properties. */
	public static final String FEATURE_ARGUMENT_PREFIX = "feature.";
	public static final String PROPERTY_ARGUMENT_PREFIX = "property.";

	/** @return hex digits of aBytes, or null for null */
	public static String toString(byte[] aBytes) {
		// Each byte gives two lowercase digits, high nibble first, so {0x0A, (byte) 0xFF} becomes
		// "0aff". The & 0xF masks undo sign extension.
		if (aBytes == null)
			return null;
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < aBytes.length; i++) {
			result.append(Character.forDigit((aBytes[i] >> 4) & 0xF, 16)).append(Character.forDigit(aBytes[i] & 0xF, 16));
		}
		return result.toString();
	}

	/** Inverse of toString(byte[]). */
	public static byte[] toBytes(String aString) {
		if (aString == null)
			return null;
		// An odd length drops the last digit, and a non-hex pair throws NumberFormatException. For
		// example, "0aff" gives {10, -1}.
		byte[] result = new byte[aString.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(aString.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}

	public static boolean isProtectionLicenseProperty(String aName) {
		// Null is never a protection property.
		return aName != null && aName.startsWith(PROTECTION_PROPERTY_PREFIX);
	}

	/** @return the numbers of a list separated by commas, semicolons or spaces */
	public static long[] toLongs(String aString) {
		// Empty input gives an empty array; null throws NullPointerException; a non-number token
		// throws NumberFormatException. For example, "1, 2;3" gives {1, 2, 3}.
		StringTokenizer tokenizer = new StringTokenizer(aString, ",; \t");
		long[] result = new long[tokenizer.countTokens()];
		for (int i = 0; i < result.length; i++) {
			result[i] = Long.parseLong(tokenizer.nextToken());
		}
		return result;
	}

	/** Puts each "feature.X" argument as feature X with a Boolean value. */
	public static void arguments2Features(Map anArguments, Map aFeatures) {
		// Keys that are not Strings are ignored.
		for (Iterator it = anArguments.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			if (key instanceof String && ((String) key).startsWith(FEATURE_ARGUMENT_PREFIX)) {
				// Boolean.valueOf is true only for "true" in any case. Any other value, including
				// a null argument (read as "null"), gives false.
				aFeatures.put(((String) key).substring(FEATURE_ARGUMENT_PREFIX.length()),
						Boolean.valueOf(String.valueOf(anArguments.get(key))));
			}
		}
	}

	/** Puts each "property.X" argument as property X; protection properties are not taken. */
	public static void arguments2Properties(Map anArguments, Map aProperties) {
		for (Iterator it = anArguments.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			if (key instanceof String && ((String) key).startsWith(PROPERTY_ARGUMENT_PREFIX)) {
				String name = ((String) key).substring(PROPERTY_ARGUMENT_PREFIX.length());
				// Arguments with null values are skipped. A name such as "pr.x" is dropped, so
				// arguments never set a protection property.
				if (!isProtectionLicenseProperty(name) && anArguments.get(key) != null) {
					aProperties.put(name, String.valueOf(anArguments.get(key)));
				}
			}
		}
	}
}
