/*
 * Read-only review: username, title, content, numeric rating, rating image URL and creation date.
 */
package com.fenravan.android.webservice.bo;

import java.util.Date;

public interface Review {
    String getUsername();

    String getTitle();

    String getContent();

    float getOverallRating();

    String getOverallRatingImageUrl();

    Date getCreationDate();
}
