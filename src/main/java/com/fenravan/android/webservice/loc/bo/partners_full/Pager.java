package com.fenravan.android.webservice.loc.bo.partners_full;

/**
 * Paging state shared by the partner review lists. Every field defaults to 0 when missing.
 */
public class Pager
{
	private int total; // nb of objects matching search
	private int count; // nb of objects in current page
	/**
	 * The getter is named getTotalOnPage; the underscore names are kept as they stand.
	 */
	private int total_on_page;
	private int total_pages;
	private int page; // page nb

	public int getTotal()
	{
		return total;
	}

	public int getCount()
	{
		return count;
	}

	public int getTotalOnPage()
	{
		return total_on_page;
	}

	public int getTotalPages()
	{
		return total_pages;
	}

	public int getPage()
	{
		return page;
	}
}
