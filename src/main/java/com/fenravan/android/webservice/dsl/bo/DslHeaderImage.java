/*
 * Holds a language code and an image URL. getLanguageCode returns "" in place of a null code.
 */
package com.fenravan.android.webservice.dsl.bo;

/**
 * A header image in one language.
 */
public class DslHeaderImage {

    public static final DslHeaderImage EMPTY_HEADER_IMAGE = new DslHeaderImage();

    private String languageCode;
    private String url;

    public String getLanguageCode() {
        return languageCode == null ? "" : languageCode;
    }
}
