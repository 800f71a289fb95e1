/*
 * Holds a product's id, price and title in package-visible fields; toString shows only the title.
 */
package com.torrolia.nfl.sku;

public class SkuDetails {
	String productId;
	public String getProductId() {
		return productId;
	}

	public String getPrice() {
		return price;
	}

	    String price;
	    String title;
	@Override
	public String toString() {
		return "SkuDetails:" + title;
	}
	 
	 
}
