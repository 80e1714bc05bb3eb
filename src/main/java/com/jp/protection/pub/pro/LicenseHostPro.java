package com.jp.protection.pub.pro;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Activation keys: bytes turned into a key a user can type.
 */
public class LicenseHostPro {
	protected static final String ACTIVATION_KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	/** Without the characters that are easy to mistake: I, L, O, 0 and 1. */
	protected static final String STRIPPED_ACTIVATION_KEY_CHARS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";

	public static char[] getActivationKeyChars(boolean isStripped) {
		// A new array is returned on each call, so a caller may change it.
		return (isStripped ? STRIPPED_ACTIVATION_KEY_CHARS : ACTIVATION_KEY_CHARS).toCharArray();
	}

	/**
	 * @return 16 characters of aChars in groups of 4, taken from the SHA-1 digest of aData
	 */
	public static String getActivationKey(byte[] aData, char[] aChars) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(aData);
			StringBuffer result = new StringBuffer();
			// Only 16 of SHA-1's 20 bytes are used. Dashes go before positions 4, 8 and 12, giving
			// 19 characters.
			for (int i = 0; i < 16; i++) {
				if (i > 0 && i % 4 == 0)
					result.append('-');
				// The byte is masked to 0-255 and then reduced by the alphabet size. For 0xFF: 255
				// % 36 = 3 gives 'D'; with the stripped set, 255 % 31 = 7 gives 'H'.
				result.append(aChars[(digest[i] & 0xFF) % aChars.length]);
			}
			return result.toString();
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex.getMessage());
		}
	}
}
