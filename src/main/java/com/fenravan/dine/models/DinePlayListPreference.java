/*
 * List icon item for a merchant playlist. It keeps the id, the localized name list and the URL of
 * the first image whose type is card, ignoring case. Text comes from the localized names for the
 * requested language, or from title when the name list is null.
 */
package com.fenravan.dine.models;

import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.analyticskit.ui.context.BaseClickContextBuilder;
import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;
import com.fenravan.dine.adapters.ListIconAdapter;
import com.fenravan.dine.models.bo.DslImage;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.webservices.LocalizedTextSelector;

import java.util.List;

public class DinePlayListPreference implements ListIconAdapter.IconItem {
    public final String id;
    public final List<DslLocalizedString> name;
    /**
     * Not assigned in this class; getText reads it only when name is null.
     */
    public String title;
    public String url;

    public DinePlayListPreference(DslMerchantPlaylist playlist) {
        this.id=playlist.getId();
        List<DslImage> images = playlist.getImages();

        if (images != null && !images.isEmpty()) {
            // use the first card image
            for (DslImage image : images) {
                // The loop stops at the first card image. With none, url stays null.
                if (image.getType().equalsIgnoreCase("card")) {
                    url = image.getUrl();
                    break;
                }
            }
        }

        this.name=playlist.getName();
    }

    @Override
    public String getText(String lang) {
        return name==null?getTitle():LocalizedTextSelector.getLocalizedText(lang, name);
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getImageUrl() {
        // A null or empty url maps to an empty string, so callers never receive null.
        return url != null && !url.isEmpty() ? url : "";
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
    public AbstractClickContextBuilder getContextBuilder(Object element) {
        return new BaseClickContextBuilder("dine_playlist_preference", element);
    }
}
