package com.jp.protection.priv.pro;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.zip.CRC32;

/**
 * Serial number codec. Values of given bit widths are packed into 100 bits, the bits left
 * holding a check sum keyed by the key characters, and written as 20 key characters (5 bits
 * each) in groups of 5. The key characters are a shuffled alphabet kept by the products storage.
 */
public class SerialNumberBase {
	public static final int BITS = 100;
	public static final int GROUP_LENGTH = 5;
	protected char[] fKeyChars;

	public SerialNumberBase(char[] aKeyChars) {
		fKeyChars = aKeyChars;
	}

	/** Makes key characters: the 32 letters and digits without I, O, 0 and 1, shuffled. */
	public static class KeyCharsGenerator {
		public static final String KEY_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

		public static char[] generateKeyChars() {
			char[] result = KEY_CHARS.toCharArray();
			SecureRandom random = new SecureRandom();
			// Fisher–Yates shuffle: every order of the 32 characters is equally likely, and all
			// stay distinct.
			for (int i = result.length - 1; i > 0; i--) {
				int j = random.nextInt(i + 1);
				char c = result[i];
				result[i] = result[j];
				result[j] = c;
			}
			return result;
		}
	}

	protected String encode(long[] aValues, int[] aWidths) {
		BigInteger value = BigInteger.ZERO;
		for (int i = 0; i < aValues.length; i++) {
			// Values are not masked here, so a value wider than its field would spill into the
			// field before it; setValue enforces the widths.
			value = value.shiftLeft(aWidths[i]).or(BigInteger.valueOf(aValues[i]));
		}
		// The widths must sum to at most 100; with SerialNumber's 75 bits, 25 remain for the check
		// sum.
		int checkBits = BITS - sum(aWidths);
		value = value.shiftLeft(checkBits).or(BigInteger.valueOf(checkSum(value, checkBits)));
		StringBuffer result = new StringBuffer();
		// 20 characters of 5 bits, most significant first. A dash follows i = 15, 10 and 5, giving
		// four groups of five.
		for (int i = BITS / 5 - 1; i >= 0; i--) {
			// The & 31 picks one 5-bit digit, so the key characters must number at least 32.
			result.append(fKeyChars[value.shiftRight(i * 5).intValue() & 31]);
			if (i > 0 && i % GROUP_LENGTH == 0)
				result.append('-');
		}
		return result.toString();
	}

	/** Dashes, blanks and case are ignored. */
	protected long[] decode(String aSerialNumber, int[] aWidths) throws SerialNumberException {
		String chars = new String(fKeyChars);
		// Upper-casing lets lower-case input match, which works because the key characters are
		// upper case.
		String serialNumber = aSerialNumber.replaceAll("[-\\s]", "").toUpperCase();
		if (serialNumber.length() != BITS / 5) {
			throw new SerialNumberException("Serial number should have " + BITS / 5 + " characters: " + aSerialNumber);
		}
		BigInteger value = BigInteger.ZERO;
		for (int i = 0; i < serialNumber.length(); i++) {
			// indexOf returns the first match, so duplicate key characters would decode to the
			// wrong digit.
			int digit = chars.indexOf(serialNumber.charAt(i));
			if (digit < 0) {
				throw new SerialNumberException("Invalid character in serial number: " + serialNumber.charAt(i));
			}
			value = value.shiftLeft(5).or(BigInteger.valueOf(digit));
		}
		int checkBits = BITS - sum(aWidths);
		BigInteger data = value.shiftRight(checkBits);
		// The check sum is recomputed over the data bits alone, the same value encode hashed
		// before shifting in the check bits.
		if (value.and(mask(checkBits)).longValue() != checkSum(data, checkBits)) {
			throw new SerialNumberException("Serial number is not valid: " + aSerialNumber);
		}
		long[] result = new long[aWidths.length];
		// Fields are taken from the least significant end, the reverse of the packing order in
		// encode.
		for (int i = aWidths.length - 1; i >= 0; i--) {
			result[i] = data.and(mask(aWidths[i])).longValue();
			data = data.shiftRight(aWidths[i]);
		}
		return result;
	}

	protected static BigInteger mask(int aBits) {
		return BigInteger.ONE.shiftLeft(aBits).subtract(BigInteger.ONE);
	}

	protected long checkSum(BigInteger aValue, int aBits) {
		CRC32 crc = new CRC32();
		crc.update(aValue.toByteArray());
		// The key characters enter the CRC, so the same data under another alphabet gets a
		// different check sum.
		crc.update(new String(fKeyChars).getBytes());
		// Keeps the low aBits of the 32-bit CRC; for 25 bits the mask is 0x1FFFFFF.
		return crc.getValue() & ((1L << aBits) - 1);
	}

	protected static int sum(int[] aWidths) {
		int result = 0;
		for (int i = 0; i < aWidths.length; i++)
			result += aWidths[i];
		return result;
	}
}
