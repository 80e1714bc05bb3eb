/*
 * A plain name and string value pair, both null until set.
 */
package com.jp.protection.priv.products;

import java.io.Serializable;

/**
 * A named property of a product, with its value.
 */
public class PropertyInfo implements Serializable, Cloneable {
	public static final long serialVersionUID = 1L;
	protected String fName;
	protected String fValue;

	public String getName() {
		return fName;
	}

	public void setName(String aName) {
		fName = aName;
	}

	public String getValue() {
		return fValue;
	}

	public void setValue(String aValue) {
		fValue = aValue;
	}

	/**
	 * A shallow copy; the fields hold immutable strings, so setting either on the copy leaves the
	 * original unchanged.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.getMessage());
		}
	}
}
