package com.fenravan.android.webservice.loc.bo.partners_summary;

/**
 * Plain holder filled from JSON. Either field may be null.
 */
public class OpenTable {

	private String partnerId;
	private String reserve;
	
	/**
	 * @return the partnerId
	 */
	public String getPartnerId() {
		return partnerId;
	}
	/**
	 * @return the reserve
	 */
	public String getReserve() {
		return reserve;
	}
	
}
