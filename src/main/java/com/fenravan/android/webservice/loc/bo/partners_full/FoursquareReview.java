/*
 * Holds one review as private fields with no setters or constructor arguments. Getters expose the
 * text, date, title and username through Review, and the rating members stay empty.
 */
package com.fenravan.android.webservice.loc.bo.partners_full;

import com.fenravan.android.webservice.bo.Review;

import java.util.Date;

public class FoursquareReview implements Review
{
	private String title;
	private String userPhoto;
	private String username;
	private String text;
	private Date date;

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

	/**
	 * No rating image or score is kept for this review, so these return null and 0.
	 */
	@Override
	public String getOverallRatingImageUrl()
	{
		return null;
	}

	@Override
	public float getOverallRating()
	{
		return 0f;
	}

	/**
	 * Returns null in every case, because no name field exists.
	 */
	public String getName()
	{
		return null;
	}

	public String getUserPhoto()
	{
		return userPhoto;
	}
}
