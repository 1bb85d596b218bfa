package com.fenravan.android.webservice.loc.bo.shoptoit;

/**
 * Merchant offer for a product. sti_id is the key used for business id lookups.
 */
public class STIProductMerchant {
	
	private String id;
	private String sti_id;
	private String name;
	private String locationId;
	private double price;
	private boolean isOnSale;
	private String jumpToUrl;
	private String logoUrl;
	private double distance;
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the price
	 */
	public double getPrice() {
		return price;
	}
	/**
	 * @return the isOnSale
	 */
	public boolean isOnSale() {
		return isOnSale;
	}
	/**
	 * @return the jumpToUrl
	 */
	public String getJumpToUrl() {
		return jumpToUrl;
	}
	/**
	 * @return the logoUrl
	 */
	public String getLogoUrl() {
		return logoUrl;
	}
	/**
	 * @return the distance
	 */
	public double getDistance() {
		return distance;
	}
	/**
	 * @return the locationId
	 */
	public String getLocationId() {
		return locationId;
	}
	/**
	 * @return the sti_id
	 */
	public String getSti_id() {
		return sti_id;
	}

}
