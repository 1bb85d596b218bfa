/*
 * Supplies author id and name to event context, either from a DslAuthor or from the plain id and
 * name given to the second constructor. A non-null DslAuthor, including one set later through
 * setDslAuthor, takes precedence over the plain fields, and its name is looked up in the app's
 * current language code.
 */
package com.fenravan.dine.utils.analytics;

import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.models.bo.DslAuthor;

public class AuthorContextBuilder extends AbstractEventContextBuilder {

    private DslAuthor mDslAuthor;

    private String id;

    private String name;

    public AuthorContextBuilder(DslAuthor dslAuthor) {
        this.mDslAuthor = dslAuthor;
    }

    public AuthorContextBuilder(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public void constructContext() {
        addContext("%AUTHOR_ID%", getAuthorId());
        addContext("%AUTHOR_NAME%", getAuthorName());
    }

    private String getAuthorName() {
        return mDslAuthor == null ? name : mDslAuthor.getName(DineApp.getLangCode());
    }

    private String getAuthorId() {
        return mDslAuthor == null ? id : mDslAuthor.getId();
    }

    public void setDslAuthor(DslAuthor author) {
        this.mDslAuthor = author;
    }
}
