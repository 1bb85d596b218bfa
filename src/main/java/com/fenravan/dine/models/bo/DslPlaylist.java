/*
 * Holds one playlist from the web service: identifiers, per-language text lists, images, author,
 * regions, dimension sets and per-language publication dates, and carries it between Android
 * components as a Parcelable. Getters for scalar and list fields put "" or a shared empty value
 * into a null field on first read, so the object keeps that replacement from then on. The
 * localized getters take a language code and pass the matching list to LocalizedTextSelector. The
 * Parcel constructor and writeToParcel must keep the same field order, and DslProductPlaylist
 * appends its own data after this layout.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;
import com.fenravan.dine.webservices.LocalizedTextSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DslPlaylist implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates the
     * array.
     */
    public static final Creator<DslPlaylist> CREATOR = new Creator<DslPlaylist>() {
        @Override
        public DslPlaylist createFromParcel(Parcel in) {
            return new DslPlaylist(in);
        }

        @Override
        public DslPlaylist[] newArray(int size) {
            return new DslPlaylist[size];
        }
    };

    private String id;
    private String seoId;
    private List<DslLocalizedString> name;
    private List<DslLocalizedString> seoSlug;
    private List<DslLocalizedString> longTitle;
    private List<DslLocalizedString> description;
    private List<DslImage> images;
    private DslAuthor author;
    private List<DslRegion> regions;
    private List<String> dimensionsSets;
    private List<DslPubDate> publicationDate;

    /**
     * Sentinel for getPublicationDate: while its language code is "na", no date has been picked
     * yet. It is not written to the Parcel, so a copy rebuilt from a Parcel starts again with this
     * sentinel.
     */
    private transient DslPubDate needle = new DslPubDate("na", "1970-01-01");

    public DslPlaylist() {
    }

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

    public String getName(String pLanguageCode) {
        return LocalizedTextSelector.getLocalizedText(pLanguageCode, name);
    }

    /**
     * Returns the raw list, which can be null, unlike the getters that substitute empty values.
     */
    public List<DslLocalizedString> getName() {
        return name;
    }

    public String getSeoSlug(String pLanguageCode) {
        return LocalizedTextSelector.getLocalizedText(pLanguageCode, seoSlug);
    }

    public String getLongTitle(String pLanguageCode) {
        return LocalizedTextSelector.getLocalizedText(pLanguageCode, longTitle);
    }

    public String getDescription(String pLanguageCode) {
        return LocalizedTextSelector.getLocalizedText(pLanguageCode, description);
    }

    public List<DslImage> getImages() {
        if (images == null) {
            images = DslImage.EMPTY_IMAGE_ARRAY;
        }
        return images;
    }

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

    public List<String> getDimensionsSets() {
        if (dimensionsSets == null) {
            dimensionsSets = Collections.emptyList();
        }
        return dimensionsSets;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. A null list written by
     * writeTypedList comes back as null, not as an empty list.
     */
    protected DslPlaylist(Parcel in) {
        id = in.readString();
        seoId = in.readString();
        name = in.createTypedArrayList(DslLocalizedString.CREATOR);
        seoSlug = in.createTypedArrayList(DslLocalizedString.CREATOR);
        longTitle = in.createTypedArrayList(DslLocalizedString.CREATOR);
        description = in.createTypedArrayList(DslLocalizedString.CREATOR);
        regions = in.createTypedArrayList(DslRegion.CREATOR);
        images = in.createTypedArrayList(DslImage.CREATOR);
        author = in.readParcelable(DslAuthor.class.getClassLoader());
        dimensionsSets = in.createStringArrayList();
        publicationDate = in.createTypedArrayList(DslPubDate.CREATOR);
    }

    /**
     * Picks the entry whose language code matches pLanguage, ignoring case. If none matches, the
     * last non-null non-matching entry is kept. The result is cached after the first
     * call, so later calls with another language return the same entry.
     */
    public DslPubDate getPublicationDate(String pLanguage) {
        if (publicationDate == null) {
            publicationDate = new ArrayList<DslPubDate>();
        }

        // Example: entries [en, fr] with pLanguage "FR": en does not match and becomes the
        // fallback, then fr matches and ends the loop. An empty list leaves the sentinel in place,
        // so the scan runs again on the next call.
        if (needle.getLanguageCode().equals("na")) {
            for (DslPubDate pubDate : publicationDate) {
                // Null entries are skipped for the match and are never stored as the fallback.
                if (pubDate != null && pubDate.getLanguageCode().equalsIgnoreCase(pLanguage)) {
                    needle = pubDate;
                    break;
                } else {
                    // no match yet: keep the latest non-null entry as a fallback
                    if (pubDate != null) {
                        needle = pubDate;
                    }
                }
            }
        }

        return needle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o instanceof DslPlaylist) {
            DslPlaylist that = (DslPlaylist) o;

            // Comparing through the getters fills null fields on both objects, so a null id or
            // seoId equals "" and a null author equals DslAuthor.EMPTY_AUTHOR. name, seoSlug,
            // longTitle and description are compared raw, so null and an empty list differ there.
            // publicationDate takes no part in equality.
            return (getId() != null ? getId().equals(that.getId()) : that.getId() == null)
                    && (getSeoId() != null ? getSeoId().equals(that.getSeoId()) : that.getSeoId() == null)
                    && (name != null ? name.equals(that.name) : that.name == null)
                    && (seoSlug != null ? seoSlug.equals(that.seoSlug) : that.seoSlug == null)
                    && (longTitle != null ? longTitle.equals(that.longTitle) : that.longTitle == null)
                    && (description != null ? description.equals(that.description) : that.description == null)
                    && (getRegions() != null ? getRegions().equals(that.getRegions()) : that.getRegions() == null)
                    && (getImages() != null ? getImages().equals(that.getImages()) : that.getImages() == null)
                    && (getAuthor() != null ? getAuthor().equals(that.getAuthor()) : that.getAuthor() == null)
                    && (getDimensionsSets() != null ? getDimensionsSets().equals(that.getDimensionsSets()) : that.getDimensionsSets() == null);

        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same fields and getters as equals, so objects that are equal there get the same
        // hash.
        int result = (getId() != null ? getId().hashCode() : 0);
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
        // Reads the fields directly, so null fields print as null, and publicationDate is not
        // printed.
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
        // This order defines the Parcel layout that DslPlaylist(Parcel) reads. regions comes
        // before images here and in the reader, unlike the field declarations.
        dest.writeString(id);
        dest.writeString(seoId);
        dest.writeTypedList(name);
        dest.writeTypedList(seoSlug);
        dest.writeTypedList(longTitle);
        dest.writeTypedList(description);
        dest.writeTypedList(regions);
        dest.writeTypedList(images);
        dest.writeParcelable(author, flags);
        dest.writeStringList(dimensionsSets);
        dest.writeTypedList(publicationDate);
    }
}
