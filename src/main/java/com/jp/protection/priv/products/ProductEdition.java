package com.jp.protection.priv.products;

import dev.util.collections.HashedBoundList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An edition of a product, with its own copies of the product's features and the product's
 * links.
 */
public class ProductEdition implements Serializable {
	public static final long serialVersionUID = 1L;
	protected String fID;
	protected String fName;
	protected int fShortID = Product.UNASSIGNED_SHORT_ID;
	/**
	 * Features are keyed by ID, so getProductFeature(String) finds a feature by its ID, not by its
	 * position.
	 */
	protected HashedBoundList fProductFeatures = new HashedBoundList(new ArrayList(), new Product.ProductFeatureIDHashedListStrategy());
	protected List fProductLinks = new ArrayList();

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

	public int getShortID() {
		return fShortID;
	}

	public void setShortID(int aShortID) {
		fShortID = aShortID;
	}

	public List getProductFeatures() {
		return fProductFeatures;
	}

	public ProductFeature getProductFeature(String anID) {
		return (ProductFeature) fProductFeatures.get(anID);
	}

	public List getProductLinks() {
		return fProductLinks;
	}

	/**
	 * A copy whose features are tied to aNewOwner's features of the same IDs. The links are not
	 * copied; aNewOwner's links listener adds them.
	 */
	public ProductEdition cloneProductEdition(Product aNewOwner) {
		ProductEdition result = new ProductEdition();
		result.fID = fID;
		result.fName = fName;
		result.fShortID = fShortID;
		for (Iterator it = fProductFeatures.iterator(); it.hasNext();) {
			ProductFeature feature = (ProductFeature) it.next();
			// aNewOwner must hold a feature for every ID here. The copy starts with the master's
			// switches and then takes this edition's switches, so edition settings win over the
			// master's.
			ProductFeature copy = new ProductFeature(aNewOwner.getProductFeature(feature.getID()));
			feature.copySwitches(copy);
			result.fProductFeatures.add(copy);
		}
		return result;
	}
}
