/*
 * Abstract parcelable playlist model whose getters never hand back null. The string ids fall back
 * to "" and lists and the author fall back to shared empty constants, and each default is stored
 * in the field on first use; localized fields are looked up per language on every call. equals and
 * hashCode cover the same ten fields, mixing getter values with the raw localized lists.
 * writeToParcel and the protected Parcel constructor must walk the fields in the same order, with
 * a presence byte before each nullable list, and subclasses append their own data after these
 * fields.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.dsl.helper.DslLocalizedStringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DslPlaylist implements Parcelable {

    private String id;

    private String seoId;

    private List<DslLocalizedString> name;

    private List<DslLocalizedString> seoSlug;

    private List<DslLocalizedString> longTitle;
    private List<DslLocalizedString> description;
    private List<DslPlaylistImage> images;
    private DslAuthor author;
    private List<DslRegion> regions;
    private List<String> dimensionsSets;

    public DslPlaylist() {
    }

    /**
     * The first call writes "" into the field, so from then on toString, equals and writeToParcel
     * see "" instead of null; getSeoId behaves the same way.
     */
    public String getId() {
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
     * Nothing is cached: each call searches the raw list for the given language through the
     * helper, and the same holds for the other three localized getters.
     */
    public String getName(String language) {
        return DslLocalizedStringHelper.findLocalizedText(language, name);
    }

    public String getSeoSlug(String language) {
        return DslLocalizedStringHelper.findLocalizedText(language, seoSlug);
    }

    public String getLongTitle(String language) {
        return DslLocalizedStringHelper.findLocalizedText(language, longTitle);
    }

    public String getDescription(String language) {
        return DslLocalizedStringHelper.findLocalizedText(language, description);
    }

    /**
     * The fallback is the shared immutable EMPTY_IMAGE_ARRAY, so callers must not add to the
     * returned list when no images were set.
     */
    public List<DslPlaylistImage> getImages() {
        if (images == null) {
            images = DslPlaylistImage.EMPTY_IMAGE_ARRAY;
        }
        return images;
    }

    /**
     * The shared EMPTY_AUTHOR is stored in the field, so a later writeToParcel writes that
     * instance instead of null.
     */
    public DslAuthor getAuthor() {
        if (author == null) {
            author = DslAuthor.EMPTY_AUTHOR;
        }
        return author;
    }

    public List<DslRegion> getRegions() {
        if (regions == null) {
            regions = DslRegion.EMPTY_REGION_ARRAY;
        }
        return regions;
    }

    /**
     * Collections.emptyList is immutable, so adding to the result throws
     * UnsupportedOperationException when no dimensions sets were set.
     */
    public List<String> getDimensionsSets() {
        if (dimensionsSets == null) {
            dimensionsSets = Collections.emptyList();
        }
        return dimensionsSets;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Any DslPlaylist subclass passes this check, and only the fields declared here are
        // compared.
        if (!(o instanceof DslPlaylist)) {
            return false;
        }

        DslPlaylist dslPlaylist = (DslPlaylist) o;

        // These getters never return null, so only the equals branch runs, and a null field
        // matches its default: an id of null equals an id of "". Calling them also stores the
        // defaults in both objects.
        if (getId() != null ? !getId().equals(dslPlaylist.getId()) : dslPlaylist.getId() != null) {
            return false;
        }
        if (getSeoId() != null ? !getSeoId().equals(dslPlaylist.getSeoId()) : dslPlaylist.getSeoId() != null) {
            return false;
        }
        // The localized lists are compared raw, so a null name differs from an empty name list.
        if (name != null ? !name.equals(dslPlaylist.name) : dslPlaylist.name != null) {
            return false;
        }
        if (seoSlug != null ? !seoSlug.equals(dslPlaylist.seoSlug) : dslPlaylist.seoSlug != null) {
            return false;
        }
        if (longTitle != null ? !longTitle.equals(dslPlaylist.longTitle) : dslPlaylist.longTitle != null) {
            return false;
        }
        if (description != null ? !description.equals(dslPlaylist.description) : dslPlaylist.description != null) {
            return false;
        }
        if (getRegions() != null ? !getRegions().equals(dslPlaylist.getRegions()) : dslPlaylist.getRegions() != null) {
            return false;
        }
        if (getImages() != null ? !getImages().equals(dslPlaylist.getImages()) : dslPlaylist.getImages() != null) {
            return false;
        }
        if (getAuthor() != null ? !getAuthor().equals(dslPlaylist.getAuthor()) : dslPlaylist.getAuthor() != null) {
            return false;
        }
        return getDimensionsSets() != null ? getDimensionsSets().equals(dslPlaylist.getDimensionsSets()) : dslPlaylist.getDimensionsSets() == null;
    }

    @Override
    public int hashCode() {
        // Follows equals field for field, so a null id hashes like "", whose hash is 0, and each
        // later field is folded in as 31 * result + hash.
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getSeoId() != null ? getSeoId().hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (seoSlug != null ? seoSlug.hashCode() : 0);
        result = 31 * result + (longTitle != null ? longTitle.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (getRegions() != null ? getRegions().hashCode() : 0);
        result = 31 * result + (getImages() != null ? getImages().hashCode() : 0);
        result = 31 * result + (getAuthor() != null ? getAuthor().hashCode() : 0);
        result = 31 * result + (getDimensionsSets() != null ? getDimensionsSets().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Raw fields are printed, so the output shows null or the stored default depending on
        // whether a getter ran first.
        return "DslPlaylist{" +
                "id='" + id + '\'' +
                ", seoId='" + seoId + '\'' +
                ", name=" + name +
                ", seoSlug=" + seoSlug +
                ", longTitle=" + longTitle +
                ", description=" + description +
                ", images=" + images +
                ", author=" + author +
                ", regions=" + regions +
                ", dimensionsSets='" + dimensionsSets + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null itself, so the ids need no presence byte.
        dest.writeString(this.id);
        dest.writeString(this.seoId);
        // Byte 0 marks a null list and byte 1 a list that follows; the constructor reads this byte
        // first and only reads a list after a 1.
        if (this.name == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.name);
        }
        if (this.seoSlug == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.seoSlug);
        }
        if (this.longTitle == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.longTitle);
        }
        if (this.description == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.description);
        }
        if (this.regions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.regions);
        }
        if (this.images == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.images);
        }
        // writeValue records the type together with the value and copes with null, so the author
        // needs no presence byte.
        dest.writeValue(this.author);
        if (this.dimensionsSets == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.dimensionsSets);
        }
    }

    /**
     * Reads must follow writeToParcel exactly: id, seoId, name, seoSlug, longTitle, description,
     * then regions before images, then author and dimensionsSets. Swapping any two steps shifts
     * every later read.
     */
    protected DslPlaylist(Parcel in) {
        this.id = in.readString();
        this.seoId = in.readString();
        if (in.readByte() != 1) {
            this.name = null;
        } else {
            this.name = new ArrayList<DslLocalizedString>();
            in.readList(this.name, DslLocalizedString.class.getClassLoader());
        }
        if (in.readByte() != 1) {
            this.seoSlug = null;
        } else {
            this.seoSlug = new ArrayList<DslLocalizedString>();
            in.readList(this.seoSlug, DslLocalizedString.class.getClassLoader());
        }
        if (in.readByte() != 1) {
            this.longTitle = null;
        } else {
            this.longTitle = new ArrayList<DslLocalizedString>();
            in.readList(this.longTitle, DslLocalizedString.class.getClassLoader());
        }
        if (in.readByte() != 1) {
            this.description = null;
        } else {
            this.description = new ArrayList<DslLocalizedString>();
            in.readList(this.description, DslLocalizedString.class.getClassLoader());
        }
        if (in.readByte() != 1) {
            this.regions = null;
        } else {
            this.regions = new ArrayList<DslRegion>();
            in.readList(this.regions, DslRegion.class.getClassLoader());
        }
        if (in.readByte() != 1) {
            this.images = null;
        } else {
            this.images = new ArrayList<DslPlaylistImage>();
            in.readList(this.images, DslPlaylistImage.class.getClassLoader());
        }
        this.author = (DslAuthor) in.readValue(DslAuthor.class.getClassLoader());
        if (in.readByte() != 1) {
            this.dimensionsSets = null;
        } else {
            this.dimensionsSets = new ArrayList<String>();
            in.readList(this.dimensionsSets, String.class.getClassLoader());
        }
    }

}
