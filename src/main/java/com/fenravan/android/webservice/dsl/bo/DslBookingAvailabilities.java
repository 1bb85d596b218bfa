/*
 * Parcelable response carrying a list of DslBookingAvailability entries and a DslStatus, exposed
 * through the DslStatusResponse interface. getStatus returns DslStatus.EMPTY instead of null, and
 * the list getter passes the list through ListUtils.emptyIfNull. Parceling writes the list with
 * writeList, which records each element's class, and then the status; the constructor reads them
 * in the same order.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.common.util.ListUtils;
import com.fenravan.android.webservice.dsl.helper.DslStatusResponse;

import java.util.ArrayList;
import java.util.List;

public class DslBookingAvailabilities implements Parcelable, DslStatusResponse {

    public static final Creator<DslBookingAvailabilities> CREATOR = new Creator<DslBookingAvailabilities>() {
        @Override
        public DslBookingAvailabilities createFromParcel(Parcel source) {
            return new DslBookingAvailabilities(source);
        }

        @Override
        public DslBookingAvailabilities[] newArray(int size) {
            return new DslBookingAvailabilities[size];
        }
    };
    private List<DslBookingAvailability> availabilities;
    private DslStatus status;

    private DslBookingAvailabilities() {
    }

    public List<DslBookingAvailability> getAvailabilities() {
        return ListUtils.emptyIfNull(availabilities);
    }

    @Override
    public DslStatus getStatus() {
        return status != null ? status : DslStatus.EMPTY;
    }

    protected DslBookingAvailabilities(Parcel in) {
        this.availabilities = new ArrayList<DslBookingAvailability>();
        // readList appends into the list just created, resolving elements with
        // DslBookingAvailability's class loader.
        in.readList(this.availabilities, DslBookingAvailability.class.getClassLoader());
        this.status = in.readParcelable(DslStatus.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(getAvailabilities());
        // The status goes out raw. A null status reads back as null, and getStatus then
        // substitutes EMPTY.
        dest.writeParcelable(status, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DslBookingAvailabilities that = (DslBookingAvailabilities) o;

        // Only the availabilities are compared. Two responses with the same slots but different
        // statuses are equal, and hashCode agrees.
        return getAvailabilities().equals(that.getAvailabilities());

    }

    @Override
    public int hashCode() {
        return getAvailabilities().hashCode();
    }

    @Override
    public String toString() {
        return "DslBookingAvailabilities{" +
                "availabilities=" + availabilities +
                '}';
    }
}
