package com.jp.protection.priv.pro;

/**
 * The second serial number format: same fields and text form as SerialNumber, with room for
 * more products (16 bits) and copies (22 bits) and a 15-bit check sum.
 */
public class SerialNumber2 extends SerialNumber {
	public SerialNumber2(char[] aKeyChars) {
		super(aKeyChars);
	}

	protected int[] getWidths() {
		// 27+16+8+8+4+22 = 85 bits, leaving 15 of the 100 for the check sum.
		return new int[] { 27, 16, 8, 8, 4, 22 };
	}
}
