package com.jp.protection.priv.pro.lserver.mx;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The names of a server's products and product editions, for a console to show.
 */
public class ProductsData implements Serializable {
	public static final long serialVersionUID = 1L;

	/** The names by [product id, edition id]; the edition id is null for the product. */
	protected Map fNames = new HashMap();

	/**
	 * Lists compare by content, so a fresh [productId, null] key finds this entry.
	 */
	public void addProduct(String productId, String name) {
		fNames.put(Arrays.asList(new String[] {productId, null}), name);
	}

	public void addEdition(String productId, String editionId, String name) {
		fNames.put(Arrays.asList(new String[] {productId, editionId}), name);
	}

	/** @return the product's name, or its id when unknown */
	public String getProductName(String productId) {
		return getEditionName(productId, null);
	}

	/** @return the edition's name, or its id when unknown */
	public String getEditionName(String productId, String editionId) {
		// Falls back to the edition id and then to the product id: an unknown edition "e1" gives
		// "e1", and an unknown product "p1" gives "p1".
		String name = (String) fNames.get(Arrays.asList(new String[] {productId, editionId}));
		return name != null ? name : editionId != null ? editionId : productId;
	}
}
