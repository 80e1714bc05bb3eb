package com.jp.protection.priv.products;

import java.io.Serializable;

/**
 * How the protected application finds its digest at run time. Type 0 (SOURCE): the value names
 * where the digest is kept.
 */
public class DigestRuntimeConfig implements Serializable, Cloneable {
	public static final long serialVersionUID = 1L;

	/**
	 * No setters exist here, so a new instance keeps type 0 and a null value.
	 */
	protected int fType;
	protected String fValue;

	public int getType() {
		return fType;
	}

	public String getValue() {
		return fValue;
	}

	/**
	 * A shallow copy is enough because the fields are an int and a String.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.getMessage());
		}
	}
}
