/*
 * Parcelable author record whose name, subtitle and bio are lists of localized strings, resolved
 * for a requested language through DslLocalizedStringHelper. Getters never hand out null for id,
 * seoId and image: on first call they store a default into the field, either an empty string or
 * DslPlaylistImage.EMPTY_IMAGE, so reading an instance also changes it. writeToParcel and the
 * private Parcel constructor must keep the same field order: id, seoId, name, subtitle, bio,
 * image, links. Null localized lists are written as empty ones, so an author that was parceled
 * comes back with empty lists instead of null.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.common.util.ListUtils;
import com.fenravan.android.webservice.dsl.helper.DslLocalizedStringHelper;
import com.fenravan.dine.models.bo.DslLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DslAuthor implements Parcelable {
    /**
     * Shared instance with every field null. Because getId, getSeoId and getImage write defaults
     * into their fields, calling them on this constant changes the shared object.
     */
    public static final DslAuthor EMPTY_AUTHOR = new DslAuthor();
    /**
     * Immutable shared empty list of links.
     */
    public static final List<DslLink> EMPTY_LINKS_LIST = Collections.<DslLink>emptyList();

    public static final Creator<DslAuthor> CREATOR = new Creator<DslAuthor>() {
        @Override
        public DslAuthor createFromParcel(Parcel source) {
            return new DslAuthor(source);
        }

        @Override
        public DslAuthor[] newArray(int size) {
            return new DslAuthor[size];
        }
    };
    private String id;
    private String seoId;
    private List<DslLocalizedString> name;
    private List<DslLocalizedString> subtitle;
    private List<DslLocalizedString> bio;
    private DslPlaylistImage image;
    private List<DslLink> links;

    public DslAuthor() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each list is created first
     * because readTypedList fills an existing list rather than returning one.
     */
    private DslAuthor(Parcel source) {
        id = source.readString();
        seoId = source.readString();

        name = new ArrayList<DslLocalizedString>();
        source.readTypedList(name, DslLocalizedString.CREATOR);
        subtitle = new ArrayList<DslLocalizedString>();
        source.readTypedList(subtitle, DslLocalizedString.CREATOR);
        bio = new ArrayList<DslLocalizedString>();
        source.readTypedList(bio, DslLocalizedString.CREATOR);

        // The image was written through getImage, so a missing image arrives as EMPTY_IMAGE rather
        // than null.
        image = source.readParcelable(DslPlaylistImage.class.getClassLoader());
        links = new ArrayList<DslLink>();
        source.readTypedList(links, DslLink.CREATOR);
    }

    public String getId() {
        // Caches the empty string in the field, so equals, hashCode and parceling all see "" once
        // this has run.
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

    public String getName(final String language) {
        return DslLocalizedStringHelper.findLocalizedText(language, name);
    }

    public String getSubtitle(final String language) {
        return DslLocalizedStringHelper.findLocalizedText(language, subtitle);
    }

    public String getBio(final String language) {
        return DslLocalizedStringHelper.findLocalizedText(language, bio);
    }

    public DslPlaylistImage getImage() {
        if (image == null) {
            image = DslPlaylistImage.EMPTY_IMAGE;
        }
        return image;
    }

    public List<DslLink> getLinks() {
        return ListUtils.emptyIfNull(links);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getSeoId());
        // Null lists are written as the empty constant so the reader's readTypedList always finds
        // a list; links, further down, is written as stored.
        if (name != null) {
            dest.writeTypedList(name);
        } else {
            dest.writeTypedList(DslLocalizedString.EMPTY_LOCALIZED_TEXT_ARRAY);
        }
        if (subtitle != null) {
            dest.writeTypedList(subtitle);
        } else {
            dest.writeTypedList(DslLocalizedString.EMPTY_LOCALIZED_TEXT_ARRAY);
        }
        if (bio != null) {
            dest.writeTypedList(bio);
        } else {
            dest.writeTypedList(DslLocalizedString.EMPTY_LOCALIZED_TEXT_ARRAY);
        }
        dest.writeParcelable(getImage(), 0);
        dest.writeTypedList(links);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DslAuthor author = (DslAuthor) o;

        if (getId() != null ? !getId().equals(author.getId()) : author.getId() != null) return false;
        if (getSeoId() != null ? !getSeoId().equals(author.getSeoId()) : author.getSeoId() != null)
            return false;
        // Unlike id, seoId, image and links, these three compare the raw fields. An author with a
        // null name therefore does not equal one with an empty name list, such as the same author
        // after a Parcel round trip.
        if (name != null ? !name.equals(author.name) : author.name != null) return false;
        if (subtitle != null ? !subtitle.equals(author.subtitle) : author.subtitle != null) return false;
        if (bio != null ? !bio.equals(author.bio) : author.bio != null) return false;
        if (getImage() != null ? !getImage().equals(author.getImage()) : author.getImage() != null)
            return false;
        return !(getLinks() != null ? !getLinks().equals(author.getLinks()) : author.getLinks() != null);

    }

    @Override
    public int hashCode() {
        // Combines the same seven fields as equals, using the 31 multiplier, so equal authors hash
        // alike.
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getSeoId() != null ? getSeoId().hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (bio != null ? bio.hashCode() : 0);
        result = 31 * result + (getImage() != null ? getImage().hashCode() : 0);
        result = 31 * result + (getLinks() != null ? getLinks().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset values show as null rather than as the getter defaults.
        return "DslAuthor{" +
                "bio=" + bio +
                ", id='" + id + '\'' +
                ", seoId='" + seoId + '\'' +
                ", name=" + name +
                ", subtitle=" + subtitle +
                ", image=" + image +
                ", links=" + links +
                '}';
    }
}
