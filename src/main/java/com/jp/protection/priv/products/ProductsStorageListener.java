/*
 * Callbacks for a ProductsStorage: loaded, before and after a save, and a product added, deleted
 * or updated, each with the storage passed as source.
 */
package com.jp.protection.priv.products;

import java.util.EventListener;

/**
 * Events of a ProductsStorage.
 */
public interface ProductsStorageListener extends EventListener {
	void productsStorageLoaded(ProductsStorage aStorage);

	void beforeProductsStorageSave(ProductsStorage aStorage);

	void productsStorageSaved(ProductsStorage aStorage);

	void productAdded(ProductsStorage aStorage, Product aProduct);

	void productDeleted(ProductsStorage aStorage, Product aProduct);

	void productUpdated(ProductsStorage aStorage, Product aProduct);
}
