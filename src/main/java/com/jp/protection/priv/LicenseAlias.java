/*
 * Named license preset that applies selected settings from a template LicenseImpl onto another
 * license. A BitSet of override indices 0 through 15 chooses which field groups configure copies.
 * fTarget combines the TARGET_* flags that mark which kinds of items the alias is used for.
 * compareOptions marks option groups that differ between two licenses. Static helpers collect the
 * distinct group names and write the alias and name columns through a bean presentation.
 */
package com.jp.protection.priv;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.utils.DumpUtils;
import com.jp.protection.utils.LicenseUtils;

import dev.beans.presentation.BeanPresentation;
import dev.beans.presentation.BeanPresentationService;
import dev.lang.BitTools;
import dev.util.CalendarUtil;
import dev.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LicenseAlias implements Serializable, Cloneable {

	public static final long serialVersionUID = 1L;
	protected String fAlias;
	protected String fName;
	protected String fDescription;
	protected LicenseImpl fLicense;
	protected String fGroup;
	/**
	 * Holds the TARGET_* flags together. Each flag is a distinct single bit, so they can be set
	 * and cleared on their own.
	 */
	protected int fTarget;
	public static final int TARGET_SHORTCUTS = 1;
	public static final int TARGET_SERIAL_NUMBERS = 2;
	public static final int TARGET_ORDERS = 4;
	protected BitSet fOverrideSet;
	public static final int INDEX_LICENSE_NUMBER = 0;
	public static final int INDEX_LICENSE_TYPE = 1;
	public static final int INDEX_PRODUCT_MAJOR_VERSION = 2;
	public static final int INDEX_PRODUCT_MINOR_VERSION = 3;
	public static final int INDEX_LICENSE_EXPIRATION = 4;
	public static final int INDEX_LICENSE_EXPIRATION_PERIOD = 5;
	public static final int INDEX_GRACE_PERIOD = 6;
	public static final int INDEX_NUMBER_COPIES = 7;
	public static final int INDEX_OPTION_ACTIVATION = 8;
	public static final int INDEX_OPTION_REQUIRE_USER_INFO = 9;
	public static final int INDEX_OPTION_CHECK_NUMBER_OF_COPIES = 10;
	public static final int INDEX_CUSTOM_EULA = 11;
	public static final int INDEX_ACTIVATION_KEY = 12;
	public static final int INDEX_ACTIVATION_GRACE_PERIOD = 13;
	public static final int INDEX_PROPERTIES = 14;
	public static final int INDEX_USAGE_LIMIT = 15;
	/**
	 * setAllOverrides uses the first value and the last value plus one as a range, so the list
	 * must stay sorted and gap-free. Here that range is 0 to 16.
	 */
	public static final int OVERRIDE_INDICES[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };
	/**
	 * Looked up once when the class loads and used by dump to read alias properties by name.
	 */
	private static BeanPresentation fLicenseAliasPresentation = BeanPresentationService.getInstance()
			.getBeanPresentation(LicenseAlias.class, null);
	public static final String ALIAS_PROPERTY_ALIAS = "alias";
	public static final String ALIAS_PROPERTY_NAME = "name";
	public static final String ALIAS_PROPERTIES[] = { ALIAS_PROPERTY_ALIAS, ALIAS_PROPERTY_NAME, };

	public String getGroup() {
		return fGroup;
	}

	/**
	 * Produces "name (alias)" and adds " - description" only when a description has a value.
	 */
	public String toString() {
		String result = (new StringBuffer()).append(fName).append(" (").append(fAlias).append(")").toString();
		if (!StringUtils.noValue(fDescription)) {
			result = (new StringBuffer()).append(result).append(" - ").append(fDescription).toString();
		}
		return result;
	}

	public void setGroup(String aGroup) {
		fGroup = aGroup;
	}

	public boolean isShortcutsTarget() {
		return BitTools.checkBit(fTarget, TARGET_SHORTCUTS);
	}

	public void setShortcutsTarget(boolean aValue) {
		fTarget = BitTools.toggleBit(fTarget, TARGET_SHORTCUTS, aValue);
	}

	public boolean isSerialNumbersTarget() {
		return BitTools.checkBit(fTarget, TARGET_SERIAL_NUMBERS);
	}

	public void setSerialNumbersTarget(boolean aValue) {
		fTarget = BitTools.toggleBit(fTarget, TARGET_SERIAL_NUMBERS, aValue);
	}

	public boolean isOrdersTarget() {
		return BitTools.checkBit(fTarget, TARGET_ORDERS);
	}

	public void setOrdersTarget(boolean aValue) {
		fTarget = BitTools.toggleBit(fTarget, TARGET_ORDERS, aValue);
	}

	public String getAlias() {
		return fAlias;
	}

	public String getDescription() {
		return fDescription;
	}

	public void setDescription(String aDescription) {
		fDescription = aDescription;
	}

	public LicenseImpl getLicense() {
		return fLicense;
	}

	public void setLicense(LicenseImpl aLicense) {
		fLicense = aLicense;
	}

	public String getName() {
		return fName;
	}

	public void setName(String aName) {
		fName = aName;
	}

	public void setAlias(String aAlias) {
		fAlias = aAlias;
	}

	/**
	 * Copies the license and the override set so the clone can be changed without affecting this
	 * alias. Both fields must be non-null. Otherwise the exception is swallowed and the partly
	 * built copy is returned.
	 */
	public Object clone() {
		LicenseAlias result = null;
		try {
			result = (LicenseAlias) super.clone();
			result.fLicense = (LicenseImpl) fLicense.clone();
			result.fOverrideSet = (BitSet) fOverrideSet.clone();
		} catch (Exception ex) {
		}
		return result;
	}

	public boolean isOverride(int anIndex) {
		return getOverrideSet().get(anIndex);
	}

	/**
	 * Created on first use, so an alias that was never configured reports no overrides.
	 */
	public BitSet getOverrideSet() {
		if (fOverrideSet == null) {
			fOverrideSet = new BitSet();
		}
		return fOverrideSet;
	}

	public void setOverrideSet(BitSet aOverrideSet) {
		fOverrideSet = aOverrideSet;
	}

	public void setOverride(int anIndex, boolean aValue) {
		getOverrideSet().set(anIndex, aValue);
	}

	/**
	 * Only sets overrides and never clears them, so calls build on each other. Mask 3 treats the
	 * two activation bits as one group. Example: options 5 and 1 agree under 3, giving 1 and 1,
	 * but differ under 4, giving 4 and 0, so only the require-user-info override is set.
	 */
	protected void compareOptions(License aLicense1, License aLicense2) {
		int options1 = aLicense1.getLicenseOptions();
		int options2 = aLicense2.getLicenseOptions();
		if ((options1 & 3) != (options2 & 3)) {
			setOverride(INDEX_OPTION_ACTIVATION, true);
		}
		if ((options1 & 4) != (options2 & 4)) {
			setOverride(INDEX_OPTION_REQUIRE_USER_INFO, true);
		}
		if ((options1 & 8) != (options2 & 8)) {
			setOverride(INDEX_OPTION_CHECK_NUMBER_OF_COPIES, true);
		}
	}

	public void clearOverrides() {
		getOverrideSet().clear();
	}

	public void setAllOverrides() {
		// The BitSet range end is exclusive, so the +1 makes the last index 15 part of the range.
		getOverrideSet().set(OVERRIDE_INDICES[0], OVERRIDE_INDICES[OVERRIDE_INDICES.length - 1] + 1);
	}

	/**
	 * Copies each overridden group from this alias's license onto aLicense and leaves the other
	 * groups as they are. The user licensing model is always copied.
	 */
	public void configure(LicenseImpl aLicense) {
		LicenseImpl license = getLicense();
		if (isOverride(INDEX_LICENSE_NUMBER)) {
			aLicense.setLicenseNumber(license.getLicenseNumber());
		}
		if (isOverride(INDEX_LICENSE_TYPE)) {
			aLicense.setLicenseType(license.getLicenseType());
		}
		if (isOverride(INDEX_PRODUCT_MAJOR_VERSION)) {
			aLicense.setProductMajorVersion(license.getProductMajorVersion());
		}
		if (isOverride(INDEX_PRODUCT_MINOR_VERSION)) {
			aLicense.setProductMinorVersion(license.getProductMinorVersion());
		}
		// If the template has an expiry, the new expiry is aLicense's issue date plus a number of
		// days. That number is aLicense's own issue-to-expiry span, or 0 if it has none, or the
		// template's span when the period override is set. Example: a template span of 30 with the
		// period override gives issue date plus 30. Without the period override and with no target
		// expiry it gives the issue date itself. With no template expiry, the target's expiry is
		// cleared. The period override alone changes nothing.
		if (isOverride(INDEX_LICENSE_EXPIRATION)) {
			if (license.getLicenseExpireDate() != null) {
				int expPeriod = aLicense.getLicenseExpireDate() != null ? CalendarUtil.getDaysDifferenceInt(
						aLicense.getLicenseExpireDate(), aLicense.getLicenseIssueDate()) : 0;
				if (isOverride(INDEX_LICENSE_EXPIRATION_PERIOD)) {
					expPeriod = CalendarUtil.getDaysDifferenceInt(license.getLicenseExpireDate(),
							license.getLicenseIssueDate());
				}
				aLicense.setLicenseExpireDate(CalendarUtil.incDay(aLicense.getLicenseIssueDate(), expPeriod));
			} else {
				aLicense.setLicenseExpireDate(null);
			}
		}
		if (isOverride(INDEX_GRACE_PERIOD)) {
			aLicense.setGracePeriod(license.getGracePeriod());
		}
		if (isOverride(INDEX_NUMBER_COPIES)) {
			aLicense.setNumberCopies(license.getNumberCopies());
		}
		// If the template has bit 1, bit 1 is set and bit 2 cleared. Bit 2 is checked only when
		// bit 1 is absent. With neither bit, the target's options stay unchanged.
		if (isOverride(INDEX_OPTION_ACTIVATION)) {
			int options = aLicense.getLicenseOptions();
			if (BitTools.checkBit(license.getLicenseOptions(), 1)) {
				options = BitTools.toggleBit(options, 1, true);
				options = BitTools.toggleBit(options, 2, false);
			} else if (BitTools.checkBit(license.getLicenseOptions(), 2)) {
				options = BitTools.toggleBit(options, 2, true);
				options = BitTools.toggleBit(options, 1, false);
			}
			aLicense.setLicenseOptions(options);
		}
		if (isOverride(INDEX_OPTION_REQUIRE_USER_INFO)) {
			aLicense.setLicenseOptions(BitTools.toggleBit(aLicense.getLicenseOptions(), 4,
					BitTools.checkBit(license.getLicenseOptions(), 4)));
		}
		if (isOverride(INDEX_OPTION_CHECK_NUMBER_OF_COPIES)) {
			aLicense.setLicenseOptions(BitTools.toggleBit(aLicense.getLicenseOptions(), 8,
					BitTools.checkBit(license.getLicenseOptions(), 8)));
		}
		if (isOverride(INDEX_CUSTOM_EULA)) {
			aLicense.setLicenseText(license.getLicenseText());
		}
		if (isOverride(INDEX_ACTIVATION_KEY)) {
			aLicense.putProperty("pr.ak", license.getProperty("pr.ak", null));
		}
		if (isOverride(INDEX_ACTIVATION_GRACE_PERIOD)) {
			aLicense.putProperty("pr.agp", license.getProperty("pr.agp", null));
		}
		// Copies only properties that LicenseUtils does not mark as protection properties. Target
		// properties missing from the template are kept.
		if (isOverride(INDEX_PROPERTIES)) {
			for (Iterator iterator = license.getPropertyNames().iterator(); iterator.hasNext();) {
				String name = (String) iterator.next();
				if (!LicenseUtils.isProtectionLicenseProperty(name)) {
					aLicense.putProperty(name, license.getProperty(name, null));
				}
			}

		}
		if (isOverride(INDEX_USAGE_LIMIT)) {
			aLicense.putProperty("pr.usl", license.getProperty("pr.usl", null));
			aLicense.putProperty("pr.ugp", license.getProperty("pr.ugp", null));
		}
		aLicense.setUserLicensingModel(license.getUserLicensingModel());
	}

	/**
	 * Returns distinct non-empty group names in sorted order. For example, groups "b", "a", "b"
	 * and an empty one give ["a", "b"].
	 */
	public static List getGroupNames(List aLicenseAliases) {
		HashSet groupNames = new HashSet();
		for (int i = 0; i < aLicenseAliases.size(); i++) {
			String group = ((LicenseAlias) aLicenseAliases.get(i)).getGroup();
			if (!StringUtils.noValue(group)) {
				groupNames.add(group);
			}
		}

		List result = new ArrayList(groupNames);
		Collections.sort(result);
		return result;
	}

	public static void dumpLicenseAliasHeader(StringBuffer aStringBuffer) {
		for (int i = 0; i < ALIAS_PROPERTIES.length; i++) {
			DumpUtils.append(aStringBuffer, ALIAS_PROPERTIES[i]);
		}
	}

	/**
	 * A null alias still writes one empty cell per column, so rows line up with
	 * dumpLicenseAliasHeader.
	 */
	public static void dump(LicenseAlias aLicenseAlias, StringBuffer aStringBuffer) {
		for (int i = 0; i < ALIAS_PROPERTIES.length; i++) {
			if (aLicenseAlias == null)
				DumpUtils.append(aStringBuffer, "");
			else
				DumpUtils.append(aStringBuffer,
						fLicenseAliasPresentation.getPropertyValue(aLicenseAlias, ALIAS_PROPERTIES[i]));
		}
	}
}
