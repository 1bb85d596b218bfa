/*
 * Describes a named set of dimensions: an id and an SEO id, localized slug and label texts,
 * languages, and lists of events, time boxes, images, periods, days and related dimension set ids.
 * LocalizedTextSelector picks the localized texts for a given locale. Most getters replace a null
 * field with an empty value that they store, so callers get an empty list or string rather than
 * null. Instances can be parceled, with writeToParcel's order matching the Parcel constructor's.
 */
package com.fenravan.dine.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;
import com.fenravan.dine.models.bo.DslImage;
import com.fenravan.dine.webservices.LocalizedTextSelector;

import java.util.ArrayList;
import java.util.List;

public class DslDimensionSet implements Parcelable {

    protected List<String> days;
    protected List<DslEvent> events;
    protected String id;
    protected List<DslImage> images;
    protected List<String> languages;
    protected List<String> periods;
    protected List<DslLocalizedString> seoSlug;
    protected String seoId;
    protected List<String> dimensionsSets;
    private List<DslLocalizedString> label;
    protected List<DslTimeBox> timeBoxes;

    public DslDimensionSet() {

    }

    /**
     * Sets only the identity and text fields; every other list stays null until its getter creates
     * an empty one.
     */
    public DslDimensionSet(String id, String seoId, List<DslLocalizedString> seoSlug, List<String> languages, List<DslLocalizedString> label) {
        this.id = id;
        this.seoId = seoId;
        this.seoSlug = seoSlug;
        this.languages = languages;
        this.label = label;
    }

    public String getId() {
        // Stores the empty string in place of null, so later calls and toString see it too.
        if (id == null) {
            id = "";
        }
        return id;
    }

    public String getSeoId() {
        if (seoId == null) {
            seoId = "";
        }
        return seoId;
    }

    /**
     * Picks the slug entry for the given locale through LocalizedTextSelector; what comes back for
     * a locale with no entry depends on that selector.
     */
    public String getSeoSlug(String locale) {
        return LocalizedTextSelector.getLocalizedText(locale, this.seoSlug);
    }

    public String getLabel(String locale) {
        return LocalizedTextSelector.getLocalizedText(locale, this.label);
    }

    /**
     * The locale argument is not used; the stored list is returned as is and may be null.
     */
    public List<String> getLanguages(String locale) {
        return this.languages;
    }

    public void setLabel(List<DslLocalizedString> label) {
        this.label = label;
    }

    public List<DslTimeBox> getTimeBoxes() {
        if (timeBoxes == null) {
            timeBoxes = new ArrayList<>();
        }
        return timeBoxes;
    }

    /**
     * Replaces the whole list; passing null makes the next getTimeBoxes call create a new empty
     * list.
     */
    public void setTimeBox(List<DslTimeBox> timeBoxes) {
        this.timeBoxes = timeBoxes;
    }

    @Override
    public  String toString() {
        // Reads the fields directly, not through the getters, so fields still null print as null,
        // and the lists print through their own toString.
        return "DslDimensionSet{" +
                "seoSlug='" + seoSlug + '\'' +
                ", id='" + id + '\'' +
                ", seoId='" + seoId + '\'' +
                ", label='" + label + '\'' +
                ", languages=" + languages +
                '}';
    }

    public List<DslEvent> getEvents() {
        if (events == null) {
            events = new ArrayList<>();
        }
        return events;
    }

    public List<DslImage> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public List<String> getDays() {
        if (days == null) {
            days = new ArrayList<>();
        }
        return days;
    }

    public List<String> getPeriods() {
        if (periods == null) {
            periods = new ArrayList<>();
        }
        return periods;
    }

    public List<String> getDimensionsSets() {
        if (dimensionsSets == null) {
            dimensionsSets = new ArrayList<>();
        }
        return dimensionsSets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten fields go out in this order; dimensionsSets is not written, so a copy rebuilt from a
        // Parcel has it null and getDimensionsSets then returns a new empty list.
        dest.writeString(this.id);
        dest.writeString(this.seoId);
        dest.writeTypedList(this.seoSlug);
        // writeStringList and writeTypedList both record a null list, which the matching create
        // methods on the reading side return as null.
        dest.writeStringList(this.languages);
        dest.writeTypedList(this.events);
        dest.writeTypedList(this.timeBoxes);
        dest.writeTypedList(this.images);
        dest.writeStringList(this.periods);
        dest.writeStringList(this.days);
        dest.writeTypedList(this.label);
    }

    /**
     * Each read mirrors writeToParcel in order; adding a field on one side only misaligns every
     * later read.
     */
    protected DslDimensionSet(Parcel in) {
        this.id = in.readString();
        this.seoId = in.readString();
        this.seoSlug = in.createTypedArrayList(DslLocalizedString.CREATOR);
        this.languages = in.createStringArrayList();
        this.events = in.createTypedArrayList(DslEvent.CREATOR);
        this.timeBoxes = in.createTypedArrayList(DslTimeBox.CREATOR);
        this.images = in.createTypedArrayList(DslImage.CREATOR);
        this.periods = in.createStringArrayList();
        this.days = in.createStringArrayList();
        this.label = in.createTypedArrayList(DslLocalizedString.CREATOR);
    }

    /**
     * Android finds this static field by name when a DslDimensionSet is read from a Parcel, for
     * example as an element of a typed list.
     */
    public static final Parcelable.Creator<DslDimensionSet> CREATOR = new Parcelable.Creator<DslDimensionSet>() {
        @Override
        public DslDimensionSet createFromParcel(Parcel source) {
            return new DslDimensionSet(source);
        }

        @Override
        public DslDimensionSet[] newArray(int size) {
            return new DslDimensionSet[size];
        }
    };

}
