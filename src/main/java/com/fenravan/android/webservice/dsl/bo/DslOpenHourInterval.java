/*
 * Holds an interval as two pairs of strings, dowFrom/hourFrom and dowTo/hourTo, and parcels them.
 * There are no setters, so values come from the "" defaults or from a Parcel. equals and hashCode
 * check all four fields in the same order, with null checks.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslOpenHourInterval implements Parcelable {

    public static final DslOpenHourInterval EMPTY_OPEN_HOUR_INTERVAL = new DslOpenHourInterval();

    /**
     * With these defaults a default-built interval, such as EMPTY_OPEN_HOUR_INTERVAL, has no nulls
     * and writes four empty strings.
     */
    private String dowFrom = "";
    private String hourFrom = "";

    private String dowTo = "";
    private String hourTo = "";

    public DslOpenHourInterval() {
    }

    /**
     * Reads both from fields, then both to fields, as writeToParcel writes them. A null in the
     * Parcel stays null, and these getters return it unchanged.
     */
    protected DslOpenHourInterval(Parcel in) {
        dowFrom = in.readString();
        hourFrom = in.readString();

        dowTo = in.readString();
        hourTo = in.readString();
    }

    public static final Creator<DslOpenHourInterval> CREATOR = new Creator<DslOpenHourInterval>() {
        @Override
        public DslOpenHourInterval createFromParcel(Parcel in) {
            return new DslOpenHourInterval(in);
        }

        @Override
        public DslOpenHourInterval[] newArray(int size) {
            return new DslOpenHourInterval[size];
        }
    };

    public String getDowFrom() {
        return dowFrom;
    }

    public String getHourFrom() {
        return hourFrom;
    }

    public String getDowTo() {
        return dowTo;
    }

    public String getHourTo() {
        return hourTo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dowFrom);
        dest.writeString(hourFrom);

        dest.writeString(dowTo);
        dest.writeString(hourTo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DslOpenHourInterval that = (DslOpenHourInterval) o;

        // Checks each field for null because values read from a Parcel may be null; two nulls
        // compare equal.
        return (getDowFrom() != null ? getDowFrom().equals(that.getDowFrom()) : that.getDowFrom() == null)
                && (getHourFrom() != null ? getHourFrom().equals(that.getHourFrom()) : that.getHourFrom() == null)
                && (getDowTo() != null ? getDowTo().equals(that.getDowTo()) : that.getDowTo() == null)
                && (getHourTo() != null ? getHourTo().equals(that.getHourTo()) : that.getHourTo() == null);
    }

    @Override
    public int hashCode() {
        // Uses the same field order as equals and counts 0 for a null field, so two intervals that
        // differ only in hourTo differ only in the last term.
        int result = (getDowFrom() != null ? getDowFrom().hashCode() : 0);
        result = 31 * result + (getHourFrom() != null ? getHourFrom().hashCode() : 0);

        result = 31 * result + (getDowTo() != null ? getDowTo().hashCode() : 0);
        result = 31 * result + (getHourTo() != null ? getHourTo().hashCode() : 0);
        return result;
    }
}
