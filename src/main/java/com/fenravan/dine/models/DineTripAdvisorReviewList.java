/*
 * Models a paged TripAdvisor reviews response: a Pager plus a data block holding summary info (a
 * review count and a reviews link) and the review list. Only the data block and its info class are
 * Parcelable; the outer wrapper just exposes its two fields through getters. The data block writes
 * its info with writeParcelable and its reviews with writeTypedList, and its Parcel constructor
 * reads them back in that order through the nested CREATORs.
 */
package com.fenravan.dine.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.loc.bo.partners_full.Pager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DineTripAdvisorReviewList {

    private Pager pager;
    private DineTripAdvisorReviewsData data;

    public static class DineTripAdvisorReviewsData implements Parcelable {

        private DineTripAdvisorReviewsInfo trip_advisor;
        private List<DineTripAdvisorReview> reviews;

        public DineTripAdvisorReviewsInfo getTripAdvisor() {
            return trip_advisor;
        }

        /**
         * Returns null when there is no info block rather than throwing.
         */
        public String getTripAdvisorUrl() {
            return trip_advisor != null ? trip_advisor.getReviewsUrl() : null;
        }

        /**
         * Returns a read-only view over the stored list, so changes must go through addReviews;
         * the view shows later additions, and it is null when no list exists.
         */
        public List<DineTripAdvisorReview> getReviews() {
            return reviews != null
                    ? Collections.unmodifiableList(reviews)
                    : null;
        }

        /**
         * Creates the list on the first call even when more is null, so after any call getReviews
         * returns a list rather than null; a null argument adds nothing.
         */
        public void addReviews(List<DineTripAdvisorReview> more) {
            if (reviews == null) {
                reviews = new ArrayList<>();
            }
            if (more != null) {
                reviews.addAll(more);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null info block is written so that readParcelable returns null for it.
            dest.writeParcelable(this.trip_advisor, flags);
            dest.writeTypedList(this.reviews);
        }

        public DineTripAdvisorReviewsData() {
        }

        protected DineTripAdvisorReviewsData(Parcel in) {
            this.trip_advisor = in.readParcelable(
                    DineTripAdvisorReviewsInfo.class.getClassLoader());
            // createTypedArrayList returns null when a null list was written, so getReviews can
            // still return null after unparceling.
            this.reviews = in.createTypedArrayList(
                    DineTripAdvisorReview.CREATOR);
        }

        public static final Creator<DineTripAdvisorReviewsData> CREATOR = new Creator<DineTripAdvisorReviewsData>() {

            @Override
            public DineTripAdvisorReviewsData createFromParcel(Parcel source) {
                return new DineTripAdvisorReviewsData(source);
            }

            @Override
            public DineTripAdvisorReviewsData[] newArray(int size) {
                return new DineTripAdvisorReviewsData[size];
            }

        };

        /**
         * Package-private, so code outside this package reaches it only through getTripAdvisor,
         * and its link only through getTripAdvisorUrl, since getReviewsUrl is package-private too.
         */
        static class DineTripAdvisorReviewsInfo implements Parcelable {

            private int reviewsCount;
            private String reviewsUrl;

            public int getReviewsCount() {
                return reviewsCount;
            }

            String getReviewsUrl() {
                return reviewsUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Count then link, the order in which the Parcel constructor reads them.
                dest.writeInt(this.reviewsCount);
                dest.writeString(this.reviewsUrl);
            }

            public DineTripAdvisorReviewsInfo() {
            }

            protected DineTripAdvisorReviewsInfo(Parcel in) {
                this.reviewsCount = in.readInt();
                this.reviewsUrl = in.readString();
            }

            public static final Creator<DineTripAdvisorReviewsInfo> CREATOR = new Creator<DineTripAdvisorReviewsInfo>() {

                @Override
                public DineTripAdvisorReviewsInfo createFromParcel(Parcel source) {
                    return new DineTripAdvisorReviewsInfo(source);
                }

                @Override
                public DineTripAdvisorReviewsInfo[] newArray(int size) {
                    return new DineTripAdvisorReviewsInfo[size];
                }

            };
        }
    }

    public DineTripAdvisorReviewsData getData() {
        return data;
    }

    public Pager getPager() {
        return pager;
    }
}
