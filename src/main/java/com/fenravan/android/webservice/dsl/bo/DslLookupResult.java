/*
 * Holds one lookup result: a ratings summary plus lists of ratings and images, all parcelable.
 * Getters replace null with a default and keep it. The Parcel layout is summary, ratings, then
 * images.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.dine.models.bo.DslImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DslLookupResult implements Parcelable {
    public static final List<DslLookupResult> EMPTY_LOCALIZED_TEXT_ARRAY = Collections.emptyList();
    public static DslLookupResult NULL_VALUE = new DslLookupResult();

    private DslRatingsSummary ratingsSummary;
    private List<DslRating> ratings;
    private List<DslImage> images;

    public DslLookupResult() {
    }

    /**
     * Fresh lists are created here because readTypedList fills an existing list. The summary comes
     * back null if null was written.
     */
    protected DslLookupResult(Parcel in) {
        ratingsSummary = (DslRatingsSummary) in.readParcelable(DslRatingsSummary.class.getClassLoader());
        ratings = new ArrayList<DslRating>();
        in.readTypedList(ratings, DslRating.CREATOR);
        images = new ArrayList<DslImage>();
        in.readTypedList(images, DslImage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The summary is written from the raw field, so null stays null unless getRatingsSummary
        // has already stored NULL_VALUE. The lists go through getters, so a null list is written
        // as empty.
        dest.writeParcelable(ratingsSummary, flags);
        dest.writeTypedList(getRatings());
        dest.writeTypedList(getImages());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DslLookupResult> CREATOR = new Parcelable.Creator<DslLookupResult>() {
        @Override
        public DslLookupResult createFromParcel(Parcel in) {
            return new DslLookupResult(in);
        }

        @Override
        public DslLookupResult[] newArray(int size) {
            return new DslLookupResult[size];
        }
    };

    /**
     * Every result without a summary ends up sharing the one DslRatingsSummary.NULL_VALUE
     * instance.
     */
    public DslRatingsSummary getRatingsSummary() {
        if (ratingsSummary == null) {
            ratingsSummary = DslRatingsSummary.NULL_VALUE;
        }
        return ratingsSummary;
    }

    public List<DslRating> getRatings() {
        if (ratings == null) {
            ratings = new ArrayList<DslRating>();
        }
        return ratings;
    }

    public List<DslImage> getImages() {
        if (images == null) {
            images = new ArrayList<DslImage>();
        }
        return images;
    }
}
