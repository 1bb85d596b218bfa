/*
 * Carries a contest's interval text, URL and region as immutable strings, which are parceled in
 * that order. The interval is parsed with Joda-Time anew on every getInterval call.
 */
package com.fenravan.dine.utils;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.Interval;

/**
 * A contest: the interval it runs in (ISO text), its page URL and its region.
 */
public class ContestInfo implements Parcelable {

    private final String interval;
    private final String url;
    private final String region;

    public ContestInfo(String interval, String url, String region) {
        this.interval = interval;
        this.url = url;
        this.region = region;
    }

    protected ContestInfo(Parcel in) {
        // Java evaluates arguments left to right, so the three reads match the write order in
        // writeToParcel: interval, url, region.
        this(in.readString(), in.readString(), in.readString());
    }

    public Interval getInterval() {
        // Interval.parse throws IllegalArgumentException if the stored text is not an ISO
        // interval, so callers see malformed data only when they ask for the interval.
        return Interval.parse(interval);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(interval);
        dest.writeString(url);
        dest.writeString(region);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContestInfo> CREATOR = new Creator<ContestInfo>() {
        @Override
        public ContestInfo createFromParcel(Parcel in) {
            return new ContestInfo(in);
        }

        @Override
        public ContestInfo[] newArray(int size) {
            return new ContestInfo[size];
        }
    };
}
