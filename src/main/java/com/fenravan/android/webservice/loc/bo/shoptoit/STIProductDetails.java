/*
 * Wraps a single STIProductDetailsData under data, returned as is and possibly null.
 */
package com.fenravan.android.webservice.loc.bo.shoptoit;

public class STIProductDetails {
	
	private STIProductDetailsData data;
	
	/**
	 * @return the data
	 */
	public STIProductDetailsData getData() {
		return data;
	}

}
