/*
 * Carries one language's review figures (review count, opt-in flag, average rating and language)
 * through Android Parcels, and gives them value-based equals and hashCode. In this class the
 * fields are set only from a Parcel, and writeToParcel writes them back in the same order.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Review implements Parcelable {

    /**
     * Package-private, so code outside the package gets instances only through CREATOR. The reads
     * must mirror writeToParcel exactly (int, byte, double, string); a changed order shifts every
     * later field.
     */
    Review(Parcel in){
        numReviews = in.readInt();
        // The boolean travels as a single byte, and any non-zero byte reads back as true.
        optin = in.readByte() != 0;
        avgRating = in.readDouble();
        lang = in.readString();
    }


    private int numReviews;
    private boolean optin;
    private double avgRating;
    private String lang;


    public static final Parcelable.Creator<Review> CREATOR = new Parcelable.Creator<Review>(){

        @Override
        public Review createFromParcel(Parcel source) {
            return new Review(source);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.numReviews);
        dest.writeByte(optin ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.avgRating);
        dest.writeString(lang);
    }

    public boolean getOptIn() {return optin;}
    public int getNumReviews() {return numReviews;}
    public double getAvgRating() {return avgRating;}
    public String getLang(){return lang;}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Review review = (Review) o;

        // Double.compare counts two NaN ratings as equal and 0.0 and -0.0 as different, which
        // matches the doubleToLongBits bits used in hashCode.
        if (Double.compare(review.avgRating, avgRating) != 0) return false;
        if (numReviews != review.numReviews) return false;
        if (optin != review.optin) return false;
        return lang != null ? lang.equals(review.lang) : review.lang == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = numReviews;
        // Starts from the review count and folds each field in with a factor of 31; for example,
        // numReviews 3 with optin true gives 3*31+1 = 94 before the rating is added.
        result = 31 * result + (optin ? 1 : 0);
        temp = Double.doubleToLongBits(avgRating);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (lang != null ? lang.hashCode() : 0);
        return result;
    }
}
