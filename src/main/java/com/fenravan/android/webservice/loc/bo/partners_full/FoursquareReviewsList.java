/*
 * Wraps one page of review data with its Pager, both read through getters.
 */
package com.fenravan.android.webservice.loc.bo.partners_full;

public class FoursquareReviewsList
{
	private Pager pager;
	private FoursquareReviewsData data;

	public Pager getPager()
	{
		return pager;
	}

	public FoursquareReviewsData getData()
	{
		return data;
	}
}
