/*
 * Parcelable rated item holding an id, a name and an image URI, with NULL_VALUE as the shared
 * fallback that DslRating.getRated stores. Getters store "" in place of null. No equals is
 * defined, so comparison is by identity.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslRatedEntity implements Parcelable {

    public static final DslRatedEntity NULL_VALUE = new DslRatedEntity();
    public static final Creator<DslRatedEntity> CREATOR = new Creator<DslRatedEntity>() {
        @Override
        public DslRatedEntity createFromParcel(Parcel source) {
            return new DslRatedEntity(source);
        }

        @Override
        public DslRatedEntity[] newArray(int size) {
            return new DslRatedEntity[size];
        }
    };
    private String id;
    private String name;
    private String imageUri;

    /**
     * Reads id, name and imageUri, the order writeToParcel writes them; raw fields are written, so
     * nulls survive.
     */
    protected DslRatedEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.imageUri = in.readString();
    }

    public DslRatedEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        if (id == null) {
            id = "";
        }

        return id;
    }

    public String getImageUri() {
        if (imageUri == null) {
            imageUri = "";
        }

        return imageUri;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }
}
