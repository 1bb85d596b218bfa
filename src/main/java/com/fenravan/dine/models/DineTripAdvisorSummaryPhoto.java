/*
 * Adds a date, a username and a caption, all kept as text, to TripAdvisorSummaryPhoto, with its
 * own Parcel reading and writing. The Parcel constructor lets the superclass read its part first
 * and then reads the three extra strings. writeToParcel writes the url taken from getUrl, followed
 * by the same three strings.
 */
package com.fenravan.dine.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.loc.bo.partners_summary.TripAdvisorSummaryPhoto;

public class DineTripAdvisorSummaryPhoto extends TripAdvisorSummaryPhoto {

    private String date;
    private String username;
    private String caption;

    protected DineTripAdvisorSummaryPhoto(Parcel in) {
        super(in);
        this.date = in.readString();
        this.username = in.readString();
        this.caption = in.readString();
    }

    public static final Parcelable.Creator<DineTripAdvisorSummaryPhoto> CREATOR = new Parcelable.Creator<DineTripAdvisorSummaryPhoto>() {
        @Override
        public DineTripAdvisorSummaryPhoto createFromParcel(Parcel source) {
            return new DineTripAdvisorSummaryPhoto(source);
        }

        @Override
        public DineTripAdvisorSummaryPhoto[] newArray(int size) {
            return new DineTripAdvisorSummaryPhoto[size];
        }
    };

    public String getDate() {
        return date;
    }

    public String getUsername() {
        // NPE protection
        if (username == null) {
            // Stores the empty string, so the field stays non-null after the first call;
            // getCaption does the same for caption.
            username = "";
        }
        return username;
    }

    public String getCaption() {
        // NPE protection
        if (caption == null) {
            caption = "";
        }
        return caption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the url from the superclass, then date, username and caption, the order in which
        // the constructor reads those three after super(in).
        dest.writeString(getUrl());
        dest.writeString(this.date);
        dest.writeString(this.username);
        dest.writeString(this.caption);
    }
}
