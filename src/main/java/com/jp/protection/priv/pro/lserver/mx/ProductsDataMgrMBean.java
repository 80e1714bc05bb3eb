package com.jp.protection.priv.pro.lserver.mx;

/**
 * Gives a console the names of the server's products.
 */
public interface ProductsDataMgrMBean {

	/**
	 * All product and edition names, for a console to show.
	 */
	ProductsData getProductsData();
}
