/*
 * Wraps a photo URL so it can travel in a Parcel. writeToParcel writes the single string, and the
 * protected constructor, reached through CREATOR, reads it back.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * TripAdvisor photo in a summary.
 */
public class TripAdvisorSummaryPhoto implements Parcelable {

    /**
     * The only constructor takes a Parcel, so instances are built from parcels, normally through
     * this CREATOR.
     */
    public static final Creator<TripAdvisorSummaryPhoto> CREATOR = new Creator<TripAdvisorSummaryPhoto>() {
        @Override
        public TripAdvisorSummaryPhoto createFromParcel(Parcel in) {
            return new TripAdvisorSummaryPhoto(in);
        }

        @Override
        public TripAdvisorSummaryPhoto[] newArray(int size) {
            return new TripAdvisorSummaryPhoto[size];
        }
    };

    private String url;

    protected TripAdvisorSummaryPhoto(Parcel in) {
        url = in.readString();
    }

    /**
     * Null when a null URL was written to the parcel.
     */
    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
