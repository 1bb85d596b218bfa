/*
 * Holds one merchant's listing data and carries it between Android components as a Parcelable.
 * Most getters replace a null field with an empty string, an empty list or a new object and store
 * it, so reading a field can change the object and later reads return that same instance. Provider
 * lookups build a name-keyed map from the external service provider list on first use and answer
 * property queries from it. writeToParcel and the Parcel constructor must keep the same field
 * order, and the provider map is never parcelled but rebuilt when next needed.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.dine.utils.DineUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DslMerchant implements Parcelable {

	public static final transient String KEY_BOOKENDA = "BOOKENDA";
	public static final transient String KEY_DINE_TO = "DINE_TO";
	/**
	 * One shared instance: getters that fill null fields write into it, so any such change is seen
	 * by every holder of EMPTY_MERCHANT.
	 */
	public static final DslMerchant EMPTY_MERCHANT = new DslMerchant();

	private String id;
	private String seoId;

	private String merchantId;
	private String businessName;
	private String centroid;

	private List<DslImage> images;
	private boolean openNow;
	private String hours;

	private DslBusinessHours businessHour;
	private DslAddress address;
	private List<DslPhone> phones;
	private List<DslEmail> emails;
	private List<DslRelationIndicator> contentRelIndicators;
	private List<DslRatings> ratings;
	private List<DslUrls> urls;
	private List<DslBusinessDetails> businessDetails;
    private List<DslExternalServiceProvider> externalServiceProviders;
    /**
     * Cache for getExtProviderByKey, built from externalServiceProviders. transient keeps it out
     * of Java serialization, and writeToParcel skips it too.
     */
    private transient HashMap<String, DslExternalServiceProvider> mProviderHashMap;

    private List<DslBookingAvailability> availabilities;

    public DslMerchant() {
    }

	/**
	 * A null id is replaced by an empty string and kept, so this never returns null; the string
	 * getters below follow the same rule.
	 */
	public String getId() {
		if (id == null) {
			id = "";
		}
		return id;
	}

	public String getSeoId() {
		if (seoId == null) {
			seoId = "";
		}
		return seoId;
	}

	public String getMerchantId() {
		if (merchantId == null) {
			merchantId = "";
		}
		return merchantId;
	}

	public String getBusinessName() {
		if (businessName == null) {
			businessName = "";
		}
		return businessName;
	}

	/**
	 * A null list is replaced by the shared DslImage.EMPTY_IMAGE_ARRAY rather than a new list, so
	 * this merchant then holds that same list object.
	 */
	public List<DslImage> getImages() {
		if (images == null) {
			images = DslImage.EMPTY_IMAGE_ARRAY;
		}
		return images;
	}

	public String getCentroid() {
		if (centroid == null) {
			centroid = "";
		}
		return centroid;
	}

	/**
	 * Reads the centroid field directly, so an unset or empty centroid yields null and the field
	 * is not filled in. It expects "latitude,longitude": "40.7,-74.0" gives LatLng(40.7, -74.0).
	 * Text without a comma throws ArrayIndexOutOfBoundsException, and a part that is not a number
	 * throws NumberFormatException.
	 */
	public LatLng getLatLng() {
		LatLng mLatLng = null;
		if (centroid != null && !centroid.equalsIgnoreCase("")) {
			String[] location = centroid.split(",");
			// Only the first two parts are used, so "1,2,3" gives LatLng(1.0, 2.0).
			mLatLng = new LatLng(Double.parseDouble(location[0]), Double.parseDouble(location[1]));
		}

		return mLatLng;
	}

	public boolean isOpenNow() {
		return openNow;
	}

	public String getHours() {
		if (hours == null) {
			hours = "";
		}
		return hours;
	}

	public DslBusinessHours getBusinessHours() {
		if (businessHour == null) {
			businessHour = new DslBusinessHours();
		}
		return businessHour;
	}

	public DslAddress getAddress() {
		if (address == null) {
			address = new DslAddress();
		}
		return address;
	}

	/**
	 * Unlike getImages, each null list from here on becomes a fresh ArrayList owned by this
	 * merchant, so additions made through the returned list stay on it.
	 */
	public List<DslPhone> getPhones() {
		if (phones == null) {
			phones = new ArrayList<>();
		}
		return phones;
	}

	public List<DslEmail> getEmails() {
		if (emails == null) {
			emails = new ArrayList<>();
		}
		return emails;
	}

	public List<DslRelationIndicator> getContentRelIndicators() {
		if (contentRelIndicators == null) {
			contentRelIndicators = new ArrayList<>();
		}
		return contentRelIndicators;
	}

	public List<DslRatings> getRatings() {
		if (ratings == null) {
			ratings = new ArrayList<>();
		}
		return ratings;
	}

	public List<DslUrls> getUrls() {
		if (urls == null) {
			urls = new ArrayList<>();
		}
		return urls;
	}

	public List<DslBusinessDetails> getBusinessDetails() {
		if (businessDetails == null) {
			businessDetails = new ArrayList<>();
		}
		return businessDetails;
	}

    public List<DslExternalServiceProvider> getExternalServiceProviders() {
        if (externalServiceProviders == null) {
            externalServiceProviders = new ArrayList<>();
        }

        return externalServiceProviders;
    }

    /**
     * The map is filled on the first call only. Providers added or replaced later, including
     * through setExternalServiceProviders, are not seen by this object; a copy rebuilt from a
     * Parcel starts with no map and builds a new one. Lookup uses the exact provider name, and
     * when two providers share a name the later one in the list wins.
     */
    public DslExternalServiceProvider getExtProviderByKey(String key) {
        if (mProviderHashMap == null) {
            mProviderHashMap = new HashMap<>();
            List<DslExternalServiceProvider> providers = getExternalServiceProviders();
            for (DslExternalServiceProvider provider : providers) {
                mProviderHashMap.put(provider.getName(), provider);
            }
        }

        return mProviderHashMap.get(key);
    }

    /**
     * Returns the value of the first detail whose key matches propKey ignoring case, so "Delivery"
     * matches "delivery". It gives false when no provider has that name or none of its details
     * match, so a missing property reads the same as one set to false.
     */
    public boolean getExtProviderProp(String provKey, String propKey) {
        DslExternalServiceProvider extProvider = getExtProviderByKey(provKey);
        if (extProvider != null) {
            for (DslExternalServiceProvider.DetailsEntity prop : extProvider.getDetails()) {
                if (prop.getKey().equalsIgnoreCase(propKey)) {
                    return prop.getValue();
                }
            }
        }

        return false;
    }

    /**
     * No setter exists; the list comes from the Parcel constructor or is created empty here.
     */
    public List<DslBookingAvailability> getAvailabilities() {
        if (availabilities == null) {
            availabilities = new ArrayList<>();
        }
        return availabilities;
    }




	public void setId(String id) {
		this.id = id;
	}

	public void setSeoId(String seoId) {
		this.seoId = seoId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public void setCentroid(String centroid) {
		this.centroid = centroid;
	}

	public void setImages(List<DslImage> images) {
		this.images = images;
	}

	public void setOpenNow(boolean openNow) {
		this.openNow = openNow;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setBusinessHour(DslBusinessHours businessHour) {
		this.businessHour = businessHour;
	}

	public void setAddress(DslAddress address) {
		this.address = address;
	}

	public void setPhones(List<DslPhone> phones) {
		this.phones = phones;
	}

	public void setEmails(List<DslEmail> emails) {
		this.emails = emails;
	}

	public void setContentRelIndicators(List<DslRelationIndicator> contentRelIndicators) {
		this.contentRelIndicators = contentRelIndicators;
	}

	public void setRatings(List<DslRatings> ratings) {
		this.ratings = ratings;
	}

	public void setUrls(List<DslUrls> urls) {
		this.urls = urls;
	}

	public void setBusinessDetails(List<DslBusinessDetails> businessDetails) {
		this.businessDetails = businessDetails;
	}

    public void setExternalServiceProviders(List<DslExternalServiceProvider> externalServiceProviders) {
        this.externalServiceProviders = externalServiceProviders;
    }

    @Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DslMerchant that = (DslMerchant) o;

		if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
		if (getSeoId() != null ? !getSeoId().equals(that.getSeoId()) : that.getSeoId() != null)
			return false;
		if (getMerchantId() != null ? !getMerchantId().equals(that.getMerchantId()) : that.getMerchantId() != null)
			return false;
		if (getBusinessName() != null ? !getBusinessName().equals(that.getBusinessName()) : that.getBusinessName() != null)
			return false;
		if (getCentroid() != null ? !getCentroid().equals(that.getCentroid()) : that.getCentroid() != null)
			return false;
		return !(getImages() != null ? !getImages().equals(that.getImages()) : that.getImages() != null);

	}

	@Override
	public int hashCode() {
		int result = getId() != null ? getId().hashCode() : 0;
		result = 31 * result + (getSeoId() != null ? getSeoId().hashCode() : 0);
		result = 31 * result + (getMerchantId() != null ? getMerchantId().hashCode() : 0);
		result = 31 * result + (getBusinessName() != null ? getBusinessName().hashCode() : 0);
		result = 31 * result + (getCentroid() != null ? getCentroid().hashCode() : 0);
		result = 31 * result + (getImages() != null ? getImages().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "DslMerchant{" +
				"businessName='" + businessName + '\'' +
				", id='" + id + '\'' +
				", seoId='" + seoId + '\'' +
				", merchantId='" + merchantId + '\'' +
				", centroid='" + centroid + '\'' +
				", hours='" + hours + '\'' +
				", isOpenNow='" + openNow + '\'' +
				", businessDetails='" + businessDetails + '\'' +
				", businessHours='" + businessHour + '\'' +
				", businessHours='" + 39 +
				", images=" + images +
				'}';
	}

	/**
	 * Reads the name through getBusinessName, so a name that was never set gives an empty string.
	 */
	public String getBusinessNameUrl() {
		// For example "Blue Door Cafe" becomes "blue_door_cafe"; only spaces are replaced and
		// other characters stay as they are.
		return getBusinessName().toLowerCase().replace(" ", "_");
	}

	/**
	 * This check and the two below pass this merchant to DineUtils, which makes each decision.
	 */
	public boolean hasReservation() {
		return DineUtils.hasBookingService(this);
	}

	public boolean hasOrdering() {
		return DineUtils.hasOnlineOrdering(this);
	}

    public boolean hasPickup() {
        return DineUtils.hasPickup(this);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.seoId);
		dest.writeString(this.merchantId);
		dest.writeString(this.businessName);
		dest.writeString(this.centroid);
		dest.writeTypedList(this.images);
		// openNow travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
		// byte as true.
		dest.writeByte(this.openNow ? (byte) 1 : (byte) 0);
		dest.writeString(this.hours);
		dest.writeParcelable(this.businessHour, flags);
		dest.writeParcelable(this.address, flags);
		dest.writeTypedList(this.phones);
		dest.writeTypedList(this.emails);
		dest.writeTypedList(this.contentRelIndicators);
		dest.writeTypedList(this.ratings);
		dest.writeTypedList(this.urls);
		dest.writeTypedList(this.businessDetails);
		dest.writeTypedList(this.externalServiceProviders);
		dest.writeTypedList(this.availabilities);
	}

	/**
	 * Assigns fields directly, so values written as null stay null until a getter fills them.
	 * mProviderHashMap starts null and is rebuilt on the first provider lookup.
	 */
	protected DslMerchant(Parcel in) {
		this.id = in.readString();
		this.seoId = in.readString();
		this.merchantId = in.readString();
		this.businessName = in.readString();
		this.centroid = in.readString();
		this.images = in.createTypedArrayList(DslImage.CREATOR);
		this.openNow = in.readByte() != 0;
		this.hours = in.readString();
		// readParcelable needs a class loader that can find the nested type, so the loader of that
		// class is passed.
		this.businessHour = in.readParcelable(DslBusinessHours.class.getClassLoader());
		this.address = in.readParcelable(DslAddress.class.getClassLoader());
		this.phones = in.createTypedArrayList(DslPhone.CREATOR);
		this.emails = in.createTypedArrayList(DslEmail.CREATOR);
		this.contentRelIndicators = in.createTypedArrayList(DslRelationIndicator.CREATOR);
		this.ratings = in.createTypedArrayList(DslRatings.CREATOR);
		this.urls = in.createTypedArrayList(DslUrls.CREATOR);
		this.businessDetails = in.createTypedArrayList(DslBusinessDetails.CREATOR);
		this.externalServiceProviders = in.createTypedArrayList(DslExternalServiceProvider.CREATOR);
		this.availabilities = in.createTypedArrayList(DslBookingAvailability.CREATOR);
	}

	public static final Creator<DslMerchant> CREATOR = new Creator<DslMerchant>() {
		public DslMerchant createFromParcel(Parcel source) {
			return new DslMerchant(source);
		}

		public DslMerchant[] newArray(int size) {
			return new DslMerchant[size];
		}
	};
}
