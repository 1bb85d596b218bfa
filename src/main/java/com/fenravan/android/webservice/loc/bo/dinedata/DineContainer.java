/*
 * Carries a menu name and its sections through a Parcel. getSections returns an empty list in
 * place of null, so callers can iterate without a check.
 */
package com.fenravan.android.webservice.loc.bo.dinedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.common.util.ListUtils;

import java.util.List;

/**
 * One menu of the dine menu response, with its sections.
 */
public class DineContainer implements Parcelable {

    private String name;
    private List<DineSection> sections;

    public List<DineSection> getSections() {
        // Returns the stored list itself when present, so changes made through it change this
        // container.
        return ListUtils.emptyIfNull(sections);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // A null list is written as a marker that createTypedArrayList reads back as null, so a
        // missing sections list stays missing after unparcelling.
        dest.writeTypedList(sections);
    }

    protected DineContainer(Parcel in) {
        name = in.readString();
        // Must read in the same order writeToParcel wrote: name first, then sections.
        sections = in.createTypedArrayList(DineSection.CREATOR);
    }

    public static final Parcelable.Creator<DineContainer> CREATOR = new Parcelable.Creator<DineContainer>() {
        public DineContainer createFromParcel(Parcel source) {
            return new DineContainer(source);
        }

        public DineContainer[] newArray(int size) {
            return new DineContainer[size];
        }
    };
}
