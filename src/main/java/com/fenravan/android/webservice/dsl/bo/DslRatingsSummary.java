/*
 * Aggregates ratings: an average, total, review and rating-only counts, per-code subratings and a
 * distribution list of integers, parcelled field by field. The Parcel constructor mirrors
 * writeToParcel exactly: a double, an int, the typed subrating list, two ints, then a presence
 * byte. The distribution list follows the byte only when the byte is non-zero.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DslRatingsSummary implements Parcelable {

    public static final DslRatingsSummary NULL_VALUE = new DslRatingsSummary();

    public static final Parcelable.Creator<DslRatingsSummary> CREATOR = new Parcelable.Creator<DslRatingsSummary>() {
        @Override
        public DslRatingsSummary createFromParcel(Parcel source) {
            return new DslRatingsSummary(source);
        }

        @Override
        public DslRatingsSummary[] newArray(int size) {
            return new DslRatingsSummary[size];
        }
    };
    private double average;
    private int totalCount;
    private List<DslSubrating> subratings;
    private int totalReviewCount;
    private List<Integer> distributionCount;
    private int totalRatingOnlyCount;

    public DslRatingsSummary () {
        // Empty Constructor
    }

    protected DslRatingsSummary(Parcel parcel) {
        this.average = parcel.readDouble();
        this.totalCount = parcel.readInt();
        // createTypedArrayList yields null when writeTypedList was given null, so subratings can
        // stay null after a round trip, and getSubratings returns it unchecked.
        this.subratings = parcel.createTypedArrayList(DslSubrating.CREATOR);
        this.totalReviewCount = parcel.readInt();
        this.totalRatingOnlyCount = parcel.readInt();
        this.distributionCount = new ArrayList<Integer>();
        // Marker from writeToParcel: 0 means the list was null, and it comes back as an empty list
        // rather than null; 1 means the list follows.
        byte haDistributionList = parcel.readByte();
        if (haDistributionList == 0) {
            this.distributionCount = new ArrayList<Integer>();
        } else {
            // No class loader is passed; the elements are the Integer values that writeList wrote.
            parcel.readList(this.distributionCount, null);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.average);
        dest.writeInt(this.totalCount);
        dest.writeTypedList(subratings);
        dest.writeInt(this.totalReviewCount);
        dest.writeInt(this.totalRatingOnlyCount);
        if (distributionCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.distributionCount);
        }
    }

    public double getAverage() {
        return average;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Stores the new empty list in the field, so items a caller adds are kept and would be
     * parcelled later.
     */
    public List<Integer> getDistributionCount() {
        if (this.distributionCount == null) {
            this.distributionCount = new ArrayList<Integer>();
        }
        return this.distributionCount;
    }

    public List<DslSubrating> getSubratings() {
        return subratings;
    }

    public int getTotalReviewCount() {
        return totalReviewCount;
    }

    public int getTotalRatingOnlyCount() {
        return totalRatingOnlyCount;
    }
}
