/*
 * Represents a smart tip with an id, localized slugs, titles and excerpts, images and content
 * blocks, parcelled in a layout that keeps null lists apart from empty ones. Locale lookups go to
 * DslLocalizedStringHelper for text and DslContentBlockHelper for content blocks, each given the
 * raw list, which may be null. writeToParcel and the private Parcel constructor must stay in step.
 * Both handle the id string first, then, in order, slugs, titles, excerpts, images and
 * contentBlocks, each as a presence byte and, when that byte is 1, the list.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.dsl.helper.DslContentBlockHelper;
import com.fenravan.android.webservice.dsl.helper.DslLocalizedStringHelper;

import java.util.ArrayList;
import java.util.List;

public class DslSmartTip implements Parcelable {

    public static final Parcelable.Creator<DslSmartTip> CREATOR = new Parcelable.Creator<DslSmartTip>() {
        @Override
        public DslSmartTip createFromParcel(Parcel parcel) {
            return new DslSmartTip(parcel);
        }

        @Override
        public DslSmartTip[] newArray(int size) {
            return new DslSmartTip[size];
        }
    };

    private String smartTipId;
    private List<DslLocalizedString> slugs;
    private List<DslLocalizedString> titles;
    private List<DslLocalizedString> excerpts;
    private List<DslPlaylistImage> images;
    private List<DslContentBlock> contentBlocks;

    public DslSmartTip () {
        //Empty Constructor
    }

    public String getSmartTipId () {
        if (smartTipId == null) {
            smartTipId  = "";
        }
        return smartTipId;
    }

    public String getSlugs (String locale) {
        return DslLocalizedStringHelper.findLocalizedText(locale, this.slugs);
    }

    public String getTitles (String locale) {
        return DslLocalizedStringHelper.findLocalizedText(locale, this.titles);
    }

    public String getExcerpts (String locale) {
        return DslLocalizedStringHelper.findLocalizedText(locale, this.excerpts);
    }

    /**
     * Stores the shared DslPlaylistImage.EMPTY_IMAGE_ARRAY in a null field, so a later
     * writeToParcel sends presence byte 1 followed by that list.
     */
    public List<DslPlaylistImage> getImages () {
        if (images == null) {
            images = DslPlaylistImage.EMPTY_IMAGE_ARRAY;
        }
        return images;
    }

    public List<DslContentBlock> getContentBlocks (String locale) {
        return DslContentBlockHelper.findLocalizedContentBlocks(locale, contentBlocks);
    }

    @Override
    public String toString() {
        return "DslSmartTip{" +
                "smartTipId=" + smartTipId +
                "slugs=" + slugs +
                "titles=" + titles +
                "excerpts=" + excerpts +
                "images=" + images +
                "contentBlocks=" + contentBlocks +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Each list is preceded by 0 when null and 1 when present; an empty list writes 1 and then
        // zero elements, so the reader can tell it from null.
        dest.writeString(this.smartTipId);
        if (this.slugs == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(slugs);
        }
        if (this.titles == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(titles);
        }
        if (this.excerpts == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(excerpts);
        }
        if (this.images == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.images);
        }

        if (this.contentBlocks == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.contentBlocks);
        }
    }

    private DslSmartTip (Parcel parcel) {

        this.smartTipId = parcel.readString();

        // Any byte other than 1 leaves the list null, mirroring the 0 written for a null list.
        if (parcel.readByte() == 1) {
            this.slugs = new ArrayList<DslLocalizedString>();
            // The class loader lets readList rebuild the Parcelable elements that writeList
            // stored.
            parcel.readList(this.slugs, DslLocalizedString.class.getClassLoader());
        } else {
            this.slugs = null;
        }

        if (parcel.readByte() == 1) {
            this.titles = new ArrayList<DslLocalizedString>();
            parcel.readList(this.titles, DslLocalizedString.class.getClassLoader());
        } else {
            this.titles = null;
        }

        if (parcel.readByte() == 1) {
            this.excerpts = new ArrayList<DslLocalizedString>();
            parcel.readList(this.excerpts, DslLocalizedString.class.getClassLoader());
        } else {
            this.excerpts = null;
        }

        if (parcel.readByte() == 1) {
            this.images = new ArrayList<DslPlaylistImage>();
            parcel.readList(this.images, DslPlaylistImage.class.getClassLoader());
        } else {
            this.images = null;
        }

        if (parcel.readByte() == 1) {
            this.contentBlocks = new ArrayList<DslContentBlock>();
            parcel.readList(this.contentBlocks, DslContentBlock.class.getClassLoader());
        } else {
            this.contentBlocks = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DslSmartTip that = (DslSmartTip) o;

        // Id and images are read through their getters, which store "" and the shared image list
        // into null fields. So a null id counts as equal to "", and null images as equal to
        // EMPTY_IMAGE_ARRAY, while slugs, titles, excerpts and content blocks are compared raw and
        // null differs from empty.
        if (getSmartTipId() != null ? !getSmartTipId().equals(that.getSmartTipId()) : that.getSmartTipId() != null)
            return false;
        if (slugs != null ? !slugs.equals(that.slugs) : that.slugs != null) return false;
        if (titles != null ? !titles.equals(that.titles) : that.titles != null) return false;
        if (getImages() != null ? !getImages().equals(that.getImages()) : that.getImages() != null)
            return false;
        if (excerpts != null ? !excerpts.equals(that.excerpts) : that.excerpts != null)
            return false;
        return !(contentBlocks != null ? !contentBlocks.equals(that.contentBlocks) : that.contentBlocks != null);
    }

    @Override
    public int hashCode() {
        // Uses the same fields and getters as equals, so equal tips hash alike; each step
        // multiplies the running value by 31 and adds the next field's hash, with 0 for a null
        // field.
        int result = getSmartTipId() != null ? getSmartTipId().hashCode() : 0;
        result = 31 * result + (slugs != null ? slugs.hashCode() : 0);
        result = 31 * result + (titles != null ? titles.hashCode() : 0);
        result = 31 * result + (getImages() != null ? getImages().hashCode() : 0);
        result = 31 * result + (excerpts != null ? excerpts.hashCode() : 0);
        result = 31 * result + (contentBlocks != null ? contentBlocks.hashCode() : 0);
        return result;
    }
}
