/*
 * Holds the data of one listed business, such as its address, phones, rating, content flags, gas
 * prices and categories, and exposes it through the Merchant getters. Raw values are turned into
 * defaults: numeric strings are parsed to doubles with 0 when they don't parse, absent lists come
 * back empty, a missing profile becomes Profile.EMPTY_PROFILE, and a missing response time becomes
 * -1. Several getters take a language code and ignore it, while the tagline and playlist lookups
 * match it against per-language entries. Instances also move between Android components as a
 * Parcelable, and the Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, including the one-byte presence markers before each nullable list.
 */
package com.fenravan.android.webservice.ypapi.bo;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenravan.android.common.util.ListUtils;
import com.fenravan.android.common.util.StringUtils;
import com.fenravan.android.webservice.ypapi.bo.data.Address;
import com.fenravan.android.webservice.ypapi.bo.data.Category;
import com.fenravan.android.webservice.ypapi.bo.data.Content;
import com.fenravan.android.webservice.ypapi.bo.data.Deal;
import com.fenravan.android.webservice.ypapi.bo.data.GasPrice;
import com.fenravan.android.webservice.ypapi.bo.data.GasType;
import com.fenravan.android.webservice.ypapi.bo.data.GeoCode;
import com.fenravan.android.webservice.ypapi.bo.data.Heading;
import com.fenravan.android.webservice.ypapi.bo.data.Phone;
import com.fenravan.android.webservice.ypapi.bo.data.Profile;
import com.fenravan.android.webservice.ypapi.bo.data.Tagline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantSummary extends Merchant implements Parcelable {

    private String id;
    private String type;
    private String injectionType;
    private String name;
    private boolean isMarketServed;
    private String serviceArea;
    private String assetId;
    private String networkId;
    private Address address;
    private String geotier;
    /**
     * A single phone that getPhones falls back to only when the phones list below is null.
     */
    private Phone phone;
    private List<Phone> phones;
    /**
     * Source of getLocation, which treats a zero latitude or longitude as no position.
     */
    private GeoCode geoCode;
    /**
     * Kept as raw text and parsed on each getDistance call.
     */
    private String distance;
    private boolean isCurrentlyOpen;
    private boolean isParent;
    private boolean paidAd;
    private Profile profile;
    private List<Tagline> taglines;
    /**
     * Kept as raw text and parsed on each getAvgRating call.
     */
    private String avgRating;
    private int numReviews;
    private boolean reviewable;
    private Content content;
    private String thumbUrl;
    private String merchantUrl;
    private String merchantDetail;
    private Deal Deal;
    private List<GasPrice> gasPrices;
    private List<Category> Categories;
    /**
     * Per-language true/false entries consulted by hasPlaylist(langCd).
     */
    private List<LocalizedFlag> hasPlaylist;
    private String Email;
    private String ListPres;
    private List<String> placementProducts;
    private List<MediaImage> photos;
    /**
     * After a Parcel round trip this is never null, because the Parcel constructor always builds a
     * map, even for a count of 0.
     */
    private HashMap<String, List<Heading>> directoryHeading;
    private String scaptext;
    /**
     * The Gson annotation maps the JSON key ypMessagingAverageResponseTime onto this field.
     * Integer rather than int lets an absent value stay null, which getAverageResponseTime reports
     * as -1.
     */
    @SerializedName("ypMessagingAverageResponseTime")
    private Integer averageResponseTime;
	private String mytimeBookingURL;

    /**
     * Returns the value of the first entry whose language equals langCd, ignoring case. A null
     * list, an empty langCd or no matching entry all give false, so a language with no entry reads
     * as having no playlist.
     */
    public boolean hasPlaylist(String langCd) {
        if (hasPlaylist != null && StringUtils.isNotEmpty(langCd)) {
            for (LocalizedFlag hasPlaylistForLangCd : hasPlaylist) {
                if (langCd.equalsIgnoreCase(hasPlaylistForLangCd.getLang())) {
                    return hasPlaylistForLangCd.getValue();
                }
            }
        }
        return false;
    }

    /**
     * Case-insensitive membership test over placementProducts, where a null list gives false. The
     * argument is the receiver of equalsIgnoreCase, so it must be non-null whenever the list has
     * entries.
     */
    public boolean hasPlacement(String placementProduct) {
        if (placementProducts != null) {
            for (String placementProd : placementProducts) {
                if (placementProduct.equalsIgnoreCase(placementProd)) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<String> getPlacementProducts() {
        return ListUtils.emptyIfNull(placementProducts);
    }

    public List<MediaImage> getPhotos() {
        return ListUtils.emptyIfNull(photos);
    }

    /**
     * Parses the stored text, e.g. "4.5" gives 4.5. Null, empty or unparsable text such as "n/a"
     * gives 0, so 0 stands both for no rating and for a zero rating. langCd is not used.
     */
    @Override
    public double getAvgRating(String langCd) {
        double d = 0;
        if (StringUtils.isNotEmpty(avgRating)) {
            try {
                d = Double.parseDouble(avgRating);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return d;
    }

    @Override
    public int getNumReviews(String langCd) {
        return numReviews;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    public String getInjectionType() { return injectionType; }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Builds a Location only when geoCode exists and both coordinates are non-zero. A point lying
     * exactly on the equator or the prime meridian therefore returns null, just as a missing
     * geocode does. The provider name is left empty.
     */
    @Override
    public Location getLocation() {
        Location location = null;
        if (geoCode != null && geoCode.getLatitude() != 0 && geoCode.getLongitude() != 0) {
            location = new Location("");
            location.setLatitude(geoCode.getLatitude());
            location.setLongitude(geoCode.getLongitude());
        }
        return location;
    }

    /**
     * The four address getters return null when no address was supplied, instead of failing.
     */
    @Override
    public String getAddressStreet() {
        return address != null ? address.getStreet() : null;
    }

    @Override
    public String getAddressCity() {
        return address != null ? address.getCity() : null;
    }

    @Override
    public String getAddressProvince() {
        return address != null ? address.getProv() : null;
    }

    @Override
    public String getAddressPostalCode() {
        return address != null ? address.getPcode() : null;
    }

    public String getGeotier() {
        return geotier;
    }

    /**
     * Same parsing rule as getAvgRating: e.g. "1.2" gives 1.2, and empty or unparsable text gives
     * 0.
     */
    @Override
    public double getDistance() {
        double d = 0;
        if (StringUtils.isNotEmpty(distance)) {
            try {
                d = Double.parseDouble(distance);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return d;
    }

    public boolean isCurrentlyOpen() {
        return isCurrentlyOpen;
    }

    @Override
    public boolean isReviewable() {
        return reviewable;
    }

    /**
     * Each hasContent check is true only when content, the named item and that item's isAvail flag
     * are all set; a missing level at any depth reads as false.
     */
    @Override
    public boolean hasContentRating() {
        return content != null && content.getRatings() != null && content.getRatings().isAvail();
    }

    @Override
    public boolean hasContentVideo() {
        return content != null && content.getVideo() != null && content.getVideo().isAvail();
    }

    @Override
    public boolean hasContentPhoto() {
        return content != null && content.getPhoto() != null && content.getPhoto().isAvail();
    }

    @Override
    public boolean hasContentProfile() {
        return content != null && content.getProfile() != null && content.getProfile().isAvail();
    }

    @Override
    public boolean hasContentDspAd() {
        return content != null && content.getDspAd() != null && content.getDspAd().isAvail();
    }

    @Override
    public boolean hasContentLogo() {
        return content != null && content.getLogo() != null && content.getLogo().isAvail();
    }

    @Override
    public boolean hasContentUrl() {
        return content != null && content.getUrl() != null && content.getUrl().isAvail();
    }

    @Override
    public boolean hasContentCoupon() {
        return content != null && content.getCoupon() != null && content.getCoupon().isAvail();
    }

    @Override
    public boolean hasContentMenu() {
        return content != null && content.getMenu() != null && content.getMenu().isAvail();
    }

    /**
     * langCd is ignored; one thumbnail serves every language.
     */
    @Override
    public String getThumbUrl(String langCd) {
        return thumbUrl;
    }

    @Override
    public String getMerchantUrl() {
        return merchantUrl;
    }

    @Override
    public String getMerchantDetail() {
        return merchantDetail;
    }

    @Override
    public Deal getDeal() {
        return Deal;
    }

    @Override
    public boolean isParent() {
        return isParent;
    }

    @Override
    public boolean isPaidAd() {
        return paidAd;
    }

    /**
     * Never returns null, so callers can chain calls on the profile without checking.
     */
    public Profile getProfile() {
        return profile != null ? profile : Profile.EMPTY_PROFILE;
    }

    public String getEmail() {
        return Email;
    }

    /**
     * langCd is ignored and the stored promotional text is returned as is.
     */
    @Override
    public String getPromoText(String langCd) {
        return ListPres;
    }

    /**
     * Prefers the phones list. When that list is null, it wraps the single phone field in a
     * one-element list, and when both are null it returns an empty list. The result is
     * unmodifiable, so callers must copy it before editing.
     */
    @Override
    public List<Phone> getPhones() {
        if (phones != null) {
            return Collections.unmodifiableList(phones);
        }
        return phone != null ? Collections.unmodifiableList(Arrays.asList(phone)) : Collections.<Phone>emptyList();
    }

    /**
     * Returns the tagline of the first entry whose language matches langCd ignoring case, or null
     * when nothing matches or there are no taglines. langCd must be non-null whenever entries
     * exist.
     */
    @Override
    public String getTagline(String langCd) {
        if (taglines != null) {
            for (Tagline tag : taglines) {
                if (langCd.equalsIgnoreCase(tag.getLang())) {
                    return tag.getTagline();
                }
            }
        }
        return null;
    }

    @Override
    public Address getAddress() {
        return address;
    }

    @Override
    public boolean isMarketServed() {
        return isMarketServed;
    }

    @Override
    public String getServiceArea() {
        return serviceArea;
    }

    @Override
    public String getAssetId() {
        return assetId;
    }

    public String getNetworkId() {
        return networkId;
    }

    /**
     * Returns gasPrices or an empty list and never null, which lets the four fuel getters below
     * loop without a null check.
     */
    @Override
    public List<GasPrice> getGasPrices() {
        return gasPrices != null ? ListUtils.emptyIfNull(gasPrices) : Collections.<GasPrice>emptyList();
    }

    /**
     * Returns the first midgrade price in list order, or null if there is none. The premium,
     * diesel and regular getters below follow the same rule with their own GasType.
     */
    @Override
    public GasPrice getMidgrade() {
        for (GasPrice price : getGasPrices()) {
            if (price.getType() == GasType.midgrade) {
                return price;
            }
        }
        return null;
    }

    @Override
    public GasPrice getPremium() {
        for (GasPrice price : getGasPrices()) {
            if (price.getType() == GasType.premium) {
                return price;
            }
        }
        return null;
    }

    @Override
    public GasPrice getDiesel() {
        for (GasPrice price : getGasPrices()) {
            if (price.getType() == GasType.diesel) {
                return price;
            }
        }
        return null;
    }

    @Override
    public GasPrice getRegular() {
        for (GasPrice price : getGasPrices()) {
            if (price.getType() == GasType.regular) {
                return price;
            }
        }
        return null;
    }
    
    @Override
    public String getScapText() {
        return scaptext;
    }
    
    @Override
    public String getMytimeBookingURL() {
        return mytimeBookingURL;
    }

    public List<Category> getCategories() {
        return ListUtils.emptyIfNull(Categories);
    }

    /**
     * True as soon as any category reports isRelevant; null or empty categories give false.
     */
    @Override
    public boolean hasRelevantCategory() {
        for (Category category : getCategories()) {
            if (category.isRelevant()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the map as stored, so it may be null for an instance built from JSON that lacked it,
     * unlike the list getters.
     */
    public HashMap<String, List<Heading>> getDirectoryHeading() { return directoryHeading; }

    /**
     * -1 signals that no response time was supplied; any other value is passed through unchanged.
     */
    public int getAverageResponseTime() {
        return (averageResponseTime == null) ? -1 : averageResponseTime;
    }

    /**
     * Rebuilds the object from a Parcel in the exact field order writeToParcel uses. Moving a read
     * on one side without matching it on the other shifts every later read onto the wrong field.
     */
    protected MerchantSummary(Parcel in) {
        id = in.readString();
        type = in.readString();
        injectionType = in.readString();
        name = in.readString();
        // Booleans travel as one byte, where any non-zero byte reads as true.
        isMarketServed = in.readByte() != 0;
        serviceArea = in.readString();
        assetId = in.readString();
        networkId = in.readString();
        address = (Address) in.readValue(Address.class.getClassLoader());
        geotier = in.readString();
        phone = (Phone) in.readValue(Phone.class.getClassLoader());
        // A 0x01 byte means a list follows; otherwise the field stays null, which keeps null
        // distinct from an empty list. The same pattern repeats for taglines, gas prices,
        // categories, playlist flags and photos.
        if (in.readByte() == 0x01) {
            phones = new ArrayList<Phone>();
            in.readList(phones, Phone.class.getClassLoader());
        } else {
            phones = null;
        }
        geoCode = (GeoCode) in.readValue(GeoCode.class.getClassLoader());
        distance = in.readString();
        isCurrentlyOpen = in.readByte() != 0;
        isParent = in.readByte() != 0;
        paidAd = in.readByte() != 0;
        profile = (Profile) in.readValue(Profile.class.getClassLoader());
        if (in.readByte() == 0x01) {
            taglines = new ArrayList<Tagline>();
            in.readList(taglines, Tagline.class.getClassLoader());
        } else {
            taglines = null;
        }
        avgRating = in.readString();
        numReviews = in.readInt();
        reviewable = in.readByte() != 0;
        content = (Content) in.readValue(Content.class.getClassLoader());
        thumbUrl = in.readString();
        merchantUrl = in.readString();
        merchantDetail = in.readString();
        Deal = (Deal) in.readValue(Deal.class.getClassLoader());
        if (in.readByte() == 0x01) {
            gasPrices = new ArrayList<GasPrice>();
            in.readList(gasPrices, GasPrice.class.getClassLoader());
        } else {
            gasPrices = null;
        }
        if (in.readByte() == 0x01) {
            Categories = new ArrayList<Category>();
            in.readList(Categories, Tagline.class.getClassLoader());
        } else {
            Categories = null;
        }

        if (in.readByte() == 0x01) {
            hasPlaylist = new ArrayList<LocalizedFlag>();
            in.readList(hasPlaylist, LocalizedFlag.class.getClassLoader());
        } else {
            hasPlaylist = null;
        }

        Email = in.readString();
        ListPres = in.readString();
        // Pairs with writeStringList in writeToParcel, which carries its own null marker, so no
        // presence byte precedes this list.
        placementProducts = in.createStringArrayList();
        if (in.readByte() == 0x01) {
            photos = new ArrayList<MediaImage>();
            in.readList(photos, MediaImage.class.getClassLoader());
        } else {
            photos = null;
        }

        // Reads the entry count, then for each entry a key, a list size and that many Heading
        // parcelables. For example, a count of 2 with sizes 3 and 0 yields two keys, mapped to
        // three headings and to an empty list.
        directoryHeading = new HashMap<String, List<Heading>>();
        int headingMapSize = in.readInt();
        for (int mapElementId = 0; mapElementId < headingMapSize; mapElementId++) {
            String key = in.readString();
            int listSize = in.readInt();
            List<Heading> headingList = new ArrayList<Heading>(listSize);
            for (int listElementId = 0; listElementId < listSize; listElementId++) {
                headingList.add((Heading) in.readParcelable(Heading.class.getClassLoader()));
            }
            directoryHeading.put(key, headingList);
        }
        scaptext = in.readString();
        // A presence byte guards the Integer so that a missing response time survives the trip as
        // null rather than 0.
        if (in.readByte() == 0x01) {
            averageResponseTime = in.readInt();
        } else {
            averageResponseTime = null;
        }
        mytimeBookingURL = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. Nullable lists and
     * averageResponseTime are preceded by a 0x00 or 0x01 presence byte, while nested objects go
     * through writeValue, which records their type and nullness itself.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(injectionType);
        dest.writeString(name);
        dest.writeByte((byte) (isMarketServed ? 0x01 : 0x00));
        dest.writeString(serviceArea);
        dest.writeString(assetId);
        dest.writeString(networkId);
        dest.writeValue(address);
        dest.writeString(geotier);
        dest.writeValue(phone);
        if (phones == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(phones);
        }
        dest.writeValue(geoCode);
        dest.writeString(distance);
        dest.writeByte((byte) (isCurrentlyOpen ? 0x01 : 0x00));
        dest.writeByte((byte) (isParent ? 0x01 : 0x00));
        dest.writeByte((byte) (paidAd ? 0x01 : 0x00));
        dest.writeValue(profile);
        if (taglines == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(taglines);
        }
        dest.writeString(avgRating);
        dest.writeInt(numReviews);
        dest.writeByte((byte) (reviewable ? 0x01 : 0x00));
        dest.writeValue(content);
        dest.writeString(thumbUrl);
        dest.writeString(merchantUrl);
        dest.writeString(merchantDetail);
        dest.writeValue(Deal);
        if (gasPrices == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(gasPrices);
        }
        if (Categories == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Categories);
        }
        if (hasPlaylist == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(hasPlaylist);
        }
        dest.writeString(Email);
        dest.writeString(ListPres);
        dest.writeStringList(placementProducts);
        if (photos == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(photos);
        }
        // Writes the entry count, then each key, its list size and its headings. Because a null
        // map writes 0 and a null list writes size 0, both are read back as empty rather than
        // null.
        dest.writeInt(directoryHeading != null ? directoryHeading.size() : 0);
        if (directoryHeading != null) {
            for (Map.Entry<String, List<Heading>> mapEntry : directoryHeading.entrySet()) {
                dest.writeString(mapEntry.getKey());
                List<Heading> headingList = mapEntry.getValue();
                dest.writeInt(headingList != null ? headingList.size() : 0);
                if (headingList != null) {
                    for (Heading heading : headingList) {
                        dest.writeParcelable(heading, 0);
                    }
                }
            }
        }
        dest.writeString(scaptext);
        if (averageResponseTime == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(averageResponseTime);
        }
        dest.writeString(mytimeBookingURL);
    }

    /**
     * Parcel and Bundle use this creator to rebuild instances through the Parcel constructor, and
     * to allocate typed arrays.
     */
    public static final Parcelable.Creator<MerchantSummary> CREATOR = new Parcelable.Creator<MerchantSummary>() {
        @Override
        public MerchantSummary createFromParcel(Parcel in) {
            return new MerchantSummary(in);
        }

        @Override
        public MerchantSummary[] newArray(int size) {
            return new MerchantSummary[size];
        }
    };
}
