/*
 * Parcelable rating that also serves as a Review by mapping that interface onto its own data. The
 * score becomes the overall rating, the review supplies title and content, the author supplies the
 * username, and the overall image URL is always "". Getters replace null with shared NULL_VALUE
 * objects, DslLanguage.EN or new lists, and store them in the fields. The parcel carries the
 * fields in a fixed order that the Parcel constructor reads back.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.core.DateUtils;
import com.fenravan.android.webservice.bo.Review;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DslRating implements Parcelable, Review {

    public static final DslRating NULL_VALUE = new DslRating();
    public static final Creator<DslRating> CREATOR = new Creator<DslRating>() {
        @Override
        public DslRating createFromParcel(Parcel source) {
            return new DslRating(source);
        }

        @Override
        public DslRating[] newArray(int size) {
            return new DslRating[size];
        }
    };

    private String id;

    private DslRatedEntity rated;

    private DslRatingAuthor author;

    /**
     * A primitive, so an unset score is 0.0f.
     */
    private float ratingScore;

    private List<DslSubrating> subratings;

    private DslReview review;

    private List<DslRatingResponse> responses;

    private DslRatingInteraction interaction;

    private DslLanguage language;

    private Date createTime;

    protected DslRating(Parcel in) {
        this.id = in.readString();
        // readParcelable returns null where writeParcelable wrote null, so raw null fields survive
        // the round trip.
        this.rated = in.readParcelable(DslRatedEntity.class.getClassLoader());
        this.author = in.readParcelable(DslRatingAuthor.class.getClassLoader());
        this.ratingScore = in.readFloat();
        // createTypedArrayList pairs with writeTypedList and returns null for a list written as
        // null.
        this.subratings = in.createTypedArrayList(DslSubrating.CREATOR);
        this.review = in.readParcelable(DslReview.class.getClassLoader());
        this.responses = in.createTypedArrayList(DslRatingResponse.CREATOR);
        this.interaction = in.readParcelable(DslRatingInteraction.class.getClassLoader());
        this.language = in.readParcelable(DslLanguage.class.getClassLoader());
        // The time is always written as a long, so a missing time comes back as whatever
        // DateUtils.dateOrUndefined makes of the UNDEFINED time.
        this.createTime = DateUtils.dateOrUndefined(in.readLong());
    }

    /**
     * Private, so apart from NULL_VALUE the shown code builds instances only from a parcel.
     */
    private DslRating() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(rated, flags);
        dest.writeParcelable(author, flags);
        dest.writeFloat(ratingScore);
        dest.writeTypedList(subratings);
        dest.writeParcelable(review, flags);
        dest.writeTypedList(responses);
        dest.writeParcelable(interaction, flags);
        dest.writeParcelable(language, flags);
        // Going through getCreateTime means a null createTime is written as the time of
        // DateUtils.UNDEFINED.
        dest.writeLong(getCreateTime().getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DslRatingAuthor getAuthor() {
        if (author == null) {
            author = DslRatingAuthor.NULL_VALUE;
        }
        return author;
    }

    /**
     * A stored date is returned as a copy, so callers cannot change it; when the date is null the
     * shared UNDEFINED instance itself is returned.
     */
    public Date getCreateTime() {
        return createTime != null ? new Date(createTime.getTime()) : DateUtils.UNDEFINED;
    }

    public String getId() {
        if (id == null) {
            id = "";
        }
        return id;
    }

    public DslRatingInteraction getInteraction() {
        if (interaction == null) {
            interaction = DslRatingInteraction.NULL_VALUE;
        }
        return interaction;
    }

    /**
     * Ratings without a language count as DslLanguage.EN, and that value is stored.
     */
    public DslLanguage getLanguage() {
        if (language == null) {
            language = DslLanguage.EN;
        }
        return language;
    }

    public DslRatedEntity getRated() {
        if (rated == null) {
            rated = DslRatedEntity.NULL_VALUE;
        }
        return rated;
    }

    public float getRatingScore() {
        return ratingScore;
    }

    /**
     * A new mutable list is stored, so additions stay in the object and are written to the parcel;
     * getSubratings behaves the same way.
     */
    public List<DslRatingResponse> getResponses() {
        if (responses == null) {
            responses = new ArrayList<>();
        }
        return responses;
    }

    public DslReview getReview() {
        if (review == null) {
            review = DslReview.NULL_VALUE;
        }
        return review;
    }

    public List<DslSubrating> getSubratings() {
        if (subratings == null) {
            subratings = new ArrayList<>();
        }
        return subratings;
    }

    /**
     * Identity comparison with NULL_VALUE: a missing author gives "", while an author read from a
     * parcel is a separate object, so its display name is used even when it is empty.
     */
    @Override
    public String getUsername() {
        return getAuthor() != DslRatingAuthor.NULL_VALUE
                ? getAuthor().getDisplayName()
                : "";
    }

    @Override
    public String getOverallRatingImageUrl() {
        return "";
    }

    @Override
    public float getOverallRating() {
        return getRatingScore();
    }

    /**
     * getReview falls back to DslReview.NULL_VALUE, so the content always comes from some review
     * object; getTitle uses the same fallback.
     */
    @Override
    public String getContent() {
        return getReview().getBody();
    }

    @Override
    public Date getCreationDate() {
        return getCreateTime();
    }

    @Override
    public String getTitle() {
        return getReview().getTitle();
    }
}
