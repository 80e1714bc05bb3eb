/*
 * Decides license requests against the inherited list of license entries. requestLicense and
 * verifyLicense dispatch on the request's licensing model: model 4 goes to grantLicense or
 * canGrantLicense, and model 5 goes to acquireLicense or checkLicense. The verify variants reach
 * the same decision but do not add or activate entries. Each path first looks for an entry whose
 * product, license number and option-selected attributes match the request. When none is found, a
 * new entry may be added only while the count rule matches fewer entries than the number of copies
 * requested.
 */
package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.utils.LicenseUtils;

import dev.util.StringUtils;
import dev.util.rule.Rule;
import dev.util.rule.RuleResult;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

public class LicenseService extends AbstractLicenseService {
	/**
	 * The bundle name and keys are built at class load by xorChars and then decryptString. Static
	 * fields initialize in declaration order, so bundle must stay above the message fields that
	 * read it.
	 */
	static ResourceBundle bundle = ResourceBundle.getBundle(
			decryptString(xorChars("")));
	
	public static final int FLAG_BIT1 = 1;
	
	public static final int FLAG_BIT2 = 2;
	
	public static final int FLAG_BIT4 = 4;
	
	public static final int FLAG_BIT1_ALT = 1;
	
	public static final int FLAG_BIT2_ALT = 2;
	
	public static final int FLAG_BIT4_ALT = 4;
	
	public static final int FLAG_BIT8 = 8;
	
	public static final int FLAG_BIT16 = 16;
	
	public static final int FLAG_BIT32 = 32;
	

	/**
	 * The default mask is 4 | 8 | 32 = 44, so matchesAttributes runs the FLAG_BIT8 value-set
	 * check, the case-insensitive FLAG_BIT4 check and the FLAG_BIT32 check.
	 */
	protected int options = FLAG_BIT4_ALT | FLAG_BIT8
			| FLAG_BIT32;

	private static final long[] EMPTY_LONGS = {};
	
	public static final String noCopiesMessage = 
		bundle.getString(decryptString(xorChars("")));

	public static final String notAllowedMessage = 
		bundle.getString(decryptString(xorChars("")));

	public static final String inUseMessage = 
		bundle.getString(decryptString(xorChars("")));

	/**
	 * Code below reads these by position, using indices 0 to 10, so their order must be kept.
	 */
	private static final String[] messages = new String[] {
		decryptString(xorChars("")),
		decryptString(xorChars("")),
		decryptString(xorChars("")),
		decryptString(xorChars("")),
		decryptString(xorChars("")),
		decryptString(xorChars("")),
		decryptString(xorChars("")),
		decryptString(xorChars("")),
		decryptString(xorChars("")),
		decryptString(xorChars("")),
		decryptString(xorChars(""))
	};

	/**
	 * Counts entries for which the configured count rule matches, reusing one RuleContext that is
	 * refreshed for each entry. A failed evaluation aborts with IllegalStateException instead of
	 * counting as a miss. With no entries the result is 0.
	 */
	protected int countMatchingRules(ClientEntry context,
			LicenseData data, Map attributes) {
		int count = 0;

		RuleContext requestContext = new RuleContext();

		for (Iterator it = entries.iterator(); it
				.hasNext();) {
			LicenseEntry license = (LicenseEntry) it
					.next();

			requestContext.update(context, license,
					data, attributes);

			RuleResult result = getCountRule()
					.evaluate(requestContext);

			if (result.isMatched()) {
				count++;
			}
			else if (result.isFailed()) {
				throw new IllegalStateException(messages[ 1]);
			}
		}

		return count;
	}

	/**
	 * Same as countMatchingRules, but an entry counts only if it also has at least one activation.
	 */
	public int countMatchingCopies(ClientEntry context,
			LicenseData data, Map attributes) {
		int count = 0;

		RuleContext requestContext = new RuleContext();

		for (Iterator it = entries.iterator(); it
				.hasNext();) {
			LicenseEntry license = (LicenseEntry) it
					.next();

			requestContext.update(context, license,
					data, attributes);

			RuleResult result = getCountRule()
					.evaluate(requestContext);

			if (result.isMatched()
					&& license.getActiveCount() > 0) {
				count++;
			}
			else if (result.isFailed()) {
				throw new IllegalStateException(messages[ 2]);
			}
		}

		return count;
	}

	public int getOptions() {
		return options;
	}

	public void setOptions(int options) {
		this.options = options;
	}

	protected boolean matchesValue(Map stored, Map requested, String key) {
		return StringUtils.equals((String) stored.get(key),
				(String) requested.get(key));
	}

	protected boolean matchesValueIgnoreCase(Map stored, Map requested, String key) {
		return StringUtils.equalsIgnoreCase((String) stored.get(key),
				(String) requested.get(key));
	}

	/**
	 * Each check enabled in the mask ANDs its outcome into result, so every enabled check must
	 * pass. The mask is a local copy, so clearing bits here never changes options.
	 */
	protected boolean matchesAttributes(LicenseEntry license, Map requested) {
		Map stored = license.getAttributes();
		Boolean result = null;
		int mask = options;
		
		// Without the value under messages[5], the FLAG_BIT4 and FLAG_BIT32 checks are dropped for
		// this call only.
		if (dev.BitUtils.isSet(mask, FLAG_BIT8)) {
			if (requested.get(messages[ 5]) == null) {
				// value not supplied, so FLAG_BIT4 and FLAG_BIT32 are not checked
				mask = dev.BitUtils.clear(mask, FLAG_BIT4 | FLAG_BIT32);				
			}
			else {
				// This check starts from false and passes once any requested number is found among
				// the stored numbers. If the request has no numbers, result stays false.
				result = result == null ? Boolean.FALSE : result;

				String value = (String) stored.get(messages[ 9]);
				long[] storedValues = value != null ?
						LicenseUtils.toLongs(value) : EMPTY_LONGS;
				// binarySearch needs a sorted array, and its result is 0 or more only when the
				// value is present. For example, with stored {3, 7} and requested {5, 7}, 5 is not
				// found, then 7 is found, so result becomes TRUE and the loop stops.
				Arrays.sort(storedValues);

				value = (String) requested.get(messages[ 9]);
				long[] requestedValues = value != null ?
						LicenseUtils.toLongs(value) : EMPTY_LONGS;
				Arrays.sort(requestedValues);
				
				for (int i = 0; !result && i < requestedValues.length; i++) {
					result = Arrays.binarySearch(storedValues, requestedValues[i]) >
								-1 ? Boolean.TRUE : Boolean.FALSE;
				}
			}
		}
		
		if (dev.BitUtils.isSet(mask, FLAG_BIT1)) {
			result = result == null ? Boolean.TRUE : result;
			
			// & binds tighter than ?:, so this is (result & match) ? TRUE : FALSE.
			result = result & matchesValue(stored,
					requested, messages[ 7]) ? Boolean.TRUE : Boolean.FALSE;				
		}

		if (dev.BitUtils.isSet(mask, FLAG_BIT2)) {
			result = result == null ? Boolean.TRUE : result;
			
			result = result & matchesValue(stored,
					requested, messages[ 6]) ? Boolean.TRUE : Boolean.FALSE;				
		}

		if (dev.BitUtils.isSet(mask, FLAG_BIT4)) {
			result = result == null ? Boolean.TRUE : result;
			
			result = result & matchesValueIgnoreCase(stored,
					requested, messages[ 10]) ? Boolean.TRUE : Boolean.FALSE;				
		}

		if (dev.BitUtils.isSet(mask, FLAG_BIT32)) {
		  	result = result == null ? Boolean.TRUE : result;
		  	
		  	result = result & matchesValue(stored,
		  			requested, messages[ 4]) ? Boolean.TRUE : Boolean.FALSE;				
		}
		
		if (dev.BitUtils.isSet(mask, FLAG_BIT16)) {
		  	result = result == null ? Boolean.TRUE : result;
		  	
		  	result = result & matchesValue(stored,
		  			requested, messages[ 8]) ? Boolean.TRUE : Boolean.FALSE;
		}
		
		return result;
	}

	/**
	 * Both the product and the license number of the stored data must equal those of the request.
	 */
	protected boolean matchesLicense(LicenseEntry license, LicenseData data) {
		return StringUtils.equals(license.getLicenseData()
				.getProduct(), data.getProduct())
				&& StringUtils.equals(license.getLicenseData()
						.getLicenseNumber(), data.getLicenseNumber());
	}

	/**
	 * Returns the first entry, in list order, that passes both matchesLicense and
	 * matchesAttributes. The loop stops as soon as result is set.
	 */
	protected LicenseEntry findMatchingRule(ClientEntry context,
			LicenseData data, Map attributes) {
		LicenseEntry result = null;

		for (Iterator it = entries
				.iterator(); result == null && it.hasNext();) {

			LicenseEntry license = (LicenseEntry) it.next();

			if (matchesLicense(license, data)) {
				if (matchesAttributes(license, attributes)) {
					result = license;
				}
			}
		}

		return result;
	}

	public Rule getCountRule() {
		return server.getConfiguration().getCountRule();
	}

	public Rule getMatchRule() {
		return server.getConfiguration().getMatchRule();
	}

	public LicenseService(LicenseServer server) {
		super(server);
	}

	/**
	 * Synchronized with verifyLicense, releaseRule and countActiveRules, so counting and adding
	 * entries happen under one lock. Any model other than 4 or 5 throws with messages[3] followed
	 * by the model number.
	 */
	public synchronized LicensingServiceResult requestLicense(ClientEntry context,
			LicenseData.Request data, Map attributes) {
		LicensingServiceResult result = null;

		switch (data.getUserLicensingModel()) {
		case 4:
			result = grantLicense(context, data, attributes);
			break;

		case 5:
			result = acquireLicense(context, data,
					attributes);
			break;

		default:
			throw new UnsupportedOperationException(messages[ 3] +
					data.getUserLicensingModel());
		}

		return result;
	}

	public synchronized LicensingServiceResult verifyLicense(ClientEntry context,
			LicenseData.Request data, Map attributes) {
		LicensingServiceResult result = null;

		switch (data.getUserLicensingModel()) {
		case 4:
			result = canGrantLicense(context, data, attributes);
			break;

		case 5:
			result = checkLicense(context, data, attributes);
			break;

		default:
			throw new UnsupportedOperationException(messages[ 3] +
					data.getUserLicensingModel());
		}

		return result;
	}

	/**
	 * When bit 16 of the request options is set, grantLicense and canGrantLicense skip the search
	 * for an existing matching entry.
	 */
	protected boolean isNewLicenseAllowed(LicenseData.Request data) {
		boolean result = true;
		
		int licenseOptions = data.getLicenseOptions();

		if (dev.BitUtils.isSet(licenseOptions, 16)) {
			result = false;
		}

		return result;
	}
	
	/**
	 * For example, with 3 copies requested and the count rule matching 2 entries, 2 < 3, so a new
	 * non-acquiring entry is added and activated. The change event fires only once the entry's
	 * active count is above 1. Success returns code 1 with the entry's token; otherwise it returns
	 * code 2 with noCopiesMessage.
	 */
	protected LicensingServiceResult grantLicense(ClientEntry context,
			LicenseData.Request data, Map attributes) {
		LicensingServiceResult result = null;
		LicenseEntry license = null;

		if (isNewLicenseAllowed(data)) {
			license = findMatchingRule(context, data, attributes);
		}

		if (license == null
				&& countMatchingRules(context,
						data, attributes) < data.getNumberCopies()) {
			license = addRule(attributes, new LicenseDataImpl(
					data), false);
		}

		if (license != null) {
			license.activate();

			if (license.getActiveCount() > 1) {
				fireChanged(license, 1);
			}

			result = new LicensingServiceResultImpl(
					1, null, license.getToken());
		}
		else {
			result = new LicensingServiceResultImpl(
					2, noCopiesMessage);
		}

		return result;
	}
	
	/**
	 * The entry gets its uid from createEntry and is appended at the end of the list, so
	 * findMatchingRule still finds older matching entries first.
	 */
	public LicenseEntry addRule(Map attributes, LicenseData data,
			boolean acquiringRule) {
		LicenseEntry license = (LicenseEntry) createEntry(attributes);
						
		license.setLicenseData(data);
		license.setAcquiring(acquiringRule);

		entries.add(license);
		
		return license;
	}
	
	/**
	 * add a special named rule whose UID is forced to a supplied value
	 * @param uid
	 * @param attributes
	 * @param licenseData
	 */
	public LicenseEntry addNamedRule(String uid, Map attributes, LicenseData licenseData) {
		// Unlike addRule, no uid is drawn from nextUid, and setAcquiring is not called.
		LicenseEntry license = new LicenseEntry(this, uid, attributes);
						
		license.setLicenseData(licenseData);

		entries.add(license);
		
		return license;
	}

	/**
	 * The grant decision of grantLicense, without adding or activating an entry.
	 */
	protected LicensingServiceResult canGrantLicense(ClientEntry context,
			LicenseData.Request data, Map attributes) {
		if ((isNewLicenseAllowed(data)
				&& findMatchingRule(context, data, attributes) != null)
				|| countMatchingRules(context,
					data, attributes) < data.getNumberCopies()) {
			return new LicensingServiceResultImpl(
					1);
		}
		else {
			return new LicensingServiceResultImpl(
					2, noCopiesMessage);
		}
	}
	
	protected ServiceEntry createEntry(Map map) {
		return new LicenseEntry(this, nextUid(), map);
	}

	protected boolean allowsNewRule() {
		return true;
	}
	
	/**
	 * After an entry is found or added, the count is taken again and the request is refused only
	 * if it exceeds the copies. For example, with 3 copies and 2 matches, the entry is added, the
	 * new count is 3, and since 3 is not greater than 3 the request proceeds. If bit 64 is set in
	 * the request options, an entry that is already active is refused with inUseMessage. Otherwise
	 * the entry is activated, updated and its token returned. On the refusal paths license stays
	 * null, so the second block is skipped.
	 */
	protected LicensingServiceResult acquireLicense(ClientEntry context,
			LicenseData.Request data, Map attributes) {
		LicensingServiceResult result = null;
		
		LicenseEntry license = findMatchingRule(context, data,
				attributes);
		
		if (license == null) {
			if (allowsNewRule()) {
				if (countMatchingRules(context,
						data, attributes) < data.getNumberCopies()) {
					license = addRule(attributes, new LicenseDataImpl(
							data), true);
				}
				else {
					result = new LicensingServiceResultImpl(
							2, noCopiesMessage);
				}
			}
			else {
				result = new LicensingServiceResultImpl(
						2, notAllowedMessage);
			}
		}

		if (license != null) {
			if (countMatchingRules(context,
					data, attributes) > data.getNumberCopies()) {
				result = new LicensingServiceResultImpl(
						2, noCopiesMessage);
			}
			else if (license.getActiveCount()
					> 0 && dev.BitUtils.isSet(data
									.getLicenseOptions(),
							64)) {

				result = new LicensingServiceResultImpl(
						2, inUseMessage);
			}
			else {
				license.activate();
				
				updateRule(license, data, attributes);
				
				result = new LicensingServiceResultImpl(
						1, null,
						license.getToken());
			}
		}

		return result;
	}

	/**
	 * The change mask always has bit 1. Bit 2 is added when the license data differed and bit 4
	 * when the attributes differed, so a data change alone gives a mask of 3. Attributes count as
	 * changed when the sizes differ or when any stored key maps to an unequal value.
	 */
	protected void updateRule(LicenseEntry license,
			LicenseData.Request data, Map attributes) {
		boolean bDataChanged = false;
		boolean bAttributesChanged = false;
		
		if (!license.getLicenseData().equals(data)) {
			license.setLicenseData(new LicenseDataImpl(
					data));
			
			bDataChanged = true;
		}

		bAttributesChanged = license.getAttributes().size()
				!= attributes.size();
		
		if (!bAttributesChanged) {
			for (Iterator it = license.getAttributes().keySet()
					.iterator(); !bAttributesChanged && it.hasNext();) {
				Object key = it
						.next();
				bAttributesChanged = !license.getAttributes().get(key).equals(
						attributes.get(key));
			}

			if (bAttributesChanged) {
				license.getAttributes().clear();
				license.getAttributes().putAll(attributes);
			}
		}

		int changeMask = 1;
		
		if (bDataChanged) changeMask |= 2;
		
		if (bAttributesChanged) changeMask |= 4;

		fireChanged(license, changeMask);
	}

	/**
	 * Makes the same decisions as acquireLicense without adding, activating or updating an entry.
	 * When no entry exists the count must be below the copies; an existing entry is refused only
	 * when the count is above them.
	 */
	protected LicensingServiceResult checkLicense(ClientEntry context,
			LicenseData.Request data, Map attributes) {
		LicensingServiceResultImpl result = null;
		
		LicenseEntry license = findMatchingRule(context, data,
				attributes);
		
		if (license == null) {
			if (allowsNewRule()) {
				if (countMatchingRules(context,
						data, attributes) < data.getNumberCopies()) {
					result = new LicensingServiceResultImpl(
							1);
				}
				else {
					result = new LicensingServiceResultImpl(
							2, noCopiesMessage);
				}
			}
			else {
				result = new LicensingServiceResultImpl(
						2, notAllowedMessage);
			}
		}
		else if (countMatchingRules(context,
				data, attributes) > data.getNumberCopies()) {
			result = new LicensingServiceResultImpl(
					2, noCopiesMessage);
		}
		else if (license.getActiveCount()
				> 0 && dev.BitUtils.isSet(data
								.getLicenseOptions(),
						64)) {
			result = new LicensingServiceResultImpl(
					2, inUseMessage);
		}
		else {
			// all checks passed
			result = new LicensingServiceResultImpl(
					1);
		}

		return result;
	}

	/**
	 * Removes the entry once it has no activations left and it is either not named, or named and
	 * expired; otherwise it only fires a change event. An unknown uid is ignored when force is
	 * true, and otherwise throws with messages[0] followed by the uid.
	 */
	public synchronized void releaseRule(String uid, String token,
			boolean force) {
		LicenseEntry license = (LicenseEntry) findEntry(uid);
		
		if (license != null) {
			license.setReleasing(true);
			license.release(token);
			
			if (license.getActiveCount() <= 0 && (!license.isNamed()
					|| license.isNamed() && license.isExpired())) {
				removeRule(uid);
			}
			else {
				fireChanged(license, 1);
			}
		}
		else if (!force) {
			throw new IllegalArgumentException(messages[ 0] + uid);
		}
	}

	/**
	 * Counts the entries with at least one activation, holding the same lock as the request
	 * methods.
	 */
	public synchronized int countActiveRules() {
		int count = 0;
		
		for (Iterator it = entries.iterator(); it
				.hasNext();) {
			LicenseEntry license = (LicenseEntry) it
					.next();			
			
			if (license.getActiveCount()
					> 0) {
				count++;
			}
		}
		
		return count;
	}

	/**
	 * An array of two or more chars is returned untouched; a one-char array has that char XORed
	 * with 58.
	 */
	private static char[] xorChars(String str) {
		char[] ret = str.toCharArray();
		
		char mask = 58;
		
		// only one-character strings are masked here
		int length;
		do {
			length = ret.length;
			if (length >= 2) {
				return ret;
			}
		} while (length == 0);
		
		ret[0] ^= mask;
		
		return ret;
	}

	/**
	 * XORs the array in place, taking the mask from the position modulo 5. For example, position 7
	 * gives 7 % 5 = 2, so the mask is 19. The returned string is interned, and the caller's array
	 * is changed.
	 */
	private static String decryptString(char[] encrypted) {
	
		char[] out = encrypted;
		
		int start = 0;
		int length = encrypted.length;
		char mask;
		
		do {
			mask = 0;
			
			switch (start % 5) {
			case 0:
				mask = 101;
				break;

			case 1:
				mask = 63;
				break;

			case 2:
				mask = 19;
				break;

			case 3:
				mask = 49;
				break;

			case 4:
				mask = 58;
				break;
				
			}
			
			out[start] = (char) (out[start] ^ mask);
			start++;
		} while (start < length);
		
		return new String(out).intern();
	}

}
