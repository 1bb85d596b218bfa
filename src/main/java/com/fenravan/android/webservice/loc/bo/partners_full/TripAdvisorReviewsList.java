/*
 * Wraps one page of review data with its Pager, both read through getters.
 */
package com.fenravan.android.webservice.loc.bo.partners_full;

public class TripAdvisorReviewsList
{
	private TripAdvisorReviewsData data;
	private Pager pager;

	public TripAdvisorReviewsData getData()
	{
		return data;
	}

	public Pager getPager()
	{
		return pager;
	}
}
