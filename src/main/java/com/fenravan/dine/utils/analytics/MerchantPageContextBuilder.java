/*
 * Builds the context for a merchant page view: merchant id, merchant name and, unless the user
 * declined location, the distance from the user. The merchant may be given at construction or set
 * later through setDslMerchant, before constructContext runs.
 */
package com.fenravan.dine.utils.analytics;

import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;

public class MerchantPageContextBuilder extends AbstractClickContextBuilder {

    private DslMerchant mDslMerchant;

    public MerchantPageContextBuilder(String key, Object obj, DslMerchant merchant) {
        super(key, obj);
        mDslMerchant = merchant;
    }

    @Override
    public void constructContext() {
        if (mDslMerchant != null) {
            addContext("%MERCHANT_ID%", getMerchantId());
            addContext("%MERCHANT_NAME%", getMerchantName());
            if (!UserPreferences.userSaidNoLocation)
                addContext("?%MERCHANT_DISTANCE%?", DineUtils.distanceMeters(UserPreferences.getUserNearbyLatLng(), mDslMerchant.getLatLng()));
        }
			// This line sits outside the null check, so every page event carries the page name
			// even when no merchant is set.
			addContext("%PAGE_NAME%", "View - Merchant Page");
    }

    public void setDslMerchant(DslMerchant dslMerchant) {
        this.mDslMerchant = dslMerchant;
    }

    private String getMerchantId() {
        return mDslMerchant.getMerchantId();
    }

    private String getMerchantName() {
        return mDslMerchant.getBusinessName();
    }
}
