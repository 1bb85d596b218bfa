/*
 * Pairs a language code with a publication date string and parcels both. The two-argument
 * constructor sets both values directly. getLanguageCode and getDate store "" in place of null,
 * and getDateTime hands the date string to Joda-Time's DateTime.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

public class DslPubDate implements Parcelable {
    public static final Creator<DslPubDate> CREATOR = new Creator<DslPubDate>() {
        @Override
        public DslPubDate createFromParcel(Parcel in) {
            return new DslPubDate(in);
        }

        @Override
        public DslPubDate[] newArray(int size) {
            return new DslPubDate[size];
        }
    };
    private String languageCode;
    private String date;

    public DslPubDate(String pLanguageCode, String pDate) {
        this.languageCode = pLanguageCode;
        this.date = pDate;
    }

    public DslPubDate() {

    }

    public String getLanguageCode() {
        if (languageCode == null) {
            languageCode = "";
        }
        return languageCode;
    }

    public String getDate() {
        if (date == null) {
            date = "";
        }

        return date;
    }

    /**
     * A missing or empty date (getDate stores "" for null) is passed to DateTime as null, which
     * gives the current time.
     */
    public DateTime getDateTime() {
        // Example: "1970-01-01" is parsed as an ISO date at midnight in the default time zone. The
        // field is read directly, so this works whether or not getDate has run.
        return new DateTime(date == null || date.isEmpty() ? null : date);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match DslPubDate(Parcel): language code first, then date.
        dest.writeString(languageCode);
        dest.writeString(date);
    }

    protected DslPubDate(Parcel in) {
        languageCode = in.readString();
        date = in.readString();
    }
}
