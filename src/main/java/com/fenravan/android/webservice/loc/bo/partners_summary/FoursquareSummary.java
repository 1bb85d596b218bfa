/*
 * Partner summary that exposes only its reviews, its review link and its photos. The check-in
 * link, counts and partner id are stored but have no getters, so they cannot be read through this
 * class.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

import com.fenravan.android.common.util.ListUtils;

import java.util.List;

public class FoursquareSummary
{
	private String partnerId;
	private String checkinUrl;
	private int hereNow;
	private int specialCount;
	private String reviewUrl;
	private int reviewCount;
	private List<FoursquareSummaryReview> reviews;
	private int photosCount;
	private List<FoursquareSummaryPhoto> photos;

	public List<FoursquareSummaryReview> getReviews()
	{
		return ListUtils.unmodifiableList(reviews);
	}

	public String getReviewUrl()
	{
		return reviewUrl;
	}

	public List<FoursquareSummaryPhoto> getPhotos()
	{
		return ListUtils.unmodifiableList(photos);
	}
}
