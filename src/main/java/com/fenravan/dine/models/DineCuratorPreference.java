/*
 * List icon item built from a DslAuthor. The id, image URL, name and subtitle are captured once at
 * construction, in English when English is forced, otherwise in the app's language. Its click
 * context adds the author id and name.
 */
package com.fenravan.dine.models;

import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.adapters.ListIconAdapter;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;

public class DineCuratorPreference implements ListIconAdapter.IconItem {
    private final String title;
    public final String subtitle;
    public final String id;
    public final String url;

    public DineCuratorPreference(DslAuthor author) {
        this.id = author.getId();
        this.url = author.getImage().getUrl();
        final String langCode = DineApp.isEnglishForced() ? "en" : DineApp.getLangCode();
        this.title = author.getName(langCode);
        this.subtitle = author.getSubtitle(langCode);
    }

    /**
     * The lang argument is ignored; the title was fixed in the constructor's language.
     */
    public String getTitle(String lang){
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }


    @Override
    public String getText(String lang) {
        return getTitle(lang);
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
        // Returns null even though a subtitle is stored; that subtitle is exposed only through
        // getSubtitle.
        return null;
    }

    @Override
    public AbstractClickContextBuilder getContextBuilder(Object element) {
        return new AppClickContextBuilder("searchable_list_item", element) {
            @Override
            public void constructContext() {
                // Fills the author placeholders. The name comes from the stored title, whatever
                // language code is passed.
                addContext("%AUTHOR_ID%", DineCuratorPreference.this.getId());
                addContext("%AUTHOR_NAME%", DineCuratorPreference.this.getText(DineApp.getLangCode()));
            }
        };
    }


}
