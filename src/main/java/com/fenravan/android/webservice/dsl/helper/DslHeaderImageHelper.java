/*
 * Returns the first header image whose language code equals the given code exactly. When either
 * argument is null or nothing matches, it returns the shared EMPTY_HEADER_IMAGE constant instead
 * of null.
 */
package com.fenravan.android.webservice.dsl.helper;

import com.fenravan.android.webservice.dsl.bo.DslHeaderImage;

import java.util.List;

public class DslHeaderImageHelper {

    public static DslHeaderImage findLocalizedHeaderImage(String languageCode,
        List<DslHeaderImage> headerImages) {
        if (languageCode != null && headerImages != null) {
            for (DslHeaderImage headerImage : headerImages) {
                if (headerImage.getLanguageCode().equals(languageCode)) {
                    return headerImage;
                }
            }
        }
        return DslHeaderImage.EMPTY_HEADER_IMAGE;
    }
}
