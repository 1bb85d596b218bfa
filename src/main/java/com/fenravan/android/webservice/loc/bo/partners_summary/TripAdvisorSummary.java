/*
 * Holds a partner's rating, review and photo data; only reviews, the reviews link and photos have
 * getters, so the other fields are not read in this class.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

import com.fenravan.android.common.util.ListUtils;

import java.util.List;

public class TripAdvisorSummary {

	private String partnerId;
	private int percentRecommended;
	private String rateWidget;
	private int reviewCount;
	private double rating;
	private String ratingImage;
	private List<TripAdvisorSummaryRatingBreakDown> ratingBreakDown;
	private List<String> amenities;
	private List<TripAdvisorSummaryReview> reviews;
	private String reviewsUrl;
	private List<TripAdvisorSummaryPhoto> photos;
	private String photosUrl;
	private String description;
	
	/**
	 * @return the reviews
	 */
	public List<TripAdvisorSummaryReview> getReviews() {
		// Passes the list through ListUtils.emptyIfNull rather than returning the raw field, which
		// stays null when no reviews were set.
		return ListUtils.emptyIfNull(reviews);
	}
	/**
	 * @return the reviewUrl
	 */
	public String getReviewUrl() {
		return reviewsUrl;
	}
	/**
	 * @return the photos
	 */
	public List<TripAdvisorSummaryPhoto> getPhotos() {
		return ListUtils.emptyIfNull(photos);
	}
	
}
