/*
 * Wraps a region name given as a list of localized strings. getName picks the text for a locale
 * through DslLocalizedStringHelper. Only that list is parcelled, and equality and hash code depend
 * on it alone.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.dsl.helper.DslLocalizedStringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DslRegion implements Parcelable {

    public static final DslRegion EMPTY_REGION = new DslRegion();

    /**
     * Collections.emptyList() is immutable, so callers cannot add to this shared list.
     */
    public static final List<DslRegion> EMPTY_REGION_ARRAY = Collections.emptyList();

    public static final Creator<DslRegion> CREATOR = new Creator<DslRegion>() {
        @Override
        public DslRegion createFromParcel(Parcel source) {
            return new DslRegion(source);
        }

        @Override
        public DslRegion[] newArray(int size) {
            return new DslRegion[size];
        }
    };



    private List<DslLocalizedString> name;

    public DslRegion () {
        //EMPTY
    }

    /**
     * Private, so outside code rebuilds regions only through CREATOR; the list is created first
     * because readTypedList fills an existing list.
     */
    private DslRegion (Parcel parcel) {
        name = new ArrayList<DslLocalizedString>();
        parcel.readTypedList(this.name, DslLocalizedString.CREATOR);
    }

    public String getName (String locale) {
        return DslLocalizedStringHelper.findLocalizedText(locale, name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null name is written as the empty localized list, so the copy read back holds an empty
        // list rather than null.
        if (name != null) {
            dest.writeTypedList(name);
        } else {
            dest.writeTypedList(DslLocalizedString.EMPTY_LOCALIZED_TEXT_ARRAY);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DslRegion merchantRegion = (DslRegion) o;

        // Equal when both names are null or both lists hold equal elements in the same order.
        return name != null ? name.equals(merchantRegion.name) : merchantRegion.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DslRegion{" +
                "name=" + name +
                '}';
    }
}
