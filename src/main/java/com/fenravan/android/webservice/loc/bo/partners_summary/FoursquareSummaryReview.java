/*
 * Review implementation that holds text, date, username and user photo. Title, rating image and
 * rating are not stored, so they return null, null and 0.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

import com.fenravan.android.webservice.bo.Review;

import java.util.Date;

public class FoursquareSummaryReview implements Review
{
	private Date date;
	private String text;
	private String userPhoto;
	private String username;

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
		return null;
	}

	@Override
	public String getUsername()
	{
		return username;
	}

	public String getUserPhoto()
	{
		return userPhoto;
	}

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

}
