/*
 * Holds a user's id, username, display name and avatar URI, parcelled as four strings in one fixed
 * order shared by writeToParcel and the Parcel constructor. The no-argument constructor is
 * private, so outside code gets EMPTY_USER or instances from CREATOR.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslUser implements Parcelable {

    public static final DslUser EMPTY_USER = new DslUser();

    public static final Parcelable.Creator<DslUser> CREATOR = new Parcelable.Creator<DslUser>() {
        @Override
        public DslUser createFromParcel(Parcel source) {
            return new DslUser(source);
        }

        @Override
        public DslUser[] newArray(int size) {
            return new DslUser[size];
        }
    };

    private String id;
    private String username;
    private String displayName;
    private String avatarUri;

    private DslUser () {
        //EMPTY
    }

    protected DslUser(Parcel parcel) {
        id = parcel.readString();
        username = parcel.readString();
        displayName = parcel.readString();
        avatarUri = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(username);
        dest.writeString(displayName);
        dest.writeString(avatarUri);
    }

    public String getId() {
        // These getters return "" without writing to the field, so a null value is still parcelled
        // as null and the shared EMPTY_USER is never changed.
        return id == null ? "" : id;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public String getAvatarUri() {
        return avatarUri == null ? "" : avatarUri;
    }
}
