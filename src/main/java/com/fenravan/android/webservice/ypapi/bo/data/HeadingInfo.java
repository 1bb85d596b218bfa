/*
 * Holds one heading record (code, names, two flags and a nested list of sub-headings) and carries
 * it between Android components through a Parcel. The JSON keys isSensitive and isRelevant are
 * mapped onto the flags through Gson's @SerializedName. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and sub-headings recurse through writeList, so a
 * whole tree crosses in one call. equals and hashCode use code, name, both flags and sub-headings,
 * but not shortName.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenravan.android.common.util.StringUtils;

import java.util.List;

public class HeadingInfo implements Parcelable {

    private String code;
    private String name;
    private String shortName;

    @SerializedName("isSensitive")
    private boolean sensitive;

    @SerializedName("isRelevant")
    private boolean relevant ;

    private List<HeadingInfo> subHeadings;

    //region Required for Parcelable interface
    public static final Parcelable.Creator<HeadingInfo> CREATOR = new Parcelable.Creator<HeadingInfo>() {
        public HeadingInfo createFromParcel(Parcel in) {
            return new HeadingInfo(in);
        }

        public HeadingInfo[] newArray(int size) {
            return new HeadingInfo[size];
        }
    };

    protected HeadingInfo(Parcel in) {
        code = in.readString();
        name = in.readString();
        shortName = in.readString();
        // Each boolean travels as a single byte, and any nonzero byte reads back as true.
        sensitive = in.readByte() != 0;
        relevant = in.readByte() != 0;
        // returns null when a null list was written
        subHeadings = in.readArrayList(HeadingInfo.class.getClassLoader());
    }
    //endregion

    //region overriding parcelable implementation
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeByte((byte) (sensitive ? 1 : 0));
        dest.writeByte((byte) (relevant ? 1 : 0));
        // writeList tags each element with its type, so every nested HeadingInfo runs its own
        // writeToParcel. This must stay last to match the read order in the constructor.
        dest.writeList(subHeadings);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    //endregion

    //region getters
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Falls back to name when StringUtils.isEmpty reports shortName empty; for example, shortName
     * "" with name "Plumbers" returns "Plumbers".
     */
    public String getShortestName(){
        return (StringUtils.isEmpty(shortName))? name : shortName;
    }

    public boolean isRelevant() {
        return relevant;
    }

    public boolean isSensitive() {
        return sensitive;
    }

    public List<HeadingInfo> getSubHeadings() {
        return subHeadings;
    }
    //endregion

    //region overriding toString() and equals()
    @Override
    public String toString() {
        return "HeadingInfo{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", sensitive=" + sensitive +
                ", relevant=" + relevant +
                ", subHeadings=" + subHeadings +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HeadingInfo that = (HeadingInfo) o;

        if (sensitive != that.sensitive) return false;
        if (relevant != that.relevant) return false;
        // shortName is not compared, so two headings that differ only there are equal; hashCode
        // leaves it out too, which keeps the two consistent.
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return !(subHeadings != null ? !subHeadings.equals(that.subHeadings) : that.subHeadings != null);

    }

    @Override
    public int hashCode() {
        // Folds the same five fields as equals with the multiplier 31; each flag adds 1 or 0.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (sensitive ? 1 : 0);
        result = 31 * result + (relevant ? 1 : 0);
        result = 31 * result + (subHeadings != null ? subHeadings.hashCode() : 0);
        return result;
    }
    //endregion

}
