package com.fenravan.dine.utils.analytics;

import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;

/**
 * Describes a DslMerchant for event context: its id, its name, its distance from the user, and
 * flags for images, menu, booking, ordering and reviews. Nothing at all is added while the
 * merchant is null. Distance is added only when the user has not declined location, and its key is
 * wrapped in question marks, as the other optional keys in these builders are.
 */
public class MerchantContextBuilder extends AbstractEventContextBuilder {

    private DslMerchant mDslMerchant;

    public MerchantContextBuilder(DslMerchant dslMerchant) {
        mDslMerchant = dslMerchant;
    }

    @Override
    public void constructContext() {
        if (mDslMerchant != null) {
            addContext("%MERCHANT_ID%", getMerchantId());
            addContext("%MERCHANT_NAME%", getMerchantName());
            // When the user has refused location, the distance key is left out entirely rather
            // than sent with a value.
            if (!UserPreferences.userSaidNoLocation)
                addContext("?%MERCHANT_DISTANCE%?", getDistance());
            addContext("%HAS_IMAGES%", !mDslMerchant.getImages().isEmpty());
            // A merchant counts as having a menu if it offers either ordering or pickup.
            addContext("%HAS_MENU%", mDslMerchant.hasOrdering() || mDslMerchant.hasPickup());
            addContext("%HAS_BOOKING%", mDslMerchant.hasReservation());
            addContext("%HAS_ORDERING%", mDslMerchant.hasOrdering());
            addContext("%HAS_REVIEW%", !mDslMerchant.getRatings().isEmpty());
        }
    }

    private float getDistance() {
        // Distance from the user's stored nearby position to the merchant's coordinates, as
        // returned by DineUtils.distanceMeters.
        return DineUtils.distanceMeters(UserPreferences.getUserNearbyLatLng(), mDslMerchant.getLatLng());
    }

    private String getMerchantName() {
        return mDslMerchant.getBusinessName();
    }

    private String getMerchantId() {
        return mDslMerchant.getMerchantId();
    }

    public void setDslMerchant(DslMerchant dslMerchant) {
        this.mDslMerchant = dslMerchant;
    }
}
