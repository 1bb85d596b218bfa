package com.fenravan.android.webservice.loc.bo.partners_summary;

/**
 * Per-category rating inside a review. Values come straight from JSON and default to 0 or null
 * when absent.
 */
public class TripAdvisorSummaryRatingDetail {
	
	private String name;
	private int numReviews;
	private String ratingImage;
	private int score;
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the numReviews
	 */
	public int getNumReviews() {
		return numReviews;
	}
	/**
	 * @return the ratingImage
	 */
	public String getRatingImage() {
		return ratingImage;
	}
	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}
	
	

}
