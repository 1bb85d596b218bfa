/*
 * Holds the summary block of a search response: the query terms and location, paging counters,
 * heading lists and a heading map, the province, verticals and several nested objects.
 * @SerializedName maps four of the fields to capitalised JSON keys for Gson. The Parcel
 * constructor and writeToParcel carry the same twenty fields between Android components in one
 * fixed order. The list getters pass through ListUtils.emptyIfNull, while getDirectoryHeading and
 * the object getters return the fields as they are. equals and hashCode both cover all twenty
 * fields.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenravan.android.common.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Summary implements Parcelable {
    private String searchOrder;
    private String what;
    private String where;
    /**
     * The coordinates are kept as strings, exactly as received, and are not parsed into numbers
     * here.
     */
    private String latitude;
    private String longitude;
    private int totalListings;
    private int pageCount;
    private int currentPage;
    private int listingsPerPage;
    private ArrayList<String> relevantHeadings;
    /**
     * Maps each key to a list of Heading objects; the whole map is parceled in one writeValue call
     * rather than entry by entry.
     */
    private HashMap<String, List<Heading>> directoryHeading;
    /**
     * Gson reads this field from the JSON key "Prov" instead of "prov"; the three annotated fields
     * below work the same way with their own capitalised keys.
     */
    @SerializedName("Prov")
    private String prov;
    private ArrayList<String> verticals;
    private CorporateVertical corporateVertical;
    private String businessNameMatchingType;
    private String geoType;
    @SerializedName("AltStatus") private AltStatus altStatus;
    @SerializedName("Refinements") private List<Refinement> refinements;
    @SerializedName("Headings") private List<HeadingInfo> headings;
    private LeadBoxData leadBoxData;

    public String getSearchOrder() {
        return searchOrder;
    }
    public String getWhat() {
        return what;
    }
    public String getWhere() {
        return where;
    }
    public String getLatitude() {
        return latitude;
    }
    public String getLongitude() {
        return longitude;
    }
    public int getTotalListings() {
        return totalListings;
    }
    public int getPageCount() {
        return pageCount;
    }
    public int getCurrentPage() {
        return currentPage;
    }
    public int getListingsPerPage() {
        return listingsPerPage;
    }
    /**
     * Passes the field through ListUtils.emptyIfNull rather than returning it directly;
     * getVerticals, getRefinements and getHeadings do the same.
     */
    public List<String> getRelevantHeadings(){
        return ListUtils.emptyIfNull(relevantHeadings);
    }
    /**
     * Returns the stored map itself, so any change a caller makes to it shows up in this Summary
     * and in its equals and hashCode.
     */
    public HashMap<String, List<Heading>> getDirectoryHeading(){
        return directoryHeading;
    }
    public String getProv() {
        return prov;
    }
    public List<String> getVerticals(){
        return ListUtils.emptyIfNull(verticals);
    }
    public CorporateVertical getCorporateVertical() {
        return corporateVertical;
    }
    public String getBusinessNameMatchingType() {
        return businessNameMatchingType;
    }
    public String getGeoType() {
        return geoType;
    }
    public AltStatus getAltStatus() {
        return altStatus;
    }
    public List<Refinement> getRefinements() {
        return ListUtils.emptyIfNull(refinements);
    }
    public List<HeadingInfo> getHeadings() {
        return ListUtils.emptyIfNull(headings);}
    public LeadBoxData getLeadBoxData() {
        return leadBoxData;
    }

    /**
     * The reads must follow writeToParcel exactly: five strings, four ints, the heading list, the
     * map, prov, verticals, corporateVertical, two strings, altStatus, refinements, headings and
     * leadBoxData. A single read out of step misaligns every field after it.
     */
    public Summary(Parcel in){
        this.searchOrder = in.readString();
        this.what = in.readString();
        this.where = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.totalListings = in.readInt();
        this.pageCount = in.readInt();
        this.currentPage = in.readInt();
        this.listingsPerPage = in.readInt();
        // readList only adds to the list it is given, so a fresh ArrayList is created first; after
        // unparceling, this field and the other three lists are never null.
        this.relevantHeadings = new ArrayList<>();
        in.readList(this.relevantHeadings, String.class.getClassLoader());
        // readValue rebuilds the map that writeValue stored, and Heading's class loader lets it
        // resolve the Heading entries inside the lists. The cast is unchecked, so the key and
        // value types are not verified here.
        this.directoryHeading = (HashMap<String, List<Heading>>) in.readValue(Heading.class.getClassLoader());

        this.prov = in.readString();
        this.verticals = new ArrayList<>();
        in.readList(this.verticals, String.class.getClassLoader());
        // readParcelable returns null when null was written, so a missing corporateVertical stays
        // missing after the round trip; altStatus and leadBoxData behave the same way.
        this.corporateVertical = in.readParcelable(CorporateVertical.class.getClassLoader());
        this.businessNameMatchingType = in.readString();
        this.geoType = in.readString();

        this.altStatus = in.readParcelable(AltStatus.class.getClassLoader());

        this.refinements = new ArrayList<>();
        // Refinement's class loader is passed so readList can rebuild each element; HeadingInfo's
        // loader plays the same role for the headings list below.
        in.readList(this.refinements, Refinement.class.getClassLoader());
        this.headings = new ArrayList<>();
        in.readList(this.headings, HeadingInfo.class.getClassLoader());
        this.leadBoxData = in.readParcelable(LeadBoxData.class.getClassLoader());
    }

    public static final Parcelable.Creator<Summary> CREATOR = new Parcelable.Creator<Summary>(){

        @Override
        public Summary createFromParcel(Parcel source) {
            return new Summary(source);
        }

        @Override
        public Summary[] newArray(int size) {
            return new Summary[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.searchOrder);
        dest.writeString(this.what);
        dest.writeString(this.where);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeInt(this.totalListings);
        dest.writeInt(this.pageCount);
        dest.writeInt(this.currentPage);
        dest.writeInt(this.listingsPerPage);
        dest.writeList(this.relevantHeadings);
        // Paired with readValue in the constructor, which restores the map, or null, in this same
        // position.
        dest.writeValue(this.directoryHeading);
        dest.writeString(this.prov);
        dest.writeList(this.verticals);
        // A fixed flag value of 0 goes to this nested writeParcelable call and to the ones for
        // altStatus and leadBoxData, not the flags this method received.
        dest.writeParcelable(this.corporateVertical, 0);
        dest.writeString(this.businessNameMatchingType);
        dest.writeString(this.geoType);
        dest.writeParcelable(this.altStatus, 0);

        dest.writeList(this.refinements);
        dest.writeList(this.headings);
        dest.writeParcelable(this.leadBoxData, 0);
    }

    @Override
    public String toString() {
        // Lists every field and wraps string values in single quotes; lists, the map and nested
        // objects print through their own toString.
        return "Summary{" +
                "searchOrder='" + searchOrder + '\'' +
                ", what='" + what + '\'' +
                ", where='" + where + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", totalListings=" + totalListings +
                ", pageCount=" + pageCount +
                ", currentPage=" + currentPage +
                ", listingsPerPage=" + listingsPerPage +
                ", relevantHeadings=" + relevantHeadings +
                ", directoryHeading=" + directoryHeading +
                ", prov='" + prov + '\'' +
                ", verticals=" + verticals +
                ", corporateVertical=" + corporateVertical +
                ", businessNameMatchingType='" + businessNameMatchingType + '\'' +
                ", geoType='" + geoType + '\'' +
                ", altStatus=" + altStatus +
                ", refinements=" + refinements +
                ", headings=" + headings +
                ", leadBoxData=" + leadBoxData +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Summary summary = (Summary) o;

        // The four int counters are compared first, so a mismatch there returns false before any
        // string, list or map comparison runs.
        if (totalListings != summary.totalListings) return false;
        if (pageCount != summary.pageCount) return false;
        if (currentPage != summary.currentPage) return false;
        if (listingsPerPage != summary.listingsPerPage) return false;
        if (searchOrder != null ? !searchOrder.equals(summary.searchOrder) : summary.searchOrder != null)
            return false;
        if (what != null ? !what.equals(summary.what) : summary.what != null) return false;
        if (where != null ? !where.equals(summary.where) : summary.where != null) return false;
        if (latitude != null ? !latitude.equals(summary.latitude) : summary.latitude != null)
            return false;
        if (longitude != null ? !longitude.equals(summary.longitude) : summary.longitude != null)
            return false;
        if (relevantHeadings != null ? !relevantHeadings.equals(summary.relevantHeadings) : summary.relevantHeadings != null)
            return false;
        if (directoryHeading != null ? !directoryHeading.equals(summary.directoryHeading) : summary.directoryHeading != null)
            return false;
        if (prov != null ? !prov.equals(summary.prov) : summary.prov != null) return false;
        if (verticals != null ? !verticals.equals(summary.verticals) : summary.verticals != null)
            return false;
        if (corporateVertical != null ? !corporateVertical.equals(summary.corporateVertical) : summary.corporateVertical != null)
            return false;
        if (businessNameMatchingType != null ? !businessNameMatchingType.equals(summary.businessNameMatchingType) : summary.businessNameMatchingType != null)
            return false;
        if (geoType != null ? !geoType.equals(summary.geoType) : summary.geoType != null)
            return false;
        if (altStatus != null ? !altStatus.equals(summary.altStatus) : summary.altStatus != null)
            return false;
        if (refinements != null ? !refinements.equals(summary.refinements) : summary.refinements != null)
            return false;
        if (headings != null ? !headings.equals(summary.headings) : summary.headings != null)
            return false;
        return leadBoxData != null ? leadBoxData.equals(summary.leadBoxData) : summary.leadBoxData == null;

    }

    @Override
    public int hashCode() {
        // Folds the twenty fields in declaration order with a factor of 31, counting nulls as 0
        // and adding the ints directly, and overflow wraps around. Because equals checks the same
        // twenty fields, objects that are equal always get the same hash.
        int result = searchOrder != null ? searchOrder.hashCode() : 0;
        result = 31 * result + (what != null ? what.hashCode() : 0);
        result = 31 * result + (where != null ? where.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + totalListings;
        result = 31 * result + pageCount;
        result = 31 * result + currentPage;
        result = 31 * result + listingsPerPage;
        result = 31 * result + (relevantHeadings != null ? relevantHeadings.hashCode() : 0);
        result = 31 * result + (directoryHeading != null ? directoryHeading.hashCode() : 0);
        result = 31 * result + (prov != null ? prov.hashCode() : 0);
        result = 31 * result + (verticals != null ? verticals.hashCode() : 0);
        result = 31 * result + (corporateVertical != null ? corporateVertical.hashCode() : 0);
        result = 31 * result + (businessNameMatchingType != null ? businessNameMatchingType.hashCode() : 0);
        result = 31 * result + (geoType != null ? geoType.hashCode() : 0);
        result = 31 * result + (altStatus != null ? altStatus.hashCode() : 0);
        result = 31 * result + (refinements != null ? refinements.hashCode() : 0);
        result = 31 * result + (headings != null ? headings.hashCode() : 0);
        result = 31 * result + (leadBoxData != null ? leadBoxData.hashCode() : 0);
        return result;
    }
}
