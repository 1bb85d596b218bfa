/*
 * List icon item for a merchant. It holds the id, an image URL, the business name and the time the
 * item was created. A null merchant leaves empty strings and no date. Equality compares titles
 * only, ignoring case.
 */
package com.fenravan.dine.models;

import android.text.TextUtils;

import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.analyticskit.ui.context.BaseClickContextBuilder;
import com.fenravan.dine.adapters.ListIconAdapter;
import com.fenravan.dine.models.bo.DslImage;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.DineUtils;

import org.joda.time.DateTime;

public class DineMerchantPreference implements ListIconAdapter.IconItem {

    public String id, url, title;
    private DateTime dateAdded;

    public DineMerchantPreference(DslMerchant merchant) {
        id = "";
        url = "";
        title = "";
        if (merchant != null) {
            id = merchant.getId();
            // Image fallback order: the first PLACEMENT_LOGO thumbnail, then the first
            // GALLERY_LARGE image, then the first image of any type. url stays empty only when all
            // three give nothing.
            url = DineUtils.getFirstThumbnailUrl("PLACEMENT_LOGO", merchant.getImages());
            if (TextUtils.isEmpty(url)) {
                url = DineUtils.getFirstImageUrl("GALLERY_LARGE", merchant.getImages());
            }
            if (TextUtils.isEmpty(url)) {
                if (!merchant.getImages().isEmpty()) {
                    url = ((DslImage) merchant.getImages().get(0)).getUrl();
                }
            }
            title = merchant.getBusinessName();
            // Records when this preference was built. getDateAdded fills it lazily for a null
            // merchant, so that getter does not return null.
            dateAdded = new DateTime(DateTime.now());
        }
    }

    @Override
    public String getText(String lang) {
        return title;
    }

    @Override
    public String getImageUrl() {
        return url;
    }

    @Override
    public String getId() {
        return id;
    }


    @Override
    public String getSubText() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Two merchants whose names differ only in case are equal, even with different ids.
        return o instanceof DineMerchantPreference && title.equalsIgnoreCase(((DineMerchantPreference)o).title);
    }

    @Override
    public AbstractClickContextBuilder getContextBuilder(Object element) {
        return new BaseClickContextBuilder("dine_merchant_preferences", element);
    }


    public DateTime getDateAdded() {
        if (dateAdded == null) dateAdded = DateTime.now();
        return dateAdded;
    }
}
