package dev.net;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * URL and e-mail address helpers.
 */
public class URLUtil {

	/**
	 * domains of well-known free e-mail services
	 */
	protected static final Set FREE_EMAIL_DOMAINS = new HashSet(Arrays.asList(new String[] {
		"gmail.com", "googlemail.com", "yahoo.com", "ymail.com", "hotmail.com", "outlook.com", "live.com",
		"msn.com", "aol.com", "icloud.com", "me.com", "mail.com", "gmx.com", "gmx.net", "gmx.de", "web.de",
		"mail.ru", "yandex.ru", "yandex.com", "protonmail.com", "proton.me", "zoho.com", "inbox.com", "lycos.com"}));

	/**
	 * @param anAddress e-mail address such as john@gmail.com
	 * @return true if the address belongs to a free e-mail service (regional yahoo and hotmail
	 * domains included)
	 */
	public static boolean isFreeEmailAddress(String anAddress) {
		// Everything after the last @ is taken as the domain, trimmed and lower-cased. Without an
		// @, the whole string is checked, so "gmail.com" alone counts.
		String domain = anAddress.substring(anAddress.lastIndexOf('@') + 1).trim().toLowerCase();
		// The prefix checks match any domain beginning with yahoo. or hotmail., e.g. yahoo.co.uk.
		return FREE_EMAIL_DOMAINS.contains(domain) || domain.startsWith("yahoo.") || domain.startsWith("hotmail.");
	}
}
