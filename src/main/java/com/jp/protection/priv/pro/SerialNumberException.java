package com.jp.protection.priv.pro;

/**
 * A serial number that cannot be made or read. Unchecked, as the facade calls the serial number
 * methods without a throws clause.
 */
public class SerialNumberException extends RuntimeException {
	public static final long serialVersionUID = 1L;

	/**
	 * Thrown for values that do not fit and for serial numbers that cannot be read.
	 */
	public SerialNumberException(String aMessage) {
		super(aMessage);
	}
}
