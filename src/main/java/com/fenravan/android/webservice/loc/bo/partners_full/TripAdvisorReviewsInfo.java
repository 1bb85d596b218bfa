/*
 * Plain holder for a review count and one link, read through getters. Unset values read 0 and
 * null.
 */
package com.fenravan.android.webservice.loc.bo.partners_full;

public class TripAdvisorReviewsInfo
{
	private int reviewsCount;
	private String reviewsUrl;

	public int getReviewsCount()
	{
		return reviewsCount;
	}

	public String getReviewsUrl()
	{
		return reviewsUrl;
	}
}
