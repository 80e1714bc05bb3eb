package com.jp.protection.priv.pro.lserver;

/**
 * Replaces the matches of a regular expression in plug-in property values.
 */
public interface ReplacementProcessor {

	/**
	 * A regular expression, matched with String.replaceAll against each property value.
	 */
	String getPattern();

	/** @return the replacement, quoted for String.replaceAll */
	String getReplacement(LicenseServer server);
}
