/*
 * Review record that carries a numeric rating, a rating image link and a page link besides text,
 * title, date and username. All fields are private and read through getters.
 */
package com.fenravan.android.webservice.loc.bo.partners_full;

import com.fenravan.android.webservice.bo.Review;

import java.util.Date;

public class TripAdvisorReview implements Review
{
	private float rating;
	private String title;
	private Date date;
	private String text;
	private String username;
	private String ratingImage;
	private String url;

	@Override
	public String getContent()
	{
		return text;
	}

	@Override
	public Date getCreationDate()
	{
		return date;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public String getUsername()
	{
		return username;
	}

	public String getUrl()
	{
		return url;
	}

	/**
	 * Returns the stored image link as it is, or null if it was never set.
	 */
	@Override
	public String getOverallRatingImageUrl()
	{
		return ratingImage;
	}

	@Override
	public float getOverallRating()
	{
		return rating;
	}
}
