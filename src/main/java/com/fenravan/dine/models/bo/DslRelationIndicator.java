/*
 * Holds a relation indicator's name, language code and context strings and parcels them in that
 * order. All three start as "" when the no-argument constructor is used. The Parcel constructor
 * replaces them with whatever was written, and the getters return the fields as stored, with no
 * substitution.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslRelationIndicator implements Parcelable {
    public static final Parcelable.Creator<DslRelationIndicator> CREATOR = new Parcelable.Creator<DslRelationIndicator>() {
        @Override
        public DslRelationIndicator createFromParcel(Parcel source) {
            return new DslRelationIndicator(source);
        }

        @Override
        public DslRelationIndicator[] newArray(int size) {
            return new DslRelationIndicator[size];
        }
    };
    private String name = "";
    private String languageCode = "";
    private String context = "";

    public DslRelationIndicator() {
    }

    /**
     * Must read the strings in the order writeToParcel writes them: name, languageCode, context.
     */
    protected DslRelationIndicator(Parcel in) {
        this.name = in.readString();
        this.languageCode = in.readString();
        this.context = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getContext() {
        return context;
    }

    public boolean getValue() {
        return false;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.languageCode);
        dest.writeString(this.context);
    }
}
