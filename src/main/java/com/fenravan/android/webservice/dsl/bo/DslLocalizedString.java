/*
 * Pairs a language code with a text and carries both through a Parcel. equals and hashCode work on
 * the null-replaced getter values, so a null field and "" count as equal.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/**
 * A text in one language. The getters replace null with "".
 */
public class DslLocalizedString implements Parcelable {

    /**
     * A shared immutable empty list; adding to it throws UnsupportedOperationException.
     */
    public static final List<DslLocalizedString> EMPTY_LOCALIZED_TEXT_ARRAY = Collections.emptyList();

    private String languageCode;
    private String text;

    public DslLocalizedString() {
        // default constructor
    }

    public String getLanguageCode() {
        return languageCode == null ? "" : languageCode;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, nulls included, in the order the Parcel constructor reads them
        // back. Changing one order without the other swaps the code and the text.
        dest.writeString(languageCode);
        dest.writeString(text);
    }

    public static final Parcelable.Creator<DslLocalizedString> CREATOR = new Parcelable.Creator<DslLocalizedString>() {
        @Override
        public DslLocalizedString createFromParcel(Parcel source) {
            return new DslLocalizedString(source);
        }

        @Override
        public DslLocalizedString[] newArray(int size) {
            return new DslLocalizedString[size];
        }
    };

    private DslLocalizedString(Parcel in) {
        this.languageCode = in.readString();
        this.text = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DslLocalizedString that = (DslLocalizedString) o;
        // Compares getter values rather than fields, so a null code equals "" and matches
        // hashCode, which uses the same getters.
        return getLanguageCode().equals(that.getLanguageCode()) && getText().equals(that.getText());
    }

    @Override
    public int hashCode() {
        // Combines the same two getter values that equals compares, so any two equal instances
        // give equal hashes.
        return 31 * getLanguageCode().hashCode() + getText().hashCode();
    }
}
