/*
 * Holds a rating summary, made up of a source string, an average rating and a review count, and
 * parcels it. Only the Parcel constructor sets the fields here. The public no-argument constructor
 * leaves source null and both numbers at zero, and getSource returns null in that case.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslRatings implements Parcelable {
    public static final Parcelable.Creator<DslRatings> CREATOR = new Parcelable.Creator<DslRatings>() {
        @Override
        public DslRatings createFromParcel(Parcel source) {
            return new DslRatings(source);
        }

        @Override
        public DslRatings[] newArray(int size) {
            return new DslRatings[size];
        }
    };
    private String source;
    private float averageRating;
    private int reviewCount;

    public DslRatings() {

    }

    protected DslRatings(Parcel in) {
        this.source = in.readString();
        this.averageRating = in.readFloat();
        this.reviewCount = in.readInt();
    }

    public String getSource() {
        return source;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string, float and int must be read back in this same order by DslRatings(Parcel).
        dest.writeString(this.source);
        dest.writeFloat(this.averageRating);
        dest.writeInt(this.reviewCount);
    }
}
