package com.fenravan.android.webservice.ypapi.bo;

import android.location.Location;
import android.os.Parcelable;

import com.fenravan.android.common.util.StringUtils;
import com.fenravan.android.webservice.ypapi.bo.data.Address;
import com.fenravan.android.webservice.ypapi.bo.data.Deal;
import com.fenravan.android.webservice.ypapi.bo.data.GasPrice;
import com.fenravan.android.webservice.ypapi.bo.data.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Root abstract class to define mandatory common functions to all Merchant types to treat them all
 * in a generic way
 */
public abstract class Merchant implements Parcelable {
    /* Merchant types */
    public static final String TYPE_MOL = "MOL";
    public static final String TYPE_MSP = "MSP";
    public static final String TYPE_MOS = "MOS";

    protected String addressOneLine;

    /**
     * Return the id
     *
     * @return id
     */
    public abstract String getId();

    /**
     * Return the name
     *
     * @return name
     */
    public abstract String getName();

    /**
     * Return the address
     *
     * @return Address
     */
    public abstract Address getAddress();
    public abstract String getAddressCity();
    public abstract String getAddressProvince();

    public abstract String getAddressPostalCode();
    public abstract String getAddressStreet();
    /**
     * Joins the non-empty street, city, province and postal code with ", ". For example, street "1
     * Main St" with only province "QC" gives "1 Main St, QC".
     */
    public String getAddressOneLine() {
        // The result is cached on first call and later address changes are not reflected. When
        // every part is empty, "" is cached and returned.
        if (addressOneLine == null) {
            List<String> addressElts = new ArrayList<>();

            if (StringUtils.isNotEmpty(getAddressStreet())) {
                addressElts.add(getAddressStreet());
            }
            if (StringUtils.isNotEmpty(getAddressCity())) {
                addressElts.add(getAddressCity());
            }
            if (StringUtils.isNotEmpty(getAddressProvince())) {
                addressElts.add(getAddressProvince());
            }
            if (StringUtils.isNotEmpty(getAddressPostalCode())) {
                addressElts.add(getAddressPostalCode());
            }

            StringBuilder addressOneLine = new StringBuilder();
            for (int i = 0; i < addressElts.size(); i++) {
                // A separator goes only between parts, so there is no leading or trailing comma.
                if(i > 0){
                    addressOneLine.append(", ");
                }
                addressOneLine.append(addressElts.get(i));
            }
            this.addressOneLine = addressOneLine.toString();
        }
        return addressOneLine;
    }

    /**
     * Return a list of phones
     *
     * @return List<Phone>
     */
    public abstract List<Phone> getPhones();

    /**
     * The first phone in the list is treated as the main one. Returns null when the list is null
     * or empty.
     */
    public Phone getMainPhone() {
        Phone mainPhone = null;
        final List<Phone> phones = getPhones();
        if (phones != null && !phones.isEmpty()) {
            return phones.get(0);
        }
        return mainPhone;
    }

    /**
     * Return the merchant url
     *
     * @return merchant url
     */
    public abstract String getMerchantUrl();

    /**
     * Return the thumbnail url for the given source
     *
     * @param source source of the thumbnail
     * @return URL
     */
    public abstract String getThumbUrl(String source);

    /**
     * Check for rating content
     *
     * @return true if exists
     */
    public abstract boolean hasContentRating();

    /**
     * Check for logo content
     *
     * @return true if exists
     */
    public abstract boolean hasContentLogo();

    /**
     * Check for photo content
     *
     * @return true if exists
     */
    public abstract boolean hasContentPhoto();

    /**
     * Check for video content
     *
     * @return true if exists
     */
    public abstract boolean hasContentVideo();

    /**
     * Check for menu content
     *
     * @return true if exists
     */
    public abstract boolean hasContentMenu();

    /**
     * Check for profile content
     *
     * @return true if exists
     */
    public abstract boolean hasContentProfile();

    /**
     * Check for display ad content
     *
     * @return true if exists
     */
    public abstract boolean hasContentDspAd();

    public abstract boolean hasContentUrl();

    public abstract boolean hasContentCoupon();

    public abstract double getDistance();

    public abstract String getType();

    /**
     * MSP and MOS both count as MOS. The check ignores case, and a null type gives false.
     */
    public boolean isMOS() {
        return TYPE_MSP.equalsIgnoreCase(getType()) || TYPE_MOS.equalsIgnoreCase(getType());
    }

    /**
     * Case-insensitive match on the MOL type.
     */
    public boolean isMOL() {
        return TYPE_MOL.equalsIgnoreCase(getType());
    }

    public abstract String getScapText();

    public abstract Location getLocation();

    public abstract boolean isPaidAd();

    /**
     * The argument is the text the implementation may treat as "no rating".
     */
    public abstract double getAvgRating(String noRatingVal);

    public abstract int getNumReviews(String noReviewsVal);

    public abstract String getTagline(String noTaglineVal);

    public abstract String getPromoText(String noMetaDescVal);

    abstract public String getAssetId();

    public abstract String getMerchantDetail();

    public abstract boolean isMarketServed();

    public abstract boolean isReviewable();

    public abstract String getMytimeBookingURL();

    public abstract Deal getDeal();

    public abstract boolean isParent();

    public abstract String getServiceArea();

    public abstract boolean hasRelevantCategory();

    public abstract GasPrice getPremium();

    public abstract GasPrice getDiesel();

    public abstract GasPrice getMidgrade();

    public abstract GasPrice getRegular();

    public abstract List<GasPrice> getGasPrices();
}
