/*
 * Returns the text of the first entry whose language code equals the given one exactly. It returns
 * an empty string, never null, when either argument is null or no entry matches.
 */
package com.fenravan.android.webservice.dsl.helper;

import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;

import java.util.List;

public class DslLocalizedStringHelper {
    public static String findLocalizedText(String languageCode, List<DslLocalizedString> strings) {
        if (languageCode != null && strings != null) {
            for (DslLocalizedString dslString : strings) {
                if (dslString.getLanguageCode().equals(languageCode)) {
                    return dslString.getText();
                }
            }
        }
        return "";
    }
}
