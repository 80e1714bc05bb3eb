package com.jp.protection.priv.products;

import java.io.Serializable;

/**
 * A feature of a product. The product holds the master features; each edition holds its own
 * copy, tied to the master, with switches for the licence states.
 */
public class ProductFeature implements Serializable, Cloneable {
	public static final long serialVersionUID = 1L;
	protected String fID;
	protected String fName;
	protected ProductFeature fMasterProductFeature;
	/**
	 * A new feature starts enabled and evaluation-enabled, with the expired and invalid switches
	 * off.
	 */
	protected boolean fEnabled = true;
	protected boolean fEvaluationEnabled = true;
	protected boolean fExpiredEnabled;
	protected boolean fExpiredEvaluationEnabled;
	protected boolean fInvalidEnabled;

	public ProductFeature(String anID) {
		fID = anID;
	}

	/** An edition's copy of aMaster, starting with its switches. */
	public ProductFeature(ProductFeature aMaster) {
		fID = aMaster.getID();
		fName = aMaster.getName();
		fMasterProductFeature = aMaster;
		// The copy starts with the master's five switches; an edition can change them afterwards.
		aMaster.copySwitches(this);
	}

	public String getID() {
		return fID;
	}

	public void setID(String anID) {
		fID = anID;
	}

	public String getName() {
		return fName;
	}

	public void setName(String aName) {
		fName = aName;
	}

	/** @return the product's feature this edition copy belongs to, or null for a master */
	public ProductFeature getMasterProductFeature() {
		return fMasterProductFeature;
	}

	/**
	 * This is a shallow copy, so the clone shares this feature's master reference. Cloneable is
	 * implemented, so the catch is never reached.
	 */
	public ProductFeature cloneProductFeature() {
		try {
			return (ProductFeature) clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.getMessage());
		}
	}

	/** Copies the five switches into aFeature. */
	public void copySwitches(ProductFeature aFeature) {
		aFeature.fEnabled = fEnabled;
		aFeature.fEvaluationEnabled = fEvaluationEnabled;
		aFeature.fExpiredEnabled = fExpiredEnabled;
		aFeature.fExpiredEvaluationEnabled = fExpiredEvaluationEnabled;
		aFeature.fInvalidEnabled = fInvalidEnabled;
	}

	public boolean isEnabled() {
		return fEnabled;
	}

	public void setEnabled(boolean aValue) {
		fEnabled = aValue;
	}

	public boolean isEvaluationEnabled() {
		return fEvaluationEnabled;
	}

	public void setEvaluationEnabled(boolean aValue) {
		fEvaluationEnabled = aValue;
	}

	public boolean isExpiredEnabled() {
		return fExpiredEnabled;
	}

	public void setExpiredEnabled(boolean aValue) {
		fExpiredEnabled = aValue;
	}

	public boolean isExpiredEvaluationEnabled() {
		return fExpiredEvaluationEnabled;
	}

	public void setExpiredEvaluationEnabled(boolean aValue) {
		fExpiredEvaluationEnabled = aValue;
	}

	public boolean isInvalidEnabled() {
		return fInvalidEnabled;
	}

	public void setInvalidEnabled(boolean aValue) {
		fInvalidEnabled = aValue;
	}
}
