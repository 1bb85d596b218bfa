/*
 * Adapts one review to the Review interface, mapping text to getContent, date to getCreationDate
 * and ratingImage to getOverallRatingImageUrl; url, ratingDetails and reply have no getters.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

import com.fenravan.android.webservice.bo.Review;

import java.util.Date;
import java.util.List;

public class TripAdvisorSummaryReview implements Review {

	private String title;
	private String text;
	private Date date;
	private int rating;
	private String ratingImage;
	private String username;
	private String url;
	private List<TripAdvisorSummaryRatingDetail> ratingDetails;
	private TripAdvisorSummaryReviewReply reply;
	/**
	 * @return the title
	 */
	@Override
	public String getTitle() {
		return title;
	}
	/**
	 * @return the text
	 */
	@Override
	public String getContent() {
		return text;
	}
	/**
	 * @return the date
	 */
	@Override
	public Date getCreationDate() {
		return date;
	}
	/**
	 * @return the username
	 */
	@Override
	public String getUsername() {
		return username;
	}
	/**
	 * @return the ratingImage
	 */
	@Override
	public String getOverallRatingImageUrl() {
		return ratingImage;
	}
	/**
	 * @return the rating
	 */
	@Override
	public float getOverallRating() {
		// The int rating widens to float with no scaling, so a stored 4 is returned as 4.0f.
		return rating;
	}

}
