/*
 * Holds a location record and passes it between Android components as a Parcelable. The record has
 * an id, radius, names, city, province, type, polygon and directory strings, a centroid and a time
 * zone. Each getter replaces a null field with an empty string or a shared empty value and stores
 * it, so reading a field changes the object's state. equals and hashCode both go through these
 * getters, so they agree, and a null field compares equal to one already holding its default. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, with a presence
 * byte before each list.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DslLocation implements Parcelable {
    private String objectId;
    private double radius;
    private String name;
    private List<DslLocalizedString> namesLocalized;
    private String city;
    private String province;
    private String type;
    private List<String> polygons;
    private List<String> directories;
    private DslCentroid centroid;
    private String timeZone;

    /**
     * The first call on a null id stores "" in the field, so later calls and writeToParcel see ""
     * rather than null; the other string getters follow the same pattern.
     */
    public String getObjectId() {
        if (objectId == null) {
            objectId = "";
        }
        return objectId;
    }

    public double getRadius() {
        return radius;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    /**
     * A null list is replaced by the shared DslLocalizedString.EMPTY_LOCALIZED_TEXT_ARRAY, and
     * callers receive that same instance.
     */
    public List<DslLocalizedString> getNamesLocalized() {
        if (namesLocalized == null) {
            namesLocalized = DslLocalizedString.EMPTY_LOCALIZED_TEXT_ARRAY;
        }
        return namesLocalized;
    }

    public String getCity() {
        if (city == null) {
            city = "";
        }
        return city;
    }

    public String getProvince() {
        if (province == null) {
            province = "";
        }
        return province;
    }

    public String getType() {
        if (type == null) {
            type = "";
        }
        return type;
    }

    /**
     * Collections.emptyList() is immutable, so adding to the list returned for a location with no
     * polygons throws UnsupportedOperationException.
     */
    public List<String> getPolygons() {
        if (polygons == null) {
            polygons = Collections.emptyList();
        }
        return polygons;
    }

    public List<String> getDirectories() {
        if (directories == null) {
            directories = Collections.emptyList();
        }
        return directories;
    }

    public DslCentroid getCentroid() {
        if (centroid == null) {
            centroid = DslCentroid.EMPTY_CENTROID;
        }
        return centroid;
    }

    public String getTimezone() {
        if (timeZone == null) {
            timeZone = "";
        }
        return timeZone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof DslLocation) {
            DslLocation location = (DslLocation) o;

            // Radius is compared with Double.compare, so NaN equals NaN but 0.0 differs from -0.0.
            // Every other field is read through its getter, so a location whose city is null
            // equals one whose city is "".
            return Double.compare(location.getRadius(), getRadius()) == 0
                && (getObjectId() != null ? getObjectId().equals(location.getObjectId()) : location.getObjectId() == null)
                && (getName() != null ? getName().equals(location.getName()) : location.getName() == null)
                && (getNamesLocalized() != null ? getNamesLocalized().equals(location.getNamesLocalized()) : location.getNamesLocalized() == null)
                && (getCity() != null ? getCity().equals(location.getCity()) : location.getCity() == null)
                && (getProvince() != null ? getProvince().equals(location.getProvince()) : location.getProvince() == null)
                && (getType() != null ? getType().equals(location.getType()) : location.getType() == null)
                && (getPolygons() != null ? getPolygons().equals(location.getPolygons()) : location.getPolygons() == null)
                && (getDirectories() != null ? getDirectories().equals(location.getDirectories()) : location.getDirectories() == null)
                && (getCentroid() != null ? getCentroid().equals(location.getCentroid()) : location.getCentroid() == null)
                && (getTimezone() != null ? getTimezone().equals(location.getTimezone()) : location.getTimezone() == null);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Fields are combined in a fixed order with multiplier 31, reading them through the same
        // getters equals uses, so equal locations get equal hashes.
        result = getObjectId() != null ? getObjectId().hashCode() : 0;
        // XOR of the high and low halves folds the 64 raw bits of radius into an int, in line with
        // Double.compare. For example, 0.0 has bits 0 and adds nothing, while -0.0 sets only the
        // sign bit and gives Integer.MIN_VALUE.
        temp = Double.doubleToLongBits(getRadius());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getNamesLocalized() != null ? getNamesLocalized().hashCode() : 0);
        result = 31 * result + (getCity() != null ? getCity().hashCode() : 0);
        result = 31 * result + (getProvince() != null ? getProvince().hashCode() : 0);
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getPolygons() != null ? getPolygons().hashCode() : 0);
        result = 31 * result + (getDirectories() != null ? getDirectories().hashCode() : 0);
        result = 31 * result + (getCentroid() != null ? getCentroid().hashCode() : 0);
        result = 31 * result + (getTimezone() != null ? getTimezone().hashCode() : 0);
        return result;
    }

    /**
     * A presence byte of 0x01 means a list follows. Any other value leaves the field null, and the
     * getter later supplies the default.
     */
    protected DslLocation(Parcel in) {
        objectId = in.readString();
        radius = in.readDouble();
        name = in.readString();
        if (in.readByte() == 0x01) {
            namesLocalized = new ArrayList<DslLocalizedString>();
            in.readList(namesLocalized, DslLocalizedString.class.getClassLoader());
        } else {
            namesLocalized = null;
        }
        city = in.readString();
        province = in.readString();
        type = in.readString();
        if (in.readByte() == 0x01) {
            polygons = new ArrayList<String>();
            in.readList(polygons, String.class.getClassLoader());
        } else {
            polygons = null;
        }
        if (in.readByte() == 0x01) {
            directories = new ArrayList<String>();
            in.readList(directories, String.class.getClassLoader());
        } else {
            directories = null;
        }
        // readValue pairs with writeValue, which also records null, so a missing centroid comes
        // back null and not EMPTY_CENTROID.
        centroid = (DslCentroid) in.readValue(DslCentroid.class.getClassLoader());
        timeZone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the raw fields, not the getters. A list that is still null is sent as byte 0x00.
     * After getPolygons() has defaulted a missing list, 0x01 and an empty list are sent instead.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectId);
        dest.writeDouble(radius);
        dest.writeString(name);
        if (namesLocalized == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(namesLocalized);
        }
        dest.writeString(city);
        dest.writeString(province);
        dest.writeString(type);
        if (polygons == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(polygons);
        }
        if (directories == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(directories);
        }
        dest.writeValue(centroid);
        dest.writeString(timeZone);
    }

    /**
     * Android finds this public static field by its name CREATOR to rebuild instances from a
     * Parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DslLocation> CREATOR = new Parcelable.Creator<DslLocation>() {
        @Override
        public DslLocation createFromParcel(Parcel in) {
            return new DslLocation(in);
        }

        @Override
        public DslLocation[] newArray(int size) {
            return new DslLocation[size];
        }
    };
}
