/*
 * Carries a rating author's id, display name and avatar URI and moves them across Android Parcels.
 * The Parcel constructor reads the three strings in exactly the order writeToParcel writes them,
 * so a new field must go into both at the same position. Getters never return null, because a null
 * field is replaced with "" on its first read.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslRatingAuthor implements Parcelable {

    /**
     * Shared default instance; calling its getters turns its null fields into "" for every holder
     * of this object.
     */
    public static final DslRatingAuthor NULL_VALUE = new DslRatingAuthor();

    public static final Parcelable.Creator<DslRatingAuthor> CREATOR = new Parcelable.Creator<DslRatingAuthor>() {
        @Override
        public DslRatingAuthor createFromParcel(Parcel source) {
            return new DslRatingAuthor(source);
        }

        @Override
        public DslRatingAuthor[] newArray(int size) {
            return new DslRatingAuthor[size];
        }
    };

    private String id;
    private String displayName;
    private String avatarUri;

    protected DslRatingAuthor (Parcel parcel) {
        this.id = parcel.readString();
        this.displayName = parcel.readString();
        this.avatarUri = parcel.readString();
    }

    public DslRatingAuthor() {
        // Empty Constructor
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, so a getter called beforehand makes the parcel carry "" where it
        // would otherwise carry null.
        dest.writeString(this.id);
        dest.writeString(this.displayName);
        dest.writeString(this.avatarUri);
    }

    public String getAvatarUri () {
        if (avatarUri == null) {
            avatarUri = "";
        }
        return avatarUri;
    }

    public String getDisplayName () {
        if (displayName == null) {
            displayName = "";
        }
        return displayName;
    }

    public String getId () {
        if (id == null) {
            id = "";
        }
        return id;
    }
}
