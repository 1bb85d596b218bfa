/*
 * Pairs the review info block with the list of reviews.
 */
package com.fenravan.android.webservice.loc.bo.partners_full;

import java.util.Collections;
import java.util.List;

public class FoursquareReviewsData
{
	private FoursquareReviewsInfo foursquare;
	private List<FoursquareReview> reviews;

	public FoursquareReviewsInfo getFoursquare()
	{
		return foursquare;
	}

	public List<FoursquareReview> getReviews()
	{
		// Returns a read-only view of the list, or null when no list was set, so callers must
		// null-check before iterating.
		return reviews != null ? Collections.unmodifiableList(reviews) : null;
	}
}
