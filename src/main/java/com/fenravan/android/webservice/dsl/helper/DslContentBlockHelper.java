/*
 * Selects the content blocks written in one language that have something to show: the language
 * code must match exactly (case-sensitive) and the block needs a non-empty title or text. The
 * result is always a new list in input order, and it is empty when either argument is null.
 */
package com.fenravan.android.webservice.dsl.helper;

import com.fenravan.android.common.util.StringUtils;
import com.fenravan.android.webservice.dsl.bo.DslContentBlock;

import java.util.ArrayList;
import java.util.List;

public class DslContentBlockHelper {
    public static List<DslContentBlock> findLocalizedContentBlocks(String languageCode,
        List<DslContentBlock> contentBlocks) {
        List<DslContentBlock> localizedBlocks = new ArrayList<DslContentBlock>();
        if (languageCode != null && contentBlocks != null) {
            for (DslContentBlock contentBlock : contentBlocks) {
                if (contentBlock.getLanguageCode().equals(languageCode) && (StringUtils
                    .isNotEmpty(contentBlock.getTitle()) || StringUtils
                    .isNotEmpty(contentBlock.getText()))) {
                    localizedBlocks.add(contentBlock);
                }
            }
        }
        return localizedBlocks;
    }
}
