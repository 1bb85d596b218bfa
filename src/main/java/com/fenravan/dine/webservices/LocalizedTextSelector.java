package com.fenravan.dine.webservices;

import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;

import java.util.Iterator;
import java.util.List;

public class LocalizedTextSelector {

    /**
     * Picks the text matching the given language, falling back to the first entry
     * @param userLanguage        Language code to look for
     * @param localizedStringList List of localized strings
     * @return Localized string
     */
    public static String getLocalizedText(String userLanguage, List<DslLocalizedString> localizedStringList) {
        // A null language gives an empty string even when the list has entries, so there is no
        // first-entry fallback in that case.
        if (userLanguage == null) {
            return "";
        }

        if (localizedStringList != null) {
            for (DslLocalizedString t : localizedStringList) {
                // An exact, case-sensitive match is required, and it throws if an entry has a null
                // language code. With duplicate codes, the first match wins.
                if (t.getLanguageCode().equals(userLanguage)) {
                    return t.getText();
                }
            }

            // Falls back to the first entry's text. A null or empty list yields "".
            if (!localizedStringList.isEmpty()) {
                return localizedStringList.get(0).getText();
            }
        }

        return "";
    }

}
