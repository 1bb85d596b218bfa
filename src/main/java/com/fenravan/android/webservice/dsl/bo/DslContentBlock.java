/*
 * A serializable holder for one block's language code, title and text. The getters return the
 * fields as stored, so each may be null.
 */
package com.fenravan.android.webservice.dsl.bo;

import java.io.Serializable;

/**
 * A titled text block in one language.
 */
public class DslContentBlock implements Serializable {

    private String languageCode;
    private String title;
    private String text;

    public String getLanguageCode() {
        return languageCode;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
