/*
 * Plain holder for a review count and three link strings, read through getters. An unset count
 * reads 0 and unset links read null.
 */
package com.fenravan.android.webservice.loc.bo.partners_full;

public class FoursquareReviewsInfo
{
	private int reviewCount;
	private String reviewUrl;
	private String reviewsUrl;
	private String deepLink;

	public int getReviewCount()
	{
		return reviewCount;
	}

	public String getReviewUrl()
	{
		return reviewUrl;
	}

	public String getReviewsUrl()
	{
		return reviewsUrl;
	}

	public String getDeepLink()
	{
		return deepLink;
	}
}
