/*
 * Immutable triple of an int id, a name and a value that can be sorted by id or by name and passed
 * through a Parcel. Its Parcel constructor reads the three fields in the same order writeToParcel
 * writes them.
 */
package com.fenravan.android.webservice.ypapi.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class MobiCode implements Parcelable {
    
    public final int id;
    public final String name;
    public final String value;
    
    /**
     * Orders codes by ascending id by subtracting one id from the other.
     */
    public static Comparator<MobiCode> idComparator = new Comparator<MobiCode>() {
        public int compare(MobiCode code1, MobiCode code2) {
            return code1.id - code2.id;
        }
    };
    
    /**
     * Orders codes by name, ignoring case and folding é to e, so "École" compares as "ecole" and
     * sorts beside "Ecole". Other accented letters are not folded, and both names must be
     * non-null.
     */
    public static Comparator<MobiCode> alphabeticComparator = new Comparator<MobiCode>() {
        public int compare(MobiCode code1, MobiCode code2) {
            String code1Name = code1.name.toLowerCase();
            String code2Name = code2.name.toLowerCase();
            return code1Name.replace('é', 'e').compareTo(code2Name.replace('é', 'e'));
        }
    };
    

    public MobiCode(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
    
    public MobiCode(Parcel in) {
        id = in.readInt();
        name = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Parcelable.Creator<MobiCode> CREATOR = new Parcelable.Creator<MobiCode>() {
        public MobiCode createFromParcel(Parcel in) {
            return new MobiCode(in);
        }

        public MobiCode[] newArray(int size) {
            return new MobiCode[size];
        }
    }; 
}
