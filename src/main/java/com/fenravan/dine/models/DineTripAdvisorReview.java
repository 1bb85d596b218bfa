/*
 * Holds one TripAdvisor review and offers it through two interfaces: Review, with the
 * overall-rating accessors, and IReview, whose methods forward to the Review getters. It can be
 * written to a Parcel and rebuilt from one, with the date stored as epoch milliseconds.
 */
package com.fenravan.dine.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.bo.Review;

import java.util.Date;

public class DineTripAdvisorReview implements Parcelable, Review, IReview {

    private String title;
    private String text;
    private Date date;
    private String username;
    private String ratingImage;
    private String url;
    private float rating;


    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getOverallRatingImageUrl() {
        return ratingImage;
    }

    @Override
    public float getOverallRating() {
        return rating;
    }

    @Override
    public String getContent() {
        return text;
    }

    @Override
    public Date getCreationDate() {
        return date;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    //********************** IReview interface **********************

    @Override
    public String getName() {
        // IReview's name, description and rating are the same values as the Review username,
        // content and overall rating, so the two views cannot differ.
        return getUsername();
    }

    @Override
    public String getDesc() {
        return getContent();
    }

    @Override
    public String getImageUrl() {
        // No image is stored for this review type, so IReview callers always receive null here.
        return null;
    }

    @Override
    public float getRating() {
        return getOverallRating();
    }
    //**************************************************************

    public DineTripAdvisorReview() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.text);
        // A null date is written as -1 milliseconds, and the Parcel constructor maps -1 back to
        // null, so both sides must use the same marker.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.username);
        dest.writeString(this.ratingImage);
        dest.writeString(this.url);
        dest.writeFloat(this.rating);
    }

    /**
     * Reads in writeToParcel's order: title, text, date, username, rating image, url, rating.
     */
    protected DineTripAdvisorReview(Parcel in) {
        this.title = in.readString();
        this.text = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.username = in.readString();
        this.ratingImage = in.readString();
        this.url = in.readString();
        this.rating = in.readFloat();
    }

    /**
     * Android uses this field to rebuild reviews, including through DineTripAdvisorReviewsData's
     * createTypedArrayList call.
     */
    public static final Creator<DineTripAdvisorReview> CREATOR = new Creator<DineTripAdvisorReview>() {
        @Override
        public DineTripAdvisorReview createFromParcel(Parcel source) {
            return new DineTripAdvisorReview(source);
        }

        @Override
        public DineTripAdvisorReview[] newArray(int size) {
            return new DineTripAdvisorReview[size];
        }
    };
}
