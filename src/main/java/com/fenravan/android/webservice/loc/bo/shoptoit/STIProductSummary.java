/*
 * Describes one product as a DealProductDetailsIntf and carries it across Android Parcels. The
 * interface getters ignore siteId and map price, name and clipUrl to price, title and url,
 * returning empty strings for the rest. writeToParcel and the Parcel constructor move the same
 * nine fields in the same order, and CREATOR lets Android rebuild instances through that
 * constructor.
 */
package com.fenravan.android.webservice.loc.bo.shoptoit;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.bo.DealProductDetailsIntf;

public class STIProductSummary implements DealProductDetailsIntf {

	private String id;
	private String name;
	private String clipUrl;
	private String thumbUrl;
	private int merchantsCount;
	private String unscaledMediaUrl;
	private double minPrice;
	private double maxPrice;
	private String price;

	/**
	 * @return the id
	 */
	@Override
	public String getId() {
		return id;
	}
	/**
	 * @return the unscaledMediaUrl
	 */
	public String getImageUrl() {
		return unscaledMediaUrl;
	}






    /**
     * **********************************************************************************************************************************************
     * DealProductDetailsIntf implementation.
     * ***********************************************************************************************************************************************
     */

    @Override
    public String getPrice(String siteId) {
        return price;
    }

    @Override
    public String getTitle(String siteId) {
        return name;
    }

    /**
     * Short title, savings, regular price and body have no backing field, so these four getters
     * return an empty string rather than null for every siteId.
     */
    @Override
    public String getShortTitle(String siteId) {
        return "";
    }

    @Override
    public String getSavings(String siteId) {
        return "";
    }

    @Override
    public String getRegularPrice(String siteId) {
        return "";
    }

    @Override
    public String getBody(String siteId) {
        return "";
    }

    @Override
    public String getUrl(String siteId) {
        return clipUrl;
    }


    /**
     * **********************************************************************************************************************************************
     * Parcelable implementation.
     * ***********************************************************************************************************************************************
     */

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the constructor below field for field,
     * since a Parcel carries no field names; a new field has to go in at the same position in
     * both.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.clipUrl);
        parcel.writeString(this.thumbUrl);
        parcel.writeInt(this.merchantsCount);
        parcel.writeString(this.unscaledMediaUrl);
        parcel.writeDouble(this.minPrice);
        parcel.writeDouble(this.maxPrice);
        parcel.writeString(this.price);
    }


    /**
     * Reads fields back in the order writeToParcel wrote them; being protected, it is reached from
     * other packages only through CREATOR.
     */
    protected STIProductSummary(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.clipUrl = in.readString();
        this.thumbUrl = in.readString();
        this.merchantsCount = in.readInt();
        this.unscaledMediaUrl = in.readString();
        this.minPrice = in.readDouble();
        this.maxPrice = in.readDouble();
        this.price = in.readString();
    }

    /**
     * Required by Parcelable; newArray only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<STIProductSummary> CREATOR = new Parcelable.Creator<STIProductSummary>() {
        @Override
        public STIProductSummary createFromParcel(Parcel in) {
            return new STIProductSummary(in);
        }

        @Override
        public STIProductSummary[] newArray(int size) {
            return new STIProductSummary[size];
        }
    };
}
