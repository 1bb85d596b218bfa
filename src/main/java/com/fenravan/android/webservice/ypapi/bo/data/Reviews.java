/*
 * Pairs a reviewable flag with separate French and English Review objects, parcels them, and
 * compares all three fields in equals and hashCode. Each Review is written with writeValue, which
 * stores a type tag first, so a null Review comes back as null after the round trip.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Reviews implements Parcelable {
    public Reviews(Parcel in) {
        reviewable = in.readByte() != 0;
        // Review's class loader lets readValue find Review.CREATOR for the nested object; reading
        // fr before en has to match the order used in writeToParcel.
        this.fr = (Review) in.readValue(Review.class.getClassLoader());
        this.en = (Review) in.readValue(Review.class.getClassLoader());
    }

    private boolean reviewable;
    private Review fr;
    private Review en;

    public static final Parcelable.Creator<Reviews> CREATOR = new Parcelable.Creator<Reviews>(){

        @Override
        public Reviews createFromParcel(Parcel source) {
            return new Reviews(source);
        }

        @Override
        public Reviews[] newArray(int size) {
            return new Reviews[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(reviewable ? (byte) 1 : (byte) 0);
        dest.writeValue(this.fr);
        dest.writeValue(this.en);
    }
    public boolean isReviewable() {return reviewable;}
    public Review getFr() {return fr;}
    public Review getEn() {return en;}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Reviews reviews = (Reviews) o;

        if (reviewable != reviews.reviewable) return false;
        if (en != null ? !en.equals(reviews.en) : reviews.en != null) return false;
        return fr != null ? fr.equals(reviews.fr) : reviews.fr == null;

    }

    @Override
    public int hashCode() {
        // The hash starts from the flag (1 or 0), then folds in fr and en with a factor of 31; for
        // example, reviewable with both reviews null gives 31*(31*1+0)+0 = 961.
        int result = (reviewable ? 1 : 0);
        result = 31 * result + (fr != null ? fr.hashCode() : 0);
        result = 31 * result + (en != null ? en.hashCode() : 0);
        return result;
    }
}
