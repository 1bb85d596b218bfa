/*
 * Describes one provider serving a merchant as a name plus a list of key/boolean details. It
 * carries both through a Parcel: the name string first, then the details as a typed list. Each
 * DetailsEntity writes its key and then its value as one byte, so reading a provider reads the
 * name, then each entry's key and byte in list order.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A partner that serves a merchant (e.g. "BOOKENDA" for booking, "DINE_TO" for ordering), with its
 * boolean details (e.g. "HAS_ONLINE_ORDERING").
 */
public class DslExternalServiceProvider implements Parcelable {

    private String name;
    private List<DetailsEntity> details;

    public DslExternalServiceProvider() {
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public List<DetailsEntity> getDetails() {
        // Made lazily, so a provider with no details gives an empty, modifiable list; that same
        // list is stored and returned on later calls.
        if (details == null) {
            details = new ArrayList<>();
        }
        return details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(details);
    }

    protected DslExternalServiceProvider(Parcel in) {
        name = in.readString();
        // Reads in the order writeToParcel wrote; a null details list comes back null until
        // getDetails replaces it.
        details = in.createTypedArrayList(DetailsEntity.CREATOR);
    }

    public static final Creator<DslExternalServiceProvider> CREATOR = new Creator<DslExternalServiceProvider>() {
        @Override
        public DslExternalServiceProvider createFromParcel(Parcel source) {
            return new DslExternalServiceProvider(source);
        }

        @Override
        public DslExternalServiceProvider[] newArray(int size) {
            return new DslExternalServiceProvider[size];
        }
    };

    public static class DetailsEntity implements Parcelable {
        private String key;
        /**
         * This field is primitive, so it is false unless set, while key stays null and reads as an
         * empty string.
         */
        private boolean value;

        public DetailsEntity() {
        }

        public String getKey() {
            return key == null ? "" : key;
        }

        public boolean getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeByte(value ? (byte) 1 : (byte) 0);
        }

        protected DetailsEntity(Parcel in) {
            key = in.readString();
            // Any nonzero byte reads as true, matching the 1 or 0 written above.
            value = in.readByte() != 0;
        }

        public static final Creator<DetailsEntity> CREATOR = new Creator<DetailsEntity>() {
            @Override
            public DetailsEntity createFromParcel(Parcel source) {
                return new DetailsEntity(source);
            }

            @Override
            public DetailsEntity[] newArray(int size) {
                return new DetailsEntity[size];
            }
        };
    }
}
