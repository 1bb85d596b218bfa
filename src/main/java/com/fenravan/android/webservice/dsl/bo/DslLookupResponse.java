/*
 * Wraps a list of lookup results so it can travel through a Parcel. The list is created at
 * declaration, and writeToParcel goes through the getter, so a typed list is written and read back
 * on each trip.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DslLookupResponse implements Parcelable {
    private List<DslLookupResult> lookupResult = new ArrayList<DslLookupResult>();

    protected DslLookupResponse(Parcel in) {
        // Field initialisers run before this body, so readTypedList fills the ArrayList already
        // created at declaration.
        in.readTypedList(lookupResult, DslLookupResult.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(getLookupResult());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DslLookupResponse> CREATOR = new Parcelable.Creator<DslLookupResponse>() {
        @Override
        public DslLookupResponse createFromParcel(Parcel in) {
            return new DslLookupResponse(in);
        }

        @Override
        public DslLookupResponse[] newArray(int size) {
            return new DslLookupResponse[size];
        }
    };

    public List<DslLookupResult> getLookupResult() {
        if (lookupResult == null) {
            lookupResult = new ArrayList<DslLookupResult>();
        }
        return lookupResult;
    }
}
