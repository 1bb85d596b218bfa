/*
 * Holds one refinement, made of a type, a code and a count, and carries it through a Parcel. The
 * getters pass type and code through TextUtil.normalize, but writeToParcel writes the raw fields.
 * A round trip therefore keeps the stored text as it was.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

import ca.yp.archi.hmac.TextUtil;

public class Refinement implements Parcelable {

    /**
     * refinement Type
     */
    private String type;

    /**
     * refinement Code
     */
    private String code;

    /**
     * The correspondent count
     */
    private int count;

    public String getType() {
        return TextUtil.normalize(type);
    }

    public String getCode() {
        return TextUtil.normalize(code);
    }

    public int getCount() {
        return count;
    }


    /**
     * Constructor to load the refinement from parcel.
     *
     * @param parcel
     */
    protected Refinement(Parcel parcel) {
        this.type = parcel.readString();
        this.code = parcel.readString();
        this.count = parcel.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Refinement that = (Refinement) o;

        // Comparison goes through the getters, so equality follows the normalized type and code
        // rather than the raw fields. hashCode uses the same getters, which keeps the two methods
        // consistent.
        if (getCount() != that.getCount()) return false;
        if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null)
            return false;
        return !(getCode() != null ? !getCode().equals(that.getCode()) : that.getCode() != null);

    }

    @Override
    public int hashCode() {
        int result = getType() != null ? getType().hashCode() : 0;
        result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
        // count is folded in last as 31 times the running result plus count, and int overflow
        // simply wraps.
        result = 31 * result + getCount();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The order type, code, count must match the reads in the Parcel constructor.
        parcel.writeString(this.type);
        parcel.writeString(this.code);
        parcel.writeInt(this.count);
    }

    public static final Creator<Refinement> CREATOR = new Creator<Refinement>() {
        public Refinement createFromParcel(Parcel in) {
            return new Refinement(in);
        }

        public Refinement[] newArray(int size) {
            return new Refinement[size];
        }
    };

}
