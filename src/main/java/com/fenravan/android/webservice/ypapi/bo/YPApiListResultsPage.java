/*
 * Wraps one page of listing results: a Summary with paging, coordinates and heading data, the
 * MerchantSummary listings, and a Header carrying the session and search IDs. Most getters read
 * through summary or header and fall back to 0, empty collections or null when that part is
 * missing, so a partly filled page stays readable. The page also moves through a Parcel, writing
 * summary, listings and header with writeValue and reading them back in the same order.
 */
package com.fenravan.android.webservice.ypapi.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.common.util.StringUtils;
import com.fenravan.android.webservice.bo.ListResultsPage;
import com.fenravan.android.webservice.ypapi.bo.data.AltStatus;
import com.fenravan.android.webservice.ypapi.bo.data.Header;
import com.fenravan.android.webservice.ypapi.bo.data.Heading;
import com.fenravan.android.webservice.ypapi.bo.data.Summary;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class YPApiListResultsPage implements Parcelable, ListResultsPage<MerchantSummary>, SessionMarker {

    private Summary summary;
    private List<MerchantSummary> listings;
    private Header header;

    @Override
    public int getPageNumber() {
        return summary != null ? summary.getCurrentPage() : 0;
    }

    /**
     * Parses the summary's latitude text, e.g. "45.5" gives 45.5. A missing summary, empty text or
     * an unparsable value gives 0. getLongitude applies the same rule to longitude.
     */
    public double getLatitude() {
        double d = 0;
        if (summary != null && StringUtils.isNotEmpty(summary.getLatitude())) {
            try {
                d = Double.parseDouble(summary.getLatitude());
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return d;
    }

    public double getLongitude() {
        double d = 0;
        if (summary != null && StringUtils.isNotEmpty(summary.getLongitude())) {
            try {
                d = Double.parseDouble(summary.getLongitude());
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return d;
    }

    @Override
    public int getTotalListings() {
        return summary != null ? summary.getTotalListings() : 0;
    }

    public int getPageCount() {
        return summary != null ? summary.getPageCount() : 0;
    }

    /**
     * Returns the same value as getPageNumber.
     */
    public int getCurrentPage() {
        return summary != null ? summary.getCurrentPage() : 0;
    }

    public int getListingsPerPage() {
        return summary != null ? summary.getListingsPerPage() : 0;
    }

    @Override
    public List<MerchantSummary> getListings() {
        // Returned as stored, so it may be null and is not wrapped or copied.
        return listings;
    }

    public List<String> getRelevantHeadings() {
        return summary == null ? Collections.<String>emptyList() : summary.getRelevantHeadings();
    }

    /**
     * Falls back to an empty map when there is no summary; otherwise it returns whatever the
     * summary holds.
     */
    public Map<String, List<Heading>> getDirectoryHeading() { return summary == null ? Collections.<String, List<Heading>>emptyMap() : summary.getDirectoryHeading(); }

    public List<String> getVerticals() {
        return summary == null ? Collections.<String>emptyList() : summary.getVerticals();
    }

    public Summary getSummary() { return summary; }

    /**
     * Unlike the getters above, this one, getGeoType and getAltStatus call summary directly, so
     * they require a page whose summary is set.
     */
    public String getBusinessNameMatchingType() {
        return summary.getBusinessNameMatchingType();
    }

    public String getGeoType() {
        return summary.getGeoType();
    }

    /**
     * Returns the alternate status from the summary.
     * @return null or alternate status
     */
    public AltStatus getAltStatus() {
        return summary.getAltStatus();
    }

    @Override
    public String getSessionId() {
        return header != null ? header.getSessionId() : null;
    }

    @Override
    public String getSearchId() {
        return header != null ? header.getSearchId() : null;
    }

    // Parcelable
    public YPApiListResultsPage(Parcel in) {
        summary = (Summary) in.readValue(Summary.class.getClassLoader());
        // writeValue stores a List as a typed list of values, so reading it back needs a class
        // loader that can resolve MerchantSummary's creator. The cast to List of MerchantSummary
        // is unchecked.
        listings = (List<MerchantSummary>) in.readValue(MerchantSummary.class.getClassLoader());
        header = (Header) in.readValue(Header.class.getClassLoader());
    }

    public static final Parcelable.Creator<YPApiListResultsPage> CREATOR = new Parcelable.Creator<YPApiListResultsPage>() {
        @Override
        public YPApiListResultsPage createFromParcel(Parcel in) {
            return new YPApiListResultsPage(in);
        }

        @Override
        public YPApiListResultsPage[] newArray(int size) {
            return new YPApiListResultsPage[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order summary, listings, header must match the reads in the Parcel constructor.
        dest.writeValue(summary);
        dest.writeValue(listings);
        dest.writeValue(header);
    }
}
