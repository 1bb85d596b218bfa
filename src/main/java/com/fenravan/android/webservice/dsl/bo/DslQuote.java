/*
 * Parcelable quote with text and attribution. Getters store "" in place of null, and writeToParcel
 * goes through them, so an unset field is read back from a parcel as "". equals and hashCode read
 * the raw fields, so a quote with null text differs from one with "" until getText has been called
 * on it.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A quoted text and its attribution
 */
public class DslQuote implements Parcelable {

    public static final DslQuote EMPTY_QUOTE = new DslQuote();

    private String text;
    private String attribution;

    public DslQuote() {
    }

    /**
     * Reads text then attribution, the same order writeToParcel writes them.
     */
    public DslQuote(Parcel in) {
        this.text = in.readString();
        this.attribution = in.readString();
    }

    public String getText() {
        if (text == null) {
            text = "";
        }
        return text;
    }

    public String getAttribution() {
        if (attribution == null) {
            attribution = "";
        }
        return attribution;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing through the getters turns null into "" and fills this object's fields as a side
        // effect.
        dest.writeString(getText());
        dest.writeString(getAttribution());
    }

    public static final Creator<DslQuote> CREATOR = new Creator<DslQuote>() {
        @Override
        public DslQuote createFromParcel(Parcel source) {
            return new DslQuote(source);
        }

        @Override
        public DslQuote[] newArray(int size) {
            return new DslQuote[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DslQuote dslQuote = (DslQuote) o;

        if (text != null ? !text.equals(dslQuote.text) : dslQuote.text != null) {
            return false;
        }
        return attribution != null ? attribution.equals(dslQuote.attribution) : dslQuote.attribution == null;
    }

    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (attribution != null ? attribution.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DslQuote{" +
                "text='" + text + '\'' +
                ", attribution='" + attribution + '\'' +
                '}';
    }
}
