package com.fenravan.android.webservice.loc.bo.partners_summary;

/**
 * One row of the rating breakdown. The rating is kept as a string.
 */
public class TripAdvisorSummaryRatingBreakDown {

	private String rating;
	private int count;
	
	/**
	 * @return the rating
	 */
	public String getRating() {
		return rating;
	}
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	
}
