package com.jp.protection.priv.pro.lserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces ${name} with the value of the server's environment variable name.
 */
public class VariableProcessor implements ReplacementProcessor {
	protected String fName;

	public VariableProcessor(String variableName) {
		fName = variableName;
	}

	public String getPattern() {
		// Quoted so that $, { and } match literally.
		return Pattern.quote("${" + fName + "}");
	}

	public String getReplacement(LicenseServer server) {
		// quoteReplacement keeps any $ and \ in the value literal, and an unset variable becomes
		// the text "null".
		return Matcher.quoteReplacement(String.valueOf(server.getEnvironment().getVariables().get(fName)));
	}
}
