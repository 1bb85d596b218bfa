/*
 * Dimension set that also serves as a list icon item and a content item. It adds a display text, a
 * subtitle, a type code and a fallback interval. writeToParcel writes these after the superclass
 * fields, and the protected Parcel constructor reads them back in the same order; the two must
 * stay in step. getInterval prefers any time box that contains the current moment over the stored
 * interval.
 */
package com.fenravan.dine.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.analyticskit.ui.context.BaseClickContextBuilder;
import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;
import com.fenravan.dine.adapters.ListIconAdapter;
import com.fenravan.dine.adapters.content.ContentItem;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.models.bo.DslImage;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class DineActivities extends DslDimensionSet implements ListIconAdapter.IconItem, ContentItem {


    public static final Parcelable.Creator<DineActivities> CREATOR = new Parcelable.Creator<DineActivities>() {
        public DineActivities createFromParcel(Parcel in) {
            return new DineActivities(in);
        }

        public DineActivities[] newArray(int size) {
            return new DineActivities[size];
        }
    };
    /**
     * Defaults to 2 unless setType or a Parcel replaces it.
     */
    int type=2;
    private String text;
    private List<DslLocalizedString> description;
    Interval interval;
    String subTitle;

    public DineActivities(String id, String title) {
        this.id=id;
        this.text = title;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getText(String lang) {
        // Falls back to getLabel once and caches the result. Later calls with another language
        // still return that first label.
        if (text==null) text = getLabel(lang);
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order interval, subtitle, type, text must match the Parcel constructor exactly.
        dest.writeSerializable(interval);
        dest.writeString(subTitle);
        dest.writeInt(type);
        dest.writeString(text);
    }

    protected DineActivities(Parcel in) {
        super(in);
        interval= (Interval) in.readSerializable();
        subTitle =in.readString();
        type = in.readInt();
        text = in.readString();
    }
    public Interval getInterval(){
        // Returns the first time box interval containing now. If none does, it returns the field,
        // which may be null.
        for (DslTimeBox tm:getTimeBoxes()) {
            Interval i=tm.getInterval();
            if (i.contains(DateTime.now()))
                return i;
        }
        return interval;
    }

    @Override
    public List<DslEvent> getEvents() {
        return super.getEvents();
    }

    @Override
    public String getImageUrl() {
        return "";
    }


    @Override
    public String getSubText() {
        return subTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getName(String lang) {
        return getLabel(lang);
    }

    @Override
    public DslAuthor getAuthor() {
        return DslAuthor.EMPTY_AUTHOR;
    }

    @Override
    public List<DslImage> getImages() {
        // Lazily creates the list so callers always get a non-null list they can add to.
        if(images==null) {
            images= new ArrayList<DslImage>();
        }
        return images;
    }

    public List<DslLocalizedString> getDescription() {
        return description;
    }


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DineActivities)) return false;
        // Equal only to another DineActivities whose id matches, ignoring case.
        return this.getId().equalsIgnoreCase(((DineActivities)o).getId());
    }

    @Override
    public AbstractClickContextBuilder getContextBuilder(Object element) {
        return new BaseClickContextBuilder ("dine_activity", element);
    }

}
