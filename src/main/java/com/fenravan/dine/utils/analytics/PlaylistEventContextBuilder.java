/*
 * Describes a DslMerchantPlaylist for event context in the app's current language: contributor
 * name, playlist name, concierge city and publication date. Nothing is added when the playlist is
 * null; otherwise the playlist's author and publication date are dereferenced without further
 * checks.
 */
package com.fenravan.dine.utils.analytics;

import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.utils.UserPreferences;

public class PlaylistEventContextBuilder extends AbstractEventContextBuilder {

    private DslMerchantPlaylist playlist;

    public PlaylistEventContextBuilder(DslMerchantPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void constructContext() {
        if(playlist != null) {
            String langCode = DineApp.getLangCode();

            addContext("%CONTRIBUTOR_NAME%", playlist.getAuthor().getName(langCode));
            addContext("%PLAYLIST_NAME%", playlist.getName(langCode));
            addContext("%CITY_NAME%", UserPreferences.getConciergeCity());
            addContext("%PUBLISHED_DATE%", playlist.getPublicationDate(DineApp.getLangCode()).getDateTime());
            // The theme name is filled from the same localized playlist name used for
            // %PLAYLIST_NAME%.
            addContext("%THEME_NAME%", playlist.getName(langCode));
        }
    }

    public void setPlaylist(DslMerchantPlaylist playlist) {
        this.playlist = playlist;
    }
}
