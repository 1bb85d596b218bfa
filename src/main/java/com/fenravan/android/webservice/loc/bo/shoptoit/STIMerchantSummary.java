/*
 * Lists a merchant's products; total_products has no getter, and getProducts passes the possibly
 * null data field through ListUtils.emptyIfNull.
 */
package com.fenravan.android.webservice.loc.bo.shoptoit;

import com.fenravan.android.common.util.ListUtils;

import java.util.List;

public class STIMerchantSummary {
	
	private String partnerId;
	private int total_products;
	private List<STIProductSummary> data;
	
	/**
	 * @return the data
	 */
	public List<STIProductSummary> getProducts() {
		return ListUtils.emptyIfNull(data);
	}
	/**
	 * @return the partnerId
	 */
	public String getPartnerId() {
		return partnerId;
	}

}
