/*
 * Pairs the info block with the review list.
 */
package com.fenravan.android.webservice.loc.bo.partners_full;

import java.util.Collections;
import java.util.List;

public class TripAdvisorReviewsData
{
	private TripAdvisorReviewsInfo trip_advisor;
	private List<TripAdvisorReview> reviews;

	public TripAdvisorReviewsInfo getTripAdvisor()
	{
		return trip_advisor;
	}

	/**
	 * Shortcut to the info block's reviews link. Returns null when the info block itself is
	 * absent.
	 */
	public String getTripAdvisorUrl()
	{
		return trip_advisor != null ? trip_advisor.getReviewsUrl() : null;
	}

	public List<TripAdvisorReview> getReviews()
	{
		// Returns a read-only view of the list, or null when no list was set.
		return reviews != null ? Collections.unmodifiableList(reviews) : null;
	}
}
