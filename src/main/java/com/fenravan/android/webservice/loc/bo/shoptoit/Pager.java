package com.fenravan.android.webservice.loc.bo.shoptoit;

/**
 * Paging info as sent. The field names must match the JSON keys.
 */
public class Pager {
	
	private int total;
	private int count;
	private int total_on_page;
	private int total_pages;
	private int page;
	
	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	/**
	 * @return the total_on_page
	 */
	public int getTotal_on_page() {
		return total_on_page;
	}
	/**
	 * @return the total_pages
	 */
	public int getTotal_pages() {
		return total_pages;
	}
	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}
	

}
