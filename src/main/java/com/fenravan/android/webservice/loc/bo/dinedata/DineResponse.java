/*
 * Top-level dine menu response from Gson, holding a list of DineContainer entries and parcelable
 * so it can pass between Android components.
 */
package com.fenravan.android.webservice.loc.bo.dinedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.common.util.ListUtils;

import java.util.List;

public class DineResponse implements Parcelable {

    private List<DineContainer> data;


        public List<DineContainer> getData() {
            // The list goes through ListUtils.emptyIfNull and the field is not changed.
            return ListUtils.emptyIfNull(data);
        }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and read back as null by createTypedArrayList in the
        // Parcel constructor.
        dest.writeTypedList(data);
    }

    protected DineResponse(Parcel in) {
        this.data = in.createTypedArrayList(DineContainer.CREATOR);
    }

    public DineResponse() {
    }

    public static final Parcelable.Creator<DineResponse> CREATOR = new Parcelable.Creator<DineResponse>() {
        public DineResponse createFromParcel(Parcel source) {
            return new DineResponse(source);
        }

        public DineResponse[] newArray(int size) {
            return new DineResponse[size];
        }
    };
}
