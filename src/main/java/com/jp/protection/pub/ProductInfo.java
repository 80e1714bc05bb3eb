package com.jp.protection.pub;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What a launcher config tells about its product: ID, names, edition and version.
 */
public class ProductInfo implements Serializable {
	public static final long serialVersionUID = 1L;
	protected String fID;
	protected String fName;
	/**
	 * The short name is not taken by the constructor, so it starts as null and getShortName falls
	 * back to the name.
	 */
	protected String fShortName;
	protected String fEdition;
	protected int fMajorVersion;
	protected int fMinorVersion;
	/**
	 * This map starts empty. It is filled only through the live map that getProductEditionNames
	 * returns.
	 */
	protected HashMap fProductEditionNames = new HashMap();

	public ProductInfo(String anID, String aName, String anEdition, int aMajorVersion, int aMinorVersion) {
		fID = anID;
		fName = aName;
		fEdition = anEdition;
		fMajorVersion = aMajorVersion;
		fMinorVersion = aMinorVersion;
	}

	public String getID() {
		return fID;
	}

	public String getName() {
		return fName;
	}

	/** @return the short name, or the name when none is set */
	public String getShortName() {
		return fShortName != null ? fShortName : fName;
	}

	public void setShortName(String aShortName) {
		fShortName = aShortName;
	}

	public String getEdition() {
		return fEdition;
	}

	public int getMajorVersion() {
		return fMajorVersion;
	}

	public int getMinorVersion() {
		return fMinorVersion;
	}

	/** Edition ID to edition name. */
	public Map getProductEditionNames() {
		return fProductEditionNames;
	}

	/** @return the edition's name, or its ID when the name is not known */
	public String getProductEditionName(String anEditionID) {
		String result = (String) fProductEditionNames.get(anEditionID);
		// An unknown ID is returned as it is, so the result is never null unless the ID is null.
		return result != null ? result : anEditionID;
	}
}
